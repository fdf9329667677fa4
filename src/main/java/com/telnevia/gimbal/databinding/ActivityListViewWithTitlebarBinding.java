/*
 * Wraps the activity_list_view_with_titlebar layout, whose root is a LinearLayout, and exposes its
 * list view and title bar. Both inflate paths end in bind, which looks up each required child. It
 * either builds the binding or throws with the missing view's resource name.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class ActivityListViewWithTitlebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lv;

  @NonNull
  public final SimpleTitleBar titleBar;

  private ActivityListViewWithTitlebarBinding(@NonNull LinearLayout rootView, @NonNull ListView lv,
      @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.lv = lv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListViewWithTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListViewWithTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout's own root; parent still
    // supplies layout parameters, and it must be non-null when attachToParent is true because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_list_view_with_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListViewWithTitlebarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are checked in order, and id holds the one being looked up, so after a break it
      // names the first missing view; the root itself is not searched, only its descendants.
      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityListViewWithTitlebarBinding((LinearLayout) rootView, lv, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
