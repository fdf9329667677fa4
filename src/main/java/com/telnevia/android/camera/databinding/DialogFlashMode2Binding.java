/*
 * Gives typed access to the six required child views of the dialog_flash_mode2 layout, whose root
 * is a LinearLayout. Both inflate overloads build the layout and pass its root to bind. bind looks
 * each child up by id and hands them all to the private constructor. bind can also be called on a
 * view inflated elsewhere, as long as it holds every id. A missing child makes bind throw, so a
 * half-filled binding is never returned.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class DialogFlashMode2Binding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; getRoot returns it so callers
   * can add it to a dialog or container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOff;

  @NonNull
  public final ImageView ivTorch;

  @NonNull
  public final FrameLayout layoutOff;

  @NonNull
  public final FrameLayout layoutTorch;

  @NonNull
  public final TextView tvOff;

  @NonNull
  public final TextView tvTorch;

  /**
   * Private, so bind is the only way to build an instance, and every field is non-null once one
   * exists.
   */
  private DialogFlashMode2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivOff,
      @NonNull ImageView ivTorch, @NonNull FrameLayout layoutOff, @NonNull FrameLayout layoutTorch,
      @NonNull TextView tvOff, @NonNull TextView tvTorch) {
    this.rootView = rootView;
    this.ivOff = ivOff;
    this.ivTorch = ivTorch;
    this.layoutOff = layoutOff;
    this.layoutTorch = layoutTorch;
    this.tvOff = tvOff;
    this.tvTorch = tvTorch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFlashMode2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFlashMode2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the view
    // detached. Attaching is done by addView instead, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_flash_mode2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFlashMode2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is stored before its lookup, so when the block is left early, id still holds the
      // view that was not found.
      id = R.id.ivOff;
      ImageView ivOff = ViewBindings.findChildViewById(rootView, id);
      if (ivOff == null) {
        break missingId;
      }

      id = R.id.ivTorch;
      ImageView ivTorch = ViewBindings.findChildViewById(rootView, id);
      if (ivTorch == null) {
        break missingId;
      }

      id = R.id.layoutOff;
      FrameLayout layoutOff = ViewBindings.findChildViewById(rootView, id);
      if (layoutOff == null) {
        break missingId;
      }

      id = R.id.layoutTorch;
      FrameLayout layoutTorch = ViewBindings.findChildViewById(rootView, id);
      if (layoutTorch == null) {
        break missingId;
      }

      id = R.id.tvOff;
      TextView tvOff = ViewBindings.findChildViewById(rootView, id);
      if (tvOff == null) {
        break missingId;
      }

      id = R.id.tvTorch;
      TextView tvTorch = ViewBindings.findChildViewById(rootView, id);
      if (tvTorch == null) {
        break missingId;
      }

      return new DialogFlashMode2Binding((LinearLayout) rootView, ivOff, ivTorch, layoutOff,
          layoutTorch, tvOff, tvTorch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
