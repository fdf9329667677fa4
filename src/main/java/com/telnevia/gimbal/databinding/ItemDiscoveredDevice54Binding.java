/*
 * Binds the item_discovered_device_54 layout, a RelativeLayout root with an ImageView and a
 * TextView. inflate creates the tree and calls bind, which finds ivProduct and then tvName under
 * the root. It returns the binding only if both exist. Its fields match
 * ItemDiscoveredDeviceBinding except that it has no layoutContent, so the two classes are not
 * interchangeable.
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

public final class ItemDiscoveredDevice54Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final TextView tvName;

  private ItemDiscoveredDevice54Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivProduct, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoveredDevice54Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoveredDevice54Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false; parent only shapes layout parameters, and the addView
    // call attaches when asked.
    View root = inflater.inflate(R.layout.item_discovered_device_54, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoveredDevice54Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // ivProduct is checked first, so with both children absent the message names ivProduct.
    missingId: {
      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemDiscoveredDevice54Binding((RelativeLayout) rootView, ivProduct, tvName);
    }
    // id still holds the lookup that failed, since each check assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
