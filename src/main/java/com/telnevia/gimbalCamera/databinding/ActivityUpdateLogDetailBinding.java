/*
 * Binds the update log detail layout, a LinearLayout holding a MagicIndicator tab strip and a
 * ViewPager. inflate builds R.layout.activity_update_log_detail and passes the root to bind. bind
 * finds both views by id, indicator first, and returns a binding with both fields set. If either
 * view is absent, it throws a NullPointerException naming the first missing id.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.telnevia.gimbalCamera.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityUpdateLogDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The indicator and the pager are only exposed here; nothing in this binding links them, so
   * callers must connect the two.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  private ActivityUpdateLogDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateLogDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateLogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying layout params, and added to parent only when
    // attachToParent is true; that path requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_log_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateLogDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.magicIndicator;
      // Looked up first, so when both views are absent the message names magicIndicator.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Typed as the support-library ViewPager, so a view of another pager class with this id
      // fails on the cast.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only with both views found; the root must be a LinearLayout.
      return new ActivityUpdateLogDetailBinding((LinearLayout) rootView, magicIndicator, viewPager);
    }
    // id still holds the id that failed, and getResourceName renders it as package:type/name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
