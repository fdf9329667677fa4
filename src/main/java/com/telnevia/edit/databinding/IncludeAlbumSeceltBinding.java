/*
 * Binds the include_album_secelt layout, a LinearLayout root with two ImageViews, ivAlbumDelete
 * and ivAlbumSelectAll. The inflate methods hand the inflated tree to bind. bind finds the two
 * images by ID and fails with the missing ID if either one is absent. The root is exposed twice,
 * through getRoot and through llAlbumSelect, and both refer to the same object.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class IncludeAlbumSeceltBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlbumDelete;

  @NonNull
  public final ImageView ivAlbumSelectAll;

  @NonNull
  public final LinearLayout llAlbumSelect;

  private IncludeAlbumSeceltBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAlbumDelete, @NonNull ImageView ivAlbumSelectAll,
      @NonNull LinearLayout llAlbumSelect) {
    this.rootView = rootView;
    this.ivAlbumDelete = ivAlbumDelete;
    this.ivAlbumSelectAll = ivAlbumSelectAll;
    this.llAlbumSelect = llAlbumSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAlbumSeceltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAlbumSeceltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; parent only shapes its layout parameters. For the
    // same reason, parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.include_album_secelt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAlbumSeceltBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_album_delete;
      ImageView ivAlbumDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumDelete == null) {
        break missingId;
      }

      id = R.id.iv_album_select_all;
      ImageView ivAlbumSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumSelectAll == null) {
        break missingId;
      }

      // This field is taken from the root itself with no lookup, so no missing-ID check applies to
      // it. This cast, like the one below, throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout llAlbumSelect = (LinearLayout) rootView;

      return new IncludeAlbumSeceltBinding((LinearLayout) rootView, ivAlbumDelete, ivAlbumSelectAll,
          llAlbumSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
