/*
 * Binds the item_big_media_photo layout, a RelativeLayout root holding one PhotoView from the
 * chrisbanes photoview library. inflate builds the tree and hands it to bind, which finds the
 * PhotoView by ID and wraps it together with the root. Callers then reach the image through
 * imgMediaPhoto and the root through getRoot.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class ItemBigMediaPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView imgMediaPhoto;

  private ItemBigMediaPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoView imgMediaPhoto) {
    this.rootView = rootView;
    this.imgMediaPhoto = imgMediaPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBigMediaPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBigMediaPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout parameters and never attaches the view.
    // Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_big_media_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBigMediaPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_media_photo;
      PhotoView imgMediaPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgMediaPhoto == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, which is a
      // different failure from the missing-view error below.
      return new ItemBigMediaPhotoBinding((RelativeLayout) rootView, imgMediaPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
