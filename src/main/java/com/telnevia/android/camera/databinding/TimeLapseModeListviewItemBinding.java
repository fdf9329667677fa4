/*
 * Binds one item view of the time lapse mode list. inflate loads the item layout and passes its
 * root to bind, which looks up six required children in a fixed order. bind stores them with the
 * root in final fields. The first child that cannot be found stops the lookup, and a
 * NullPointerException reports its resource name. So an item layout missing any of these ids fails
 * at binding and not at later use. mask is a DelayPhotoMask and is found by the same id lookup as
 * the image and layout children.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.widget.DelayPhotoMask;

public final class TimeLapseModeListviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAddPhoto;

  @NonNull
  public final ImageView itemDeletePhoto;

  @NonNull
  public final ImageView itemPreview;

  @NonNull
  public final RelativeLayout layoutPreview;

  @NonNull
  public final DelayPhotoMask mask;

  @NonNull
  public final RelativeLayout reLayoutDelay;

  private TimeLapseModeListviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgAddPhoto, @NonNull ImageView itemDeletePhoto,
      @NonNull ImageView itemPreview, @NonNull RelativeLayout layoutPreview,
      @NonNull DelayPhotoMask mask, @NonNull RelativeLayout reLayoutDelay) {
    this.rootView = rootView;
    this.imgAddPhoto = imgAddPhoto;
    this.itemDeletePhoto = itemDeletePhoto;
    this.itemPreview = itemPreview;
    this.layoutPreview = layoutPreview;
    this.mask = mask;
    this.reLayoutDelay = reLayoutDelay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLapseModeListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLapseModeListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off returns the item root itself. The parent still supplies layout
    // params. Attaching is done by hand below when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.time_lapse_mode_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLapseModeListviewItemBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below with its id.
    int id;
    // id is set again before every lookup, so after a break it holds the id that was not found.
    // For example, if itemPreview is absent, the first two lookups succeed and the error names the
    // itemPreview id.
    missingId: {
      id = R.id.imgAddPhoto;
      ImageView imgAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgAddPhoto == null) {
        break missingId;
      }

      id = R.id.itemDeletePhoto;
      ImageView itemDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemDeletePhoto == null) {
        break missingId;
      }

      id = R.id.itemPreview;
      ImageView itemPreview = ViewBindings.findChildViewById(rootView, id);
      if (itemPreview == null) {
        break missingId;
      }

      id = R.id.layoutPreview;
      RelativeLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.mask;
      DelayPhotoMask mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.reLayoutDelay;
      RelativeLayout reLayoutDelay = ViewBindings.findChildViewById(rootView, id);
      if (reLayoutDelay == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new TimeLapseModeListviewItemBinding((RelativeLayout) rootView, imgAddPhoto,
          itemDeletePhoto, itemPreview, layoutPreview, mask, reLayoutDelay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
