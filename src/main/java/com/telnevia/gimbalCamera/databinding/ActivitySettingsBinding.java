/*
 * Binds the settings screen layout, exposing four arrow items, an inner LinearLayout and a title
 * bar as final fields. inflate builds R.layout.activity_settings and passes the root to bind. bind
 * finds six views by id in a fixed order and stops at the first that is absent, throwing a
 * NullPointerException that names it. Any binding it returns therefore has all six fields
 * non-null.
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

import com.telnevia.basic.widget.ArrowItem;
import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbalCamera.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArrowItem itemCancelAccount;

  @NonNull
  public final ArrowItem itemExit;

  @NonNull
  public final ArrowItem itemInternalFunc;

  @NonNull
  public final ArrowItem itemMultiLanguage;

  /**
   * A nested container found by id, distinct from rootView even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout layoutInternal;

  @NonNull
  public final SimpleTitleBar titleBar;

  /**
   * Private, so instances come only from bind after every lookup succeeded.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ArrowItem itemCancelAccount, @NonNull ArrowItem itemExit,
      @NonNull ArrowItem itemInternalFunc, @NonNull ArrowItem itemMultiLanguage,
      @NonNull LinearLayout layoutInternal, @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.itemCancelAccount = itemCancelAccount;
    this.itemExit = itemExit;
    this.itemInternalFunc = itemInternalFunc;
    this.itemMultiLanguage = itemMultiLanguage;
    this.layoutInternal = layoutInternal;
    this.titleBar = titleBar;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent giving layout params, and is added to parent only
    // when attachToParent is true; then parent must not be null.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.itemCancelAccount;
      // Lookups run in field order, and the first failure wins: if itemExit and titleBar are both
      // absent, the message names itemExit.
      ArrowItem itemCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemCancelAccount == null) {
        break missingId;
      }

      id = R.id.itemExit;
      ArrowItem itemExit = ViewBindings.findChildViewById(rootView, id);
      if (itemExit == null) {
        break missingId;
      }

      id = R.id.itemInternalFunc;
      ArrowItem itemInternalFunc = ViewBindings.findChildViewById(rootView, id);
      if (itemInternalFunc == null) {
        break missingId;
      }

      id = R.id.itemMultiLanguage;
      ArrowItem itemMultiLanguage = ViewBindings.findChildViewById(rootView, id);
      if (itemMultiLanguage == null) {
        break missingId;
      }

      id = R.id.layoutInternal;
      // Typed as LinearLayout, so a view with this id of another class fails with
      // ClassCastException rather than the missing-view error.
      LinearLayout layoutInternal = ViewBindings.findChildViewById(rootView, id);
      if (layoutInternal == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // All six views were found, and the root itself must be a LinearLayout for the cast.
      return new ActivitySettingsBinding((LinearLayout) rootView, itemCancelAccount, itemExit,
          itemInternalFunc, itemMultiLanguage, layoutInternal, titleBar);
    }
    // id holds the missing view's id, which getResourceName converts to a package:type/name string
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
