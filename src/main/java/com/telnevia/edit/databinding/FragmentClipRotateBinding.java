/*
 * Binds the fragment_clip_rotate layout: a LinearLayout root with four ImageViews found by
 * iv_clockwise, iv_inverse, iv_left_right and iv_top_bottom. Inflation routes through bind, which
 * resolves the four ids one after another and stops at the first one not found. Otherwise it
 * builds a binding whose fields never change afterwards.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class FragmentClipRotateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClockwise;

  @NonNull
  public final ImageView ivInverse;

  @NonNull
  public final ImageView ivLeftRight;

  @NonNull
  public final ImageView ivTopBottom;

  /**
   * Private, so every instance comes from bind with all four image views already checked.
   */
  private FragmentClipRotateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClockwise,
      @NonNull ImageView ivInverse, @NonNull ImageView ivLeftRight, @NonNull ImageView ivTopBottom) {
    this.rootView = rootView;
    this.ivClockwise = ivClockwise;
    this.ivInverse = ivInverse;
    this.ivLeftRight = ivLeftRight;
    this.ivTopBottom = ivTopBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClipRotateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClipRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; parent, if given, only supplies layout params until the optional addView
    // below.
    View root = inflater.inflate(R.layout.fragment_clip_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClipRotateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id; it is reported if that view is missing.
    int id;
    // For example, if iv_inverse and iv_top_bottom are both absent, iv_clockwise passes and the
    // second check breaks with id = R.id.iv_inverse. That name is thrown, and iv_top_bottom is
    // never examined.
    missingId: {
      id = R.id.iv_clockwise;
      ImageView ivClockwise = ViewBindings.findChildViewById(rootView, id);
      if (ivClockwise == null) {
        break missingId;
      }

      id = R.id.iv_inverse;
      ImageView ivInverse = ViewBindings.findChildViewById(rootView, id);
      if (ivInverse == null) {
        break missingId;
      }

      id = R.id.iv_left_right;
      ImageView ivLeftRight = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftRight == null) {
        break missingId;
      }

      id = R.id.iv_top_bottom;
      ImageView ivTopBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBottom == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout's root element is another
      // type.
      return new FragmentClipRotateBinding((LinearLayout) rootView, ivClockwise, ivInverse,
          ivLeftRight, ivTopBottom);
    }
    // Only a break reaches here, so id always holds the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
