/*
 * Wraps the views of the fragment_gimbal_main layout in typed, non-null fields so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind, which finds each required child by id and then constructs the holder. bind can also be
 * called directly on a tree that already exists. A missing child stops construction with an
 * exception naming its id, so no instance ever holds a partial set of views.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundTextView;

import com.telnevia.gimbal.R;
import com.telnevia.gimbal.widget.PullSwitchView;

public final class FragmentGimbalMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout, the type bind
   * casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundTextView btnScan;

  @NonNull
  public final TextView btnUseDevice;

  @NonNull
  public final FrameLayout connectedContainer;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivUpgrade;

  @NonNull
  public final PullSwitchView pullSwitchView;

  @NonNull
  public final FrameLayout scanContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWarn;

  /**
   * Private, so bind is the only way to obtain an instance, and every field is checked non-null
   * before it gets here.
   */
  private FragmentGimbalMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundTextView btnScan, @NonNull TextView btnUseDevice,
      @NonNull FrameLayout connectedContainer, @NonNull ImageView ivCamera,
      @NonNull ImageView ivUpgrade, @NonNull PullSwitchView pullSwitchView,
      @NonNull FrameLayout scanContainer, @NonNull TextView tvTitle, @NonNull TextView tvWarn) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.btnUseDevice = btnUseDevice;
    this.connectedContainer = connectedContainer;
    this.ivCamera = ivCamera;
    this.ivUpgrade = ivUpgrade;
    this.pullSwitchView = pullSwitchView;
    this.scanContainer = scanContainer;
    this.tvTitle = tvTitle;
    this.tvWarn = tvWarn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGimbalMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated tree comes back detached and without layout
    // params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGimbalMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches with addView afterwards; when parent is
    // given it still supplies the layout params. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_gimbal_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGimbalMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; a break out of the labelled block leaves it naming
    // the first view that was not found.
    int id;
    missingId: {
      id = R.id.btnScan;
      // Lookups run in a fixed order and stop at the first miss. If btnScan is found but
      // btnUseDevice is not, id stays at R.id.btnUseDevice and only that name reaches the message.
      RoundTextView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnUseDevice;
      TextView btnUseDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnUseDevice == null) {
        break missingId;
      }

      id = R.id.connectedContainer;
      FrameLayout connectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectedContainer == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivUpgrade;
      ImageView ivUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = R.id.pullSwitchView;
      PullSwitchView pullSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (pullSwitchView == null) {
        break missingId;
      }

      id = R.id.scanContainer;
      FrameLayout scanContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWarn;
      TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentGimbalMainBinding((RelativeLayout) rootView, btnScan, btnUseDevice,
          connectedContainer, ivCamera, ivUpgrade, pullSwitchView, scanContainer, tvTitle, tvWarn);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
