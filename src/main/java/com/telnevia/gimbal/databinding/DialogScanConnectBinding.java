/*
 * Binds the scan-and-connect dialog layout, rooted at a LinearLayout, to twenty-one typed final
 * fields. Inflation goes through the two inflate overloads into bind, which also accepts a tree
 * inflated elsewhere. Bind resolves the child views one by one in declaration order and stops at
 * the first one that is absent. The resulting instance is immutable, so the same view references
 * stay valid for as long as the inflated tree is kept. Several child types come from the
 * cn.wandersnail widget library, so each matching id in the layout must belong to a view of that
 * class.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.listview.PullRefreshLayout;
import cn.wandersnail.widget.textview.RoundTextView;
import cn.wandersnail.widget.textview.SwitchButton;

import com.telnevia.gimbal.R;

public final class DialogScanConnectBinding implements ViewBinding {
  /**
   * Not public; callers get it through getRoot, which returns it as a LinearLayout rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is non-null by construction, since bind throws before calling the
   * constructor if any lookup fails.
   */
  @NonNull
  public final RoundTextView btnOk;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivConnecting;

  @NonNull
  public final ImageView ivConnectingProduct;

  @NonNull
  public final ImageView ivPower;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ImageView ivScanning;

  @NonNull
  public final ImageView ivUpgrade;

  @NonNull
  public final RelativeLayout layoutConnected;

  @NonNull
  public final LinearLayout layoutConnecting;

  @NonNull
  public final LinearLayout layoutDeviceList;

  @NonNull
  public final LinearLayout layoutNoDeviceFound;

  @NonNull
  public final RelativeLayout layoutScan;

  @NonNull
  public final ListView lvDevices;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final SwitchButton sbAutoConnect;

  @NonNull
  public final TextView tvConnectFail;

  @NonNull
  public final TextView tvConnectingProduct;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvRescan;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after all twenty-one lookups succeed. The argument order must
   * match bind's return statement, because many arguments share a type and a swap would still
   * compile.
   */
  private DialogScanConnectBinding(@NonNull LinearLayout rootView, @NonNull RoundTextView btnOk,
      @NonNull ImageView ivClose, @NonNull ImageView ivConnecting,
      @NonNull ImageView ivConnectingProduct, @NonNull ImageView ivPower,
      @NonNull ImageView ivProduct, @NonNull ImageView ivScanning, @NonNull ImageView ivUpgrade,
      @NonNull RelativeLayout layoutConnected, @NonNull LinearLayout layoutConnecting,
      @NonNull LinearLayout layoutDeviceList, @NonNull LinearLayout layoutNoDeviceFound,
      @NonNull RelativeLayout layoutScan, @NonNull ListView lvDevices,
      @NonNull PullRefreshLayout refreshLayout, @NonNull SwitchButton sbAutoConnect,
      @NonNull TextView tvConnectFail, @NonNull TextView tvConnectingProduct,
      @NonNull TextView tvDeviceName, @NonNull TextView tvRescan, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivClose = ivClose;
    this.ivConnecting = ivConnecting;
    this.ivConnectingProduct = ivConnectingProduct;
    this.ivPower = ivPower;
    this.ivProduct = ivProduct;
    this.ivScanning = ivScanning;
    this.ivUpgrade = ivUpgrade;
    this.layoutConnected = layoutConnected;
    this.layoutConnecting = layoutConnecting;
    this.layoutDeviceList = layoutDeviceList;
    this.layoutNoDeviceFound = layoutNoDeviceFound;
    this.layoutScan = layoutScan;
    this.lvDevices = lvDevices;
    this.refreshLayout = refreshLayout;
    this.sbAutoConnect = sbAutoConnect;
    this.tvConnectFail = tvConnectFail;
    this.tvConnectingProduct = tvConnectingProduct;
    this.tvDeviceName = tvDeviceName;
    this.tvRescan = tvRescan;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container, and with attachToParent
    // false the parent is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while still returning the dialog's own root. Attaching then happens through
    // addView, which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_scan_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanConnectBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in this order and the block is left at the first null, so only the earliest
    // missing view is reported. A view that is present in the tree but of another class fails
    // differently, with ClassCastException at the assignment, because findChildViewById returns
    // whatever type the variable asks for.
    missingId: {
      id = R.id.btnOk;
      // btnOk must be a RoundTextView for this assignment to succeed; a framework Button with the
      // same id would throw ClassCastException.
      RoundTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivConnecting;
      ImageView ivConnecting = ViewBindings.findChildViewById(rootView, id);
      if (ivConnecting == null) {
        break missingId;
      }

      id = R.id.ivConnectingProduct;
      ImageView ivConnectingProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectingProduct == null) {
        break missingId;
      }

      id = R.id.ivPower;
      ImageView ivPower = ViewBindings.findChildViewById(rootView, id);
      if (ivPower == null) {
        break missingId;
      }

      // R.id.ivProduct is also looked up by FragmentConnectedBinding, but findChildViewById only
      // searches this rootView, so the two layouts' views are never mixed up.
      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.ivScanning;
      ImageView ivScanning = ViewBindings.findChildViewById(rootView, id);
      if (ivScanning == null) {
        break missingId;
      }

      id = R.id.ivUpgrade;
      ImageView ivUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = R.id.layoutConnected;
      RelativeLayout layoutConnected = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnected == null) {
        break missingId;
      }

      id = R.id.layoutConnecting;
      LinearLayout layoutConnecting = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnecting == null) {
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

      id = R.id.layoutScan;
      RelativeLayout layoutScan = ViewBindings.findChildViewById(rootView, id);
      if (layoutScan == null) {
        break missingId;
      }

      id = R.id.lvDevices;
      ListView lvDevices = ViewBindings.findChildViewById(rootView, id);
      if (lvDevices == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sbAutoConnect;
      SwitchButton sbAutoConnect = ViewBindings.findChildViewById(rootView, id);
      if (sbAutoConnect == null) {
        break missingId;
      }

      id = R.id.tvConnectFail;
      TextView tvConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectFail == null) {
        break missingId;
      }

      id = R.id.tvConnectingProduct;
      TextView tvConnectingProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectingProduct == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvRescan;
      TextView tvRescan = ViewBindings.findChildViewById(rootView, id);
      if (tvRescan == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root class throws
      // ClassCastException here even after every child was found.
      return new DialogScanConnectBinding((LinearLayout) rootView, btnOk, ivClose, ivConnecting,
          ivConnectingProduct, ivPower, ivProduct, ivScanning, ivUpgrade, layoutConnected,
          layoutConnecting, layoutDeviceList, layoutNoDeviceFound, layoutScan, lvDevices,
          refreshLayout, sbAutoConnect, tvConnectFail, tvConnectingProduct, tvDeviceName, tvRescan,
          tvTitle);
    }
    // Worked case: if tvConnectFail is absent, the sixteen lookups from btnOk to sbAutoConnect
    // succeed and id is R.id.tvConnectFail on reaching this line. tvConnectingProduct through
    // tvTitle are never checked, and getResourceName turns the id into its package-qualified name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
