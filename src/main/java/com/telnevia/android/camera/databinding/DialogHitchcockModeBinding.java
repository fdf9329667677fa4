/*
 * Gives typed access to the eight required child views of the dialog_hitchcock_mode layout under a
 * LinearLayout root: a RoundButton, an ImageView, two ScaleSelector widgets and four text views.
 * The inflate overloads build the layout and delegate to bind. bind looks up each child by id and
 * feeds the private constructor, and the public final fields then stay fixed for the life of the
 * binding. A lookup that finds nothing ends bind with an exception naming the missing id.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundButton;

import com.telnevia.android.camera.R;
import com.telnevia.basic.widget.ScaleSelector;

public final class DialogHitchcockModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the library RoundButton, so the view with id btStartZoom must be that class or a
   * subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RoundButton btStartZoom;

  @NonNull
  public final ImageView igCloseDialog;

  /**
   * Both selectors have the type ScaleSelector and are told apart only by id, scaleSelectorTarget
   * versus scaleSelectorTime.
   */
  @NonNull
  public final ScaleSelector scaleSelectorTarget;

  @NonNull
  public final ScaleSelector scaleSelectorTime;

  @NonNull
  public final TextView tvDelayTitle;

  @NonNull
  public final TextView tvZoomIn;

  @NonNull
  public final TextView tvZoomOut;

  @NonNull
  public final TextView tvZoomTarget;

  private DialogHitchcockModeBinding(@NonNull LinearLayout rootView,
      @NonNull RoundButton btStartZoom, @NonNull ImageView igCloseDialog,
      @NonNull ScaleSelector scaleSelectorTarget, @NonNull ScaleSelector scaleSelectorTime,
      @NonNull TextView tvDelayTitle, @NonNull TextView tvZoomIn, @NonNull TextView tvZoomOut,
      @NonNull TextView tvZoomTarget) {
    this.rootView = rootView;
    this.btStartZoom = btStartZoom;
    this.igCloseDialog = igCloseDialog;
    this.scaleSelectorTarget = scaleSelectorTarget;
    this.scaleSelectorTime = scaleSelectorTime;
    this.tvDelayTitle = tvDelayTitle;
    this.tvZoomIn = tvZoomIn;
    this.tvZoomOut = tvZoomOut;
    this.tvZoomTarget = tvZoomTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHitchcockModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHitchcockModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_hitchcock_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHitchcockModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup skip the remaining ones and fall through to the throw, with
    // id still set to the last id tried.
    missingId: {
      id = R.id.btStartZoom;
      RoundButton btStartZoom = ViewBindings.findChildViewById(rootView, id);
      if (btStartZoom == null) {
        break missingId;
      }

      id = R.id.igCloseDialog;
      ImageView igCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (igCloseDialog == null) {
        break missingId;
      }

      id = R.id.scaleSelectorTarget;
      ScaleSelector scaleSelectorTarget = ViewBindings.findChildViewById(rootView, id);
      if (scaleSelectorTarget == null) {
        break missingId;
      }

      id = R.id.scaleSelectorTime;
      ScaleSelector scaleSelectorTime = ViewBindings.findChildViewById(rootView, id);
      if (scaleSelectorTime == null) {
        break missingId;
      }

      id = R.id.tvDelayTitle;
      TextView tvDelayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayTitle == null) {
        break missingId;
      }

      id = R.id.tvZoomIn;
      TextView tvZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomIn == null) {
        break missingId;
      }

      id = R.id.tvZoomOut;
      TextView tvZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomOut == null) {
        break missingId;
      }

      id = R.id.tvZoomTarget;
      TextView tvZoomTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomTarget == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eight lookups succeed, so a wrong root
      // type is reported after, not before, missing ids.
      return new DialogHitchcockModeBinding((LinearLayout) rootView, btStartZoom, igCloseDialog,
          scaleSelectorTarget, scaleSelectorTime, tvDelayTitle, tvZoomIn, tvZoomOut, tvZoomTarget);
    }
    // Resolves the failing int id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
