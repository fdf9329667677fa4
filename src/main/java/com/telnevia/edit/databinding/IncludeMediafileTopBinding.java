/*
 * Binds the include_mediafile_top layout: the ImageViews ivMediafileCancle and ivMediafileInfo and
 * the TextView tvMediafileData, under a RelativeLayout root that is also exposed as
 * llMediafileTop. Either inflate method creates the tree and calls bind. bind resolves the three
 * children by ID and fails on the first one that is absent. getRoot and llMediafileTop then return
 * the same view.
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

public final class IncludeMediafileTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMediafileCancle;

  @NonNull
  public final ImageView ivMediafileInfo;

  @NonNull
  public final RelativeLayout llMediafileTop;

  @NonNull
  public final TextView tvMediafileData;

  private IncludeMediafileTopBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMediafileCancle, @NonNull ImageView ivMediafileInfo,
      @NonNull RelativeLayout llMediafileTop, @NonNull TextView tvMediafileData) {
    this.rootView = rootView;
    this.ivMediafileCancle = ivMediafileCancle;
    this.ivMediafileInfo = ivMediafileInfo;
    this.llMediafileTop = llMediafileTop;
    this.tvMediafileData = tvMediafileData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMediafileTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMediafileTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached to it, so the parent provides only
    // layout parameters. The addView call below requires a non-null parent.
    View root = inflater.inflate(R.layout.include_mediafile_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMediafileTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_mediafile_cancle;
      ImageView ivMediafileCancle = ViewBindings.findChildViewById(rootView, id);
      if (ivMediafileCancle == null) {
        break missingId;
      }

      id = R.id.iv_mediafile_info;
      ImageView ivMediafileInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivMediafileInfo == null) {
        break missingId;
      }

      // This field is set from the root between the lookups. It involves no ID, so the missing-ID
      // check skips it, and moving this line does not change which ID an error reports.
      RelativeLayout llMediafileTop = (RelativeLayout) rootView;

      id = R.id.tv_mediafile_data;
      TextView tvMediafileData = ViewBindings.findChildViewById(rootView, id);
      if (tvMediafileData == null) {
        break missingId;
      }

      return new IncludeMediafileTopBinding((RelativeLayout) rootView, ivMediafileCancle,
          ivMediafileInfo, llMediafileTop, tvMediafileData);
    }
    // For example, with ivMediafileCancle present but ivMediafileInfo absent, id is
    // R.id.iv_mediafile_info at this point, and tv_mediafile_data was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
