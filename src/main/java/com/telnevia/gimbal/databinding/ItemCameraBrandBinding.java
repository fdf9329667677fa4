/*
 * Binds the item_camera_brand layout, a FrameLayout with a plain View and an ImageView. inflate
 * creates the tree and calls bind, which requires bgView and iv under the root, checked in that
 * order, before building the binding.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class ItemCameraBrandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView iv;

  private ItemCameraBrandBinding(@NonNull FrameLayout rootView, @NonNull View bgView,
      @NonNull ImageView iv) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent gives the layout parameters, and addView attaches
    // when requested.
    View root = inflater.inflate(R.layout.item_camera_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraBrandBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // bgView is checked before iv, so when both are absent the exception names bgView.
    missingId: {
      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      return new ItemCameraBrandBinding((FrameLayout) rootView, bgView, iv);
    }
    // Reached only via break; getResourceName turns the numeric id into its package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
