/*
 * Binds the splash layout, whose root is a FrameLayout, exposing two images, an inner FrameLayout
 * and two round text views. inflate builds R.layout.activity_splash and passes the root to bind.
 * bind looks up the five views by id in order, stopping at the first absent one with a
 * NullPointerException that names its resource. A returned binding therefore has every field set.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundTextView;

import com.telnevia.gimbalCamera.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivIcon;

  /**
   * A nested FrameLayout under the root, found by its own id.
   */
  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RoundTextView tvJumpOver;

  @NonNull
  public final RoundTextView tvViewDetail;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivIcon, @NonNull FrameLayout layoutAd, @NonNull RoundTextView tvJumpOver,
      @NonNull RoundTextView tvViewDetail) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivIcon = ivIcon;
    this.layoutAd = layoutAd;
    this.tvJumpOver = tvJumpOver;
    this.tvViewDetail = tvViewDetail;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, using parent only for layout params, and added below when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivBg;
      // The lookup order fixes which id is reported when several are absent: with ivIcon and
      // tvViewDetail missing, the message names ivIcon.
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.tvJumpOver;
      // The generic lookup returns RoundTextView, so a view of another class with this id fails on
      // the cast.
      RoundTextView tvJumpOver = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpOver == null) {
        break missingId;
      }

      id = R.id.tvViewDetail;
      RoundTextView tvViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvViewDetail == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a FrameLayout.
      return new ActivitySplashBinding((FrameLayout) rootView, ivBg, ivIcon, layoutAd, tvJumpOver,
          tvViewDetail);
    }
    // id is the first id that was not found, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
