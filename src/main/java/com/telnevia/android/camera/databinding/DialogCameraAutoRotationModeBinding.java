/*
 * Inflates or wraps the dialog_camera_auto_rotation_mode layout and keeps typed references to its
 * root and to seven views found under it by ID. Both inflate overloads end in bind. bind looks the
 * views up in a fixed order and builds the object only when every lookup succeeds; otherwise it
 * throws with the name of the first ID it could not find. The private constructor sets each final
 * field once, so an instance always matches one inflated view tree.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.videoview.FastVideoView;

public final class DialogCameraAutoRotationModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btStart;

  /**
   * This is the root object itself; bind fills it with a cast and does not search for it.
   */
  @NonNull
  public final ConstraintLayout ctLayout;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final RecyclerView listMode;

  @NonNull
  public final TextView tvView01;

  @NonNull
  public final TextView tvView02;

  @NonNull
  public final FastVideoView vvPlay;

  private DialogCameraAutoRotationModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btStart, @NonNull ConstraintLayout ctLayout, @NonNull ImageView imgClose,
      @NonNull LinearLayout linLayout, @NonNull RecyclerView listMode, @NonNull TextView tvView01,
      @NonNull TextView tvView02, @NonNull FastVideoView vvPlay) {
    this.rootView = rootView;
    this.btStart = btStart;
    this.ctLayout = ctLayout;
    this.imgClose = imgClose;
    this.linLayout = linLayout;
    this.listMode = listMode;
    this.tvView01 = tvView01;
    this.tvView02 = tvView02;
    this.vvPlay = vvPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraAutoRotationModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraAutoRotationModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own top view and not
    // the parent. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.dialog_camera_auto_rotation_mode, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraAutoRotationModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btStart;
      Button btStart = ViewBindings.findChildViewById(rootView, id);
      if (btStart == null) {
        break missingId;
      }

      // A cast, not a lookup: if the top element is not a ConstraintLayout this throws
      // ClassCastException, after btStart was found and before imgClose is checked.
      ConstraintLayout ctLayout = (ConstraintLayout) rootView;

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.linLayout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = R.id.listMode;
      RecyclerView listMode = ViewBindings.findChildViewById(rootView, id);
      if (listMode == null) {
        break missingId;
      }

      id = R.id.tvView01;
      TextView tvView01 = ViewBindings.findChildViewById(rootView, id);
      if (tvView01 == null) {
        break missingId;
      }

      id = R.id.tvView02;
      TextView tvView02 = ViewBindings.findChildViewById(rootView, id);
      if (tvView02 == null) {
        break missingId;
      }

      id = R.id.vvPlay;
      FastVideoView vvPlay = ViewBindings.findChildViewById(rootView, id);
      if (vvPlay == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new DialogCameraAutoRotationModeBinding((ConstraintLayout) rootView, btStart, ctLayout,
          imgClose, linLayout, listMode, tvView01, tvView02, vvPlay);
    }
    // id still holds the ID set just before the lookup that failed. For example, if btStart is
    // found but imgClose is not, the message names the imgClose resource, in the form
    // package:id/imgClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
