/*
 * Wraps the dialog_video_compile_progress layout in typed fields. inflate creates the tree, and
 * bind collects a number progress bar and two text views by ID, next to the ConstraintLayout root.
 * The root is exposed twice, through getRoot and through the public dialogRootView field, and both
 * refer to the same object.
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

public final class DialogVideoCompileProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialogRootView;

  @NonNull
  public final NumberProgressBar progressBar;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvNegative;

  private DialogVideoCompileProgressBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogVideoCompileProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCompileProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_video_compile_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCompileProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dialogRootView is the root itself, cast rather than looked up, so it adds no failure case
      // to the missing-ID check. A root of another type throws ClassCastException here, before any
      // lookup.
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

      return new DialogVideoCompileProgressBinding((ConstraintLayout) rootView, dialogRootView,
          progressBar, tvMsg, tvNegative);
    }
    // Reached only by a break. id then holds whichever of the three child IDs came first in lookup
    // order without a match, and the exception carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
