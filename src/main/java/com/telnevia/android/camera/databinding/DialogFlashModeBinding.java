/*
 * Gives typed access to the twelve required child views of the dialog_flash_mode layout: four
 * image views, four frame layouts and four text views under a LinearLayout root. inflate builds
 * the layout and calls bind. bind finds each child by id and passes them to the private
 * constructor: image views first, then frame layouts, then text views, each group in the order
 * auto, off, on, torch. Any absent child stops bind with an exception naming it.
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

public final class DialogFlashModeBinding implements ViewBinding {
  /**
   * The view given to bind, kept under its concrete LinearLayout type so getRoot can return it
   * without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAuto;

  @NonNull
  public final ImageView ivOff;

  @NonNull
  public final ImageView ivOn;

  @NonNull
  public final ImageView ivTorch;

  @NonNull
  public final FrameLayout layoutAuto;

  @NonNull
  public final FrameLayout layoutOff;

  @NonNull
  public final FrameLayout layoutOn;

  @NonNull
  public final FrameLayout layoutTorch;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvOff;

  @NonNull
  public final TextView tvOn;

  @NonNull
  public final TextView tvTorch;

  private DialogFlashModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAuto,
      @NonNull ImageView ivOff, @NonNull ImageView ivOn, @NonNull ImageView ivTorch,
      @NonNull FrameLayout layoutAuto, @NonNull FrameLayout layoutOff,
      @NonNull FrameLayout layoutOn, @NonNull FrameLayout layoutTorch, @NonNull TextView tvAuto,
      @NonNull TextView tvOff, @NonNull TextView tvOn, @NonNull TextView tvTorch) {
    this.rootView = rootView;
    this.ivAuto = ivAuto;
    this.ivOff = ivOff;
    this.ivOn = ivOn;
    this.ivTorch = ivTorch;
    this.layoutAuto = layoutAuto;
    this.layoutOff = layoutOff;
    this.layoutOn = layoutOn;
    this.layoutTorch = layoutTorch;
    this.tvAuto = tvAuto;
    this.tvOff = tvOff;
    this.tvOn = tvOn;
    this.tvTorch = tvTorch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFlashModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so layout attributes on the root tag are not
    // turned into layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFlashModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_flash_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFlashModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a failed lookup the break jumps to the throw after the block, while the success path
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      // Lookups run in the listed order and stop at the first miss. For example, if both ivOn and
      // tvAuto are absent, only ivOn is reported, since it is checked earlier.
      id = R.id.ivAuto;
      ImageView ivAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivAuto == null) {
        break missingId;
      }

      id = R.id.ivOff;
      ImageView ivOff = ViewBindings.findChildViewById(rootView, id);
      if (ivOff == null) {
        break missingId;
      }

      id = R.id.ivOn;
      ImageView ivOn = ViewBindings.findChildViewById(rootView, id);
      if (ivOn == null) {
        break missingId;
      }

      id = R.id.ivTorch;
      ImageView ivTorch = ViewBindings.findChildViewById(rootView, id);
      if (ivTorch == null) {
        break missingId;
      }

      id = R.id.layoutAuto;
      FrameLayout layoutAuto = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuto == null) {
        break missingId;
      }

      id = R.id.layoutOff;
      FrameLayout layoutOff = ViewBindings.findChildViewById(rootView, id);
      if (layoutOff == null) {
        break missingId;
      }

      id = R.id.layoutOn;
      FrameLayout layoutOn = ViewBindings.findChildViewById(rootView, id);
      if (layoutOn == null) {
        break missingId;
      }

      id = R.id.layoutTorch;
      FrameLayout layoutTorch = ViewBindings.findChildViewById(rootView, id);
      if (layoutTorch == null) {
        break missingId;
      }

      id = R.id.tvAuto;
      TextView tvAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tvOff;
      TextView tvOff = ViewBindings.findChildViewById(rootView, id);
      if (tvOff == null) {
        break missingId;
      }

      id = R.id.tvOn;
      TextView tvOn = ViewBindings.findChildViewById(rootView, id);
      if (tvOn == null) {
        break missingId;
      }

      id = R.id.tvTorch;
      TextView tvTorch = ViewBindings.findChildViewById(rootView, id);
      if (tvTorch == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of another type fails here with
      // ClassCastException, even after every lookup succeeded.
      return new DialogFlashModeBinding((LinearLayout) rootView, ivAuto, ivOff, ivOn, ivTorch,
          layoutAuto, layoutOff, layoutOn, layoutTorch, tvAuto, tvOff, tvOn, tvTorch);
    }
    // getResourceName turns the int id into its full package:type/entry name, ending in id/tvOn
    // for that view, so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception ends bind, so callers get either a complete binding or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
