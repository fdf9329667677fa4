/*
 * Wraps the layout_list_with_loading layout in typed references: a FrameLayout root, a loading
 * indicator, two LinearLayout panels and a ListView. Both inflate overloads build the view tree
 * and then hand it to bind. bind looks up each child by id and builds the holder only when all
 * four are found; otherwise it throws a NullPointerException that names the first missing id.
 * Callers reach the views through getRoot and the public final fields, none of which change after
 * construction.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class LayoutListWithLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView indicator;

  @NonNull
  public final LinearLayout layoutLoadFailed;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final ListView lv;

  private LayoutListWithLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull AVLoadingIndicatorView indicator, @NonNull LinearLayout layoutLoadFailed,
      @NonNull LinearLayout layoutNoData, @NonNull ListView lv) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.layoutLoadFailed = layoutLoadFailed;
    this.layoutNoData = layoutNoData;
    this.lv = lv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListWithLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the inflated root takes no layout params from a
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListWithLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the attach is
    // done separately by addView below; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_list_with_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListWithLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this labeled block leaves id
    // set to the first view not found, checked in the order indicator, layoutLoadFailed,
    // layoutNoData, lv.
    missingId: {
      id = R.id.indicator;
      AVLoadingIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layoutLoadFailed;
      LinearLayout layoutLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadFailed == null) {
        break missingId;
      }

      id = R.id.layoutNoData;
      LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }

      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a FrameLayout, for example if bind
      // is given an inner view rather than the layout's root.
      return new LayoutListWithLoadingBinding((FrameLayout) rootView, indicator, layoutLoadFailed,
          layoutNoData, lv);
    }
    // Converts the numeric id to its resource name, in the form package:id/name, so the message
    // says which required view the inflated tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
