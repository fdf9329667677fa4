/*
 * Holds typed, non-null references to the RelativeLayout root of the fragment_remote_control
 * layout and its four required children: two RoundButton views, an ImageView and a SimpleTitleBar.
 * inflate builds the tree and delegates to bind, which resolves every child by id before the
 * private constructor runs, so an instance always carries all four.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundButton;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class FragmentRemoteControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundButton btnUpgradeBle;

  @NonNull
  public final RoundButton btnUpgradeKeyboard;

  @NonNull
  public final ImageView ivRemote;

  @NonNull
  public final SimpleTitleBar titleBar;

  private FragmentRemoteControlBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundButton btnUpgradeBle, @NonNull RoundButton btnUpgradeKeyboard,
      @NonNull ImageView ivRemote, @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.btnUpgradeBle = btnUpgradeBle;
    this.btnUpgradeKeyboard = btnUpgradeKeyboard;
    this.ivRemote = ivRemote;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, parent must be non-null, and it
    // receives the root through addView.
    View root = inflater.inflate(R.layout.fragment_remote_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup writes id first, so a failed check leaves the offending id behind for the
      // error path below.
      id = R.id.btnUpgradeBle;
      RoundButton btnUpgradeBle = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeBle == null) {
        break missingId;
      }

      id = R.id.btnUpgradeKeyboard;
      RoundButton btnUpgradeKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeKeyboard == null) {
        break missingId;
      }

      id = R.id.ivRemote;
      ImageView ivRemote = ViewBindings.findChildViewById(rootView, id);
      if (ivRemote == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Succeeds only when the root is a RelativeLayout; otherwise the cast throws
      // ClassCastException.
      return new FragmentRemoteControlBinding((RelativeLayout) rootView, btnUpgradeBle,
          btnUpgradeKeyboard, ivRemote, titleBar);
    }
    // Reached only through a break. It reports just the first missing view, checked in the order
    // btnUpgradeBle, btnUpgradeKeyboard, ivRemote, titleBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
