/*
 * Binds the item_discovered_device layout, a RelativeLayout root holding an ImageView, a nested
 * RelativeLayout and a TextView. inflate builds the tree and calls bind, which checks ivProduct,
 * layoutContent and tvName in that order. It constructs the binding only after all three are
 * found. The first absent child ends the search and is named in a NullPointerException.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class ItemDiscoveredDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivProduct;

  /**
   * Looked up beneath the root, so it is a separate view from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView tvName;

  private ItemDiscoveredDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivProduct, @NonNull RelativeLayout layoutContent,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
    this.layoutContent = layoutContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoveredDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoveredDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not allowed to attach; parent supplies layout parameters, and addView
    // attaches when attachToParent is true.
    View root = inflater.inflate(R.layout.item_discovered_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoveredDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      // The lookup result is typed as RelativeLayout; if the view with this id is another type,
      // the assignment fails with ClassCastException instead of the missing-view exception.
      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemDiscoveredDeviceBinding((RelativeLayout) rootView, ivProduct, layoutContent,
          tvName);
    }
    // For example, with layoutContent absent, ivProduct passes, the break leaves id as
    // R.id.layoutContent, and the message names layoutContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
