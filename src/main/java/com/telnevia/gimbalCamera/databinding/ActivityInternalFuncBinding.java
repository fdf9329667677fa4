/*
 * A view binding for the internal-functions screen. The two-argument inflate builds the layout and
 * hands its root to bind. bind then fetches eleven required views by id and passes them, with the
 * root, to the private constructor. After that, callers read the views straight from the public
 * final fields, with no further lookups. No state is shared beyond the one root view that every
 * field descends from.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.LongPressView;
import cn.wandersnail.widget.textview.SwitchButton;

import com.telnevia.gimbalCamera.R;

/**
 * Binds activity_internal_func. The root is a ScrollView, so every lookup goes through its single
 * content child. layoutInternalFunc holds everything the internal-functions switch enables or
 * disables; layoutDeveloperFunc (hidden until the long press) is nested inside it.
 */
public final class ActivityInternalFuncBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose ScrollView return type narrows the interface's
   * View so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutDeveloperFunc;

  @NonNull
  public final LinearLayout layoutInternalFunc;

  @NonNull
  public final LongPressView longPressView;

  @NonNull
  public final SwitchButton sbInternalFunc;

  /**
   * This field and sbInternalFunc share a type, so if their ids were swapped in the layout, bind
   * would still succeed with each field holding the other switch.
   */
  @NonNull
  public final SwitchButton sbServerTestEnvironment;

  @NonNull
  public final TextView tvAddWaterMark;

  @NonNull
  public final TextView tvAppType;

  @NonNull
  public final TextView tvDownloadLittleSnail;

  @NonNull
  public final TextView tvTestServerConnection;

  @NonNull
  public final TextView tvTestServerInterfaces;

  @NonNull
  public final TextView tvUpdateLog;

  /**
   * Private, so every instance comes from bind, and each field is therefore non-null once
   * constructed.
   */
  private ActivityInternalFuncBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layoutDeveloperFunc, @NonNull LinearLayout layoutInternalFunc,
      @NonNull LongPressView longPressView, @NonNull SwitchButton sbInternalFunc,
      @NonNull SwitchButton sbServerTestEnvironment, @NonNull TextView tvAddWaterMark,
      @NonNull TextView tvAppType, @NonNull TextView tvDownloadLittleSnail,
      @NonNull TextView tvTestServerConnection, @NonNull TextView tvTestServerInterfaces,
      @NonNull TextView tvUpdateLog) {
    this.rootView = rootView;
    this.layoutDeveloperFunc = layoutDeveloperFunc;
    this.layoutInternalFunc = layoutInternalFunc;
    this.longPressView = longPressView;
    this.sbInternalFunc = sbInternalFunc;
    this.sbServerTestEnvironment = sbServerTestEnvironment;
    this.tvAddWaterMark = tvAddWaterMark;
    this.tvAppType = tvAppType;
    this.tvDownloadLittleSnail = tvDownloadLittleSnail;
    this.tvTestServerConnection = tvTestServerConnection;
    this.tvTestServerInterfaces = tvTestServerInterfaces;
    this.tvUpdateLog = tvUpdateLog;
  }

  /**
   * Returns the same root passed to the constructor on every call; it is the view an activity
   * hands to setContentView.
   */
  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params, so the layout_ attributes on the XML
   * root are not applied to the returned view.
   */
  @NonNull
  public static ActivityInternalFuncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_internal_func, parent, false);
    // When attachToParent is false, a non-null parent only supplies layout params during
    // inflation, and the view stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the root has already been added to the
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityInternalFuncBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so with several views absent the message names the earliest one.
    missingId: {
      // Field order is alphabetical by id, so the nested developer layout is looked up before its
      // enclosing layout; nesting does not affect the order.
      id = R.id.layoutDeveloperFunc;
      // findChildViewById is generic, so a view with this id but of another class throws
      // ClassCastException at this assignment rather than returning null.
      LinearLayout layoutDeveloperFunc = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeveloperFunc == null) {
        break missingId;
      }

      id = R.id.layoutInternalFunc;
      LinearLayout layoutInternalFunc = ViewBindings.findChildViewById(rootView, id);
      if (layoutInternalFunc == null) {
        break missingId;
      }

      id = R.id.longPressView;
      LongPressView longPressView = ViewBindings.findChildViewById(rootView, id);
      if (longPressView == null) {
        break missingId;
      }

      id = R.id.sbInternalFunc;
      SwitchButton sbInternalFunc = ViewBindings.findChildViewById(rootView, id);
      if (sbInternalFunc == null) {
        break missingId;
      }

      id = R.id.sbServerTestEnvironment;
      SwitchButton sbServerTestEnvironment = ViewBindings.findChildViewById(rootView, id);
      if (sbServerTestEnvironment == null) {
        break missingId;
      }

      id = R.id.tvAddWaterMark;
      TextView tvAddWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (tvAddWaterMark == null) {
        break missingId;
      }

      id = R.id.tvAppType;
      TextView tvAppType = ViewBindings.findChildViewById(rootView, id);
      if (tvAppType == null) {
        break missingId;
      }

      id = R.id.tvDownloadLittleSnail;
      TextView tvDownloadLittleSnail = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadLittleSnail == null) {
        break missingId;
      }

      id = R.id.tvTestServerConnection;
      TextView tvTestServerConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvTestServerConnection == null) {
        break missingId;
      }

      id = R.id.tvTestServerInterfaces;
      TextView tvTestServerInterfaces = ViewBindings.findChildViewById(rootView, id);
      if (tvTestServerInterfaces == null) {
        break missingId;
      }

      id = R.id.tvUpdateLog;
      TextView tvUpdateLog = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateLog == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ScrollView.
      return new ActivityInternalFuncBinding((ScrollView) rootView,
          layoutDeveloperFunc, layoutInternalFunc, longPressView, sbInternalFunc,
          sbServerTestEnvironment, tvAddWaterMark, tvAppType, tvDownloadLittleSnail,
          tvTestServerConnection, tvTestServerInterfaces, tvUpdateLog);
    }
    // Only the first missing id is reported; later views were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields a name of the form package:id/entry, so a missing tvUpdateLog is
    // reported as something like "Missing required view with ID: package:id/tvUpdateLog".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
