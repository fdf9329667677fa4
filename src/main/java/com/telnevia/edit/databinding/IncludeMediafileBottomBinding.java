/*
 * Binds the include_mediafile_bottom layout: four ImageViews, ivMediafileAI, ivMediafileDelete,
 * ivMediafileShare and ivMediafileStartmedia, under a RelativeLayout root that is also exposed as
 * llMediafileBottom. The inflate methods produce the tree and pass it to bind. bind checks each
 * image in turn and either returns a fully populated object or throws naming the first missing ID.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class IncludeMediafileBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMediafileAI;

  @NonNull
  public final ImageView ivMediafileDelete;

  @NonNull
  public final ImageView ivMediafileShare;

  @NonNull
  public final ImageView ivMediafileStartmedia;

  /**
   * This field is typed RelativeLayout and set to the root view itself, the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout llMediafileBottom;

  private IncludeMediafileBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMediafileAI, @NonNull ImageView ivMediafileDelete,
      @NonNull ImageView ivMediafileShare, @NonNull ImageView ivMediafileStartmedia,
      @NonNull RelativeLayout llMediafileBottom) {
    this.rootView = rootView;
    this.ivMediafileAI = ivMediafileAI;
    this.ivMediafileDelete = ivMediafileDelete;
    this.ivMediafileShare = ivMediafileShare;
    this.ivMediafileStartmedia = ivMediafileStartmedia;
    this.llMediafileBottom = llMediafileBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMediafileBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMediafileBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; parent only lends its layout parameters. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.include_mediafile_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMediafileBottomBinding bind(@NonNull View rootView) {
    int id;
    // If iv_mediafile_share is absent, for example, the two lookups before it succeed and the
    // break leaves id at R.id.iv_mediafile_share. iv_mediafile_startmedia is then never searched.
    missingId: {
      // R.id.ivMediafileAI is spelled in camel case, unlike the other IDs here. It must match the
      // ID declared in the layout, or this line will not compile.
      id = R.id.ivMediafileAI;
      ImageView ivMediafileAI = ViewBindings.findChildViewById(rootView, id);
      if (ivMediafileAI == null) {
        break missingId;
      }

      id = R.id.iv_mediafile_delete;
      ImageView ivMediafileDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivMediafileDelete == null) {
        break missingId;
      }

      id = R.id.iv_mediafile_share;
      ImageView ivMediafileShare = ViewBindings.findChildViewById(rootView, id);
      if (ivMediafileShare == null) {
        break missingId;
      }

      id = R.id.iv_mediafile_startmedia;
      ImageView ivMediafileStartmedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMediafileStartmedia == null) {
        break missingId;
      }

      // The root is reused here without a lookup, so it has no missing-ID check. The cast throws
      // ClassCastException if the root is another type.
      RelativeLayout llMediafileBottom = (RelativeLayout) rootView;

      return new IncludeMediafileBottomBinding((RelativeLayout) rootView, ivMediafileAI,
          ivMediafileDelete, ivMediafileShare, ivMediafileStartmedia, llMediafileBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
