/*
 * Gives typed access to the filter_popuwindow_layout tree: a LinearLayout root holding one
 * RecyclerView, found by ID in bind and kept in a final field. The inflate overloads create the
 * tree and always go through bind.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class FilterPopuwindowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listFilters;

  private FilterPopuwindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listFilters) {
    this.rootView = rootView;
    this.listFilters = listFilters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPopuwindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterPopuwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_popuwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterPopuwindowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required child, the missing-ID path is taken only when list_filters is
      // absent below the root, and the message then names that ID.
      id = R.id.list_filters;
      RecyclerView listFilters = ViewBindings.findChildViewById(rootView, id);
      if (listFilters == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a tree whose top view is not a
      // LinearLayout.
      return new FilterPopuwindowLayoutBinding((LinearLayout) rootView, listFilters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
