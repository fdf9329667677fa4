/*
 * Binds the service outlets layout, a LinearLayout holding a list and a title bar. inflate builds
 * R.layout.activity_service_outlets and hands the root to bind. bind finds both views by id and
 * returns a binding with both set, or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.telnevia.gimbalCamera.databinding;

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
import com.telnevia.gimbalCamera.R;

public final class ActivityServiceOutletsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lv;

  @NonNull
  public final SimpleTitleBar titleBar;

  private ActivityServiceOutletsBinding(@NonNull LinearLayout rootView, @NonNull ListView lv,
      @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.lv = lv;
    this.titleBar = titleBar;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceOutletsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceOutletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only supplying layout params, then added when attachToParent
    // is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_outlets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceOutletsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.lv;
      // lv is checked first, so if both views are absent the error names lv.
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Only reached with both views found; a root that is not a LinearLayout fails the cast.
      return new ActivityServiceOutletsBinding((LinearLayout) rootView, lv, titleBar);
    }
    // id still holds the last id tried, which is the missing one, and getResourceName renders it
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
