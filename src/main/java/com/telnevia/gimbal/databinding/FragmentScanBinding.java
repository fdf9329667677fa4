/*
 * Holds typed references to the views of the fragment_scan layout so callers can reach them
 * without doing their own lookups. A binding comes from one of the inflate overloads, which
 * inflate the layout and pass its root to bind, or from bind called directly on a view tree that
 * already exists. bind resolves each required child by id in a fixed order and throws as soon as
 * one is absent, naming that id. Otherwise it builds the holder, whose root is the top-level
 * FrameLayout.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.SwitchButton;

import com.telnevia.gimbal.R;

/**
 * Every field is final and set once by the private constructor, so a binding always points into
 * the one view tree it was bound to; a fresh tree needs a fresh bind call.
 */
public final class FragmentScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnRefresh;

  /**
   * The root itself, not a child: bind fills this by casting rootView, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivScanning;

  @NonNull
  public final RelativeLayout layoutAutoConnect;

  @NonNull
  public final LinearLayout layoutDeviceList;

  @NonNull
  public final LinearLayout layoutNoDeviceFound;

  @NonNull
  public final SwipeRefreshLayout layoutScanning;

  @NonNull
  public final ListView lv;

  @NonNull
  public final SwitchButton sbAutoConnect;

  @NonNull
  public final TextView tvRescan;

  @NonNull
  public final TextView tvScanHint;

  @NonNull
  public final AppCompatTextView tvSelectFromPairedList;

  @NonNull
  public final AppCompatTextView tvSelectFromPairedList1;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentScanBinding(@NonNull FrameLayout rootView, @NonNull TextView btnRefresh,
      @NonNull FrameLayout container, @NonNull ImageView ivScanning,
      @NonNull RelativeLayout layoutAutoConnect, @NonNull LinearLayout layoutDeviceList,
      @NonNull LinearLayout layoutNoDeviceFound, @NonNull SwipeRefreshLayout layoutScanning,
      @NonNull ListView lv, @NonNull SwitchButton sbAutoConnect, @NonNull TextView tvRescan,
      @NonNull TextView tvScanHint, @NonNull AppCompatTextView tvSelectFromPairedList,
      @NonNull AppCompatTextView tvSelectFromPairedList1) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.container = container;
    this.ivScanning = ivScanning;
    this.layoutAutoConnect = layoutAutoConnect;
    this.layoutDeviceList = layoutDeviceList;
    this.layoutNoDeviceFound = layoutNoDeviceFound;
    this.layoutScanning = layoutScanning;
    this.lv = lv;
    this.sbAutoConnect = sbAutoConnect;
    this.tvRescan = tvRescan;
    this.tvScanHint = tvScanHint;
    this.tvSelectFromPairedList = tvSelectFromPairedList;
    this.tvSelectFromPairedList1 = tvSelectFromPairedList1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root stays detached and its XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and adds the view afterwards, so layout params still come from parent
    // while the returned root is the inflated layout rather than parent itself.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, because it is used
      // here without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order below, so when several views are missing the error names the
      // first in this sequence; with both btnRefresh and lv absent, the message names btnRefresh.
      id = R.id.btnRefresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // Filled by a cast rather than a lookup, so it never takes the missing-view path. A root
      // that is not a FrameLayout throws ClassCastException here, but only after btnRefresh was
      // found.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ivScanning;
      ImageView ivScanning = ViewBindings.findChildViewById(rootView, id);
      if (ivScanning == null) {
        break missingId;
      }

      id = R.id.layoutAutoConnect;
      RelativeLayout layoutAutoConnect = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoConnect == null) {
        break missingId;
      }

      id = R.id.layoutDeviceList;
      LinearLayout layoutDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceList == null) {
        break missingId;
      }

      id = R.id.layoutNoDeviceFound;
      LinearLayout layoutNoDeviceFound = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDeviceFound == null) {
        break missingId;
      }

      id = R.id.layoutScanning;
      SwipeRefreshLayout layoutScanning = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanning == null) {
        break missingId;
      }

      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.sbAutoConnect;
      SwitchButton sbAutoConnect = ViewBindings.findChildViewById(rootView, id);
      if (sbAutoConnect == null) {
        break missingId;
      }

      id = R.id.tvRescan;
      TextView tvRescan = ViewBindings.findChildViewById(rootView, id);
      if (tvRescan == null) {
        break missingId;
      }

      id = R.id.tvScanHint;
      TextView tvScanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvScanHint == null) {
        break missingId;
      }

      id = R.id.tvSelectFromPairedList;
      AppCompatTextView tvSelectFromPairedList = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFromPairedList == null) {
        break missingId;
      }

      id = R.id.tvSelectFromPairedList1;
      AppCompatTextView tvSelectFromPairedList1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFromPairedList1 == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded.
      return new FragmentScanBinding((FrameLayout) rootView, btnRefresh, container, ivScanning,
          layoutAutoConnect, layoutDeviceList, layoutNoDeviceFound, layoutScanning, lv,
          sbAutoConnect, tvRescan, tvScanHint, tvSelectFromPairedList, tvSelectFromPairedList1);
    }
    // id still holds the id of the lookup that failed, because each assignment comes before its
    // null check; getResourceName turns it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view therefore fails at bind time instead of later, when the
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
