/*
 * Gives typed access to the item_more_settings layout. inflate builds the LinearLayout tree, and
 * bind resolves an image view and a text view by ID and stores them with the root in final fields.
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

public final class ItemMoreSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMoreSelect;

  @NonNull
  public final TextView tvMoreSettings;

  private ItemMoreSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMoreSelect, @NonNull TextView tvMoreSettings) {
    this.rootView = rootView;
    this.ivMoreSelect = ivMoreSelect;
    this.tvMoreSettings = tvMoreSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching resolves the root's layout parameters
    // against it and still returns the layout's own root for bind. addView below attaches only on
    // request.
    View root = inflater.inflate(R.layout.item_more_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreSettingsBinding bind(@NonNull View rootView) {
    int id;
    // If iv_more_select is missing, the block exits before tv_more_settings is tried, so only the
    // first missing ID is ever reported.
    missingId: {
      id = R.id.iv_more_select;
      ImageView ivMoreSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreSelect == null) {
        break missingId;
      }

      id = R.id.tv_more_settings;
      TextView tvMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreSettings == null) {
        break missingId;
      }

      return new ItemMoreSettingsBinding((LinearLayout) rootView, ivMoreSelect, tvMoreSettings);
    }
    // getResourceName yields the full resource name of the failed ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
