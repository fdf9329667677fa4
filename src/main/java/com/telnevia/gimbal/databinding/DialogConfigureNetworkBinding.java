/*
 * Binds the network configuration dialog layout: back and close image views, a title and a
 * TouchableViewPager from a third-party widget library, all under a LinearLayout root. Both
 * inflate overloads feed into bind. bind looks up the four children in a fixed order and either
 * returns a fully populated binding or throws.
 */
package com.telnevia.gimbal.databinding;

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

import cn.wandersnail.widget.viewpager.TouchableViewPager;

import com.telnevia.gimbal.R;

public final class DialogConfigureNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TouchableViewPager viewPager;

  private DialogConfigureNetworkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull TextView tvTitle,
      @NonNull TouchableViewPager viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfigureNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfigureNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false but a non-null parent still applies the parent's layout
    // params to the root. The single-argument overload passes null, so no params are applied.
    View root = inflater.inflate(R.layout.dialog_configure_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfigureNetworkBinding bind(@NonNull View rootView) {
    int id;
    // Example: if ivBack and ivClose are found but tvTitle is not, the break leaves id equal to
    // R.id.tvTitle, and the exception text ends with that resource's name, id/tvTitle.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      TouchableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all four lookups have succeeded.
      return new DialogConfigureNetworkBinding((LinearLayout) rootView, ivBack, ivClose, tvTitle,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
