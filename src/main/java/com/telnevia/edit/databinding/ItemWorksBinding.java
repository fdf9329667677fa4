/*
 * Binds the item_works layout to four typed view fields. inflate builds the tree from the layout
 * resource and passes its root to bind; bind resolves each child id in turn and either returns a
 * holder with final fields or throws naming the first missing id. Callers read the public fields
 * directly and use getRoot to get the inflated RelativeLayout.
 */
package com.telnevia.edit.databinding;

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

import com.telnevia.edit.R;

public final class ItemWorksBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEditType;

  @NonNull
  public final ImageView ivWorksIcon;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvDuration;

  private ItemWorksBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEditType,
      @NonNull ImageView ivWorksIcon, @NonNull TextView tvCreateTime,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ivEditType = ivEditType;
    this.ivWorksIcon = ivWorksIcon;
    this.tvCreateTime = tvCreateTime;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout params from it; with attachToParent true and
    // parent null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorksBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declared order and stop at the first null: if both iv_works_icon and
    // tv_duration were absent, id would still hold iv_works_icon at the break, and only that name
    // is reported.
    missingId: {
      id = R.id.iv_edit_type;
      ImageView ivEditType = ViewBindings.findChildViewById(rootView, id);
      if (ivEditType == null) {
        break missingId;
      }

      id = R.id.iv_works_icon;
      ImageView ivWorksIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWorksIcon == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view error.
      return new ItemWorksBinding((RelativeLayout) rootView, ivEditType, ivWorksIcon,
          tvCreateTime, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
