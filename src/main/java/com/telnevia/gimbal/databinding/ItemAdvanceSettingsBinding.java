/*
 * Binds the item_advance_settings layout, a FrameLayout root with one TextView child. inflate
 * builds the tree and calls bind, which needs tv_advance_item present under the root and otherwise
 * throws an exception naming it.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class ItemAdvanceSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvAdvanceItem;

  private ItemAdvanceSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvAdvanceItem) {
    this.rootView = rootView;
    this.tvAdvanceItem = tvAdvanceItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdvanceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdvanceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; parent supplies layout parameters, and the
    // root is added only if attachToParent is set.
    View root = inflater.inflate(R.layout.item_advance_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdvanceSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // With one required child, the only possible message names tv_advance_item.
    missingId: {
      id = R.id.tv_advance_item;
      TextView tvAdvanceItem = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvanceItem == null) {
        break missingId;
      }

      // The cast happens only after the lookup succeeds, so a root that is not a FrameLayout fails
      // with ClassCastException only once tv_advance_item is found.
      return new ItemAdvanceSettingsBinding((FrameLayout) rootView, tvAdvanceItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
