/*
 * Gives typed access to the dialog_pano_progress layout: its ConstraintLayout root, a
 * NumberProgressBar and two text views. inflate builds the layout and calls bind. bind treats the
 * root itself as one of the bound views and looks up the other three by id. A missing child ends
 * bind with an exception naming its id.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.NumberProgressBar;

import com.telnevia.android.camera.R;

public final class DialogPanoProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root once and stores it under
   * both names.
   */
  @NonNull
  public final ConstraintLayout dialogRootView;

  @NonNull
  public final NumberProgressBar progressBar;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvNegative;

  private DialogPanoProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogRootView, @NonNull NumberProgressBar progressBar,
      @NonNull TextView tvMsg, @NonNull TextView tvNegative) {
    this.rootView = rootView;
    this.dialogRootView = dialogRootView;
    this.progressBar = progressBar;
    this.tvMsg = tvMsg;
    this.tvNegative = tvNegative;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPanoProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPanoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pano_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPanoProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing id is checked. No id lookup is done for this view.
      ConstraintLayout dialogRootView = (ConstraintLayout) rootView;
      id = R.id.progressBar;
      NumberProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvNegative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      return new DialogPanoProgressBinding((ConstraintLayout) rootView, dialogRootView, progressBar,
          tvMsg, tvNegative);
    }
    // The id left in the variable belongs to the first view found missing, in the order
    // progressBar, tvMsg, tvNegative.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
