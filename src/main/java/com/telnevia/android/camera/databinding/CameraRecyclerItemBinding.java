/*
 * Binds camera_recycler_item, whose LinearLayout root holds an ImageView ivRecyclerItem and a
 * TextView tvRecyclerItem. inflate creates the views and bind looks both up, returning an instance
 * only when both exist and otherwise throwing a NullPointerException with the missing ID's name.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class CameraRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRecyclerItem;

  @NonNull
  public final TextView tvRecyclerItem;

  private CameraRecyclerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRecyclerItem, @NonNull TextView tvRecyclerItem) {
    this.rootView = rootView;
    this.ivRecyclerItem = ivRecyclerItem;
    this.tvRecyclerItem = tvRecyclerItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand afterwards, so bind always receives the inflated root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.camera_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraRecyclerItemBinding bind(@NonNull View rootView) {
    int id;
    // The image view is checked first, so if both children are missing, the error names
    // ivRecyclerItem.
    missingId: {
      id = R.id.ivRecyclerItem;
      ImageView ivRecyclerItem = ViewBindings.findChildViewById(rootView, id);
      if (ivRecyclerItem == null) {
        break missingId;
      }

      id = R.id.tvRecyclerItem;
      TextView tvRecyclerItem = ViewBindings.findChildViewById(rootView, id);
      if (tvRecyclerItem == null) {
        break missingId;
      }

      // The cast requires the item root to be a LinearLayout, otherwise a ClassCastException is
      // thrown.
      return new CameraRecyclerItemBinding((LinearLayout) rootView, ivRecyclerItem, tvRecyclerItem);
    }
    // Only reached through a break, so id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
