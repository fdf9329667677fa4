/*
 * Binds camera_popuwindow_layout, whose LinearLayout root holds four RelativeLayouts, popuLayout1
 * to popuLayout4, and four ImageViews, imgCameraPopuView1 to imgCameraPopuView4. inflate creates
 * the tree and bind resolves all eight children by ID, checking the four image views first and
 * then the four layouts. The private constructor only stores what bind found. A caller gets either
 * a fully populated instance or a NullPointerException naming the first child that is absent.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class CameraPopuwindowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCameraPopuView1;

  @NonNull
  public final ImageView imgCameraPopuView2;

  @NonNull
  public final ImageView imgCameraPopuView3;

  @NonNull
  public final ImageView imgCameraPopuView4;

  @NonNull
  public final RelativeLayout popuLayout1;

  @NonNull
  public final RelativeLayout popuLayout2;

  @NonNull
  public final RelativeLayout popuLayout3;

  @NonNull
  public final RelativeLayout popuLayout4;

  private CameraPopuwindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCameraPopuView1, @NonNull ImageView imgCameraPopuView2,
      @NonNull ImageView imgCameraPopuView3, @NonNull ImageView imgCameraPopuView4,
      @NonNull RelativeLayout popuLayout1, @NonNull RelativeLayout popuLayout2,
      @NonNull RelativeLayout popuLayout3, @NonNull RelativeLayout popuLayout4) {
    this.rootView = rootView;
    this.imgCameraPopuView1 = imgCameraPopuView1;
    this.imgCameraPopuView2 = imgCameraPopuView2;
    this.imgCameraPopuView3 = imgCameraPopuView3;
    this.imgCameraPopuView4 = imgCameraPopuView4;
    this.popuLayout1 = popuLayout1;
    this.popuLayout2 = popuLayout2;
    this.popuLayout3 = popuLayout3;
    this.popuLayout4 = popuLayout4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPopuwindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not resolved against a
    // container and the returned view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPopuwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root itself; attaching afterwards with
    // addView keeps bind working on that root, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.camera_popuwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPopuwindowLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, and a break leaves it on the missing ID; for example,
    // if only popuLayout3 is absent, the first six lookups pass and the message names
    // popuLayout3's resource.
    missingId: {
      id = R.id.imgCameraPopuView1;
      ImageView imgCameraPopuView1 = ViewBindings.findChildViewById(rootView, id);
      if (imgCameraPopuView1 == null) {
        break missingId;
      }

      id = R.id.imgCameraPopuView2;
      ImageView imgCameraPopuView2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCameraPopuView2 == null) {
        break missingId;
      }

      id = R.id.imgCameraPopuView3;
      ImageView imgCameraPopuView3 = ViewBindings.findChildViewById(rootView, id);
      if (imgCameraPopuView3 == null) {
        break missingId;
      }

      id = R.id.imgCameraPopuView4;
      ImageView imgCameraPopuView4 = ViewBindings.findChildViewById(rootView, id);
      if (imgCameraPopuView4 == null) {
        break missingId;
      }

      // The layout containers are checked only after all four image views have been found.
      id = R.id.popuLayout1;
      RelativeLayout popuLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (popuLayout1 == null) {
        break missingId;
      }

      id = R.id.popuLayout2;
      RelativeLayout popuLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (popuLayout2 == null) {
        break missingId;
      }

      id = R.id.popuLayout3;
      RelativeLayout popuLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (popuLayout3 == null) {
        break missingId;
      }

      id = R.id.popuLayout4;
      RelativeLayout popuLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (popuLayout4 == null) {
        break missingId;
      }

      // Every argument is non-null here because each null check above exits the block; the root
      // must be a LinearLayout for the cast to succeed.
      return new CameraPopuwindowLayoutBinding((LinearLayout) rootView, imgCameraPopuView1,
          imgCameraPopuView2, imgCameraPopuView3, imgCameraPopuView4, popuLayout1, popuLayout2,
          popuLayout3, popuLayout4);
    }
    // Only reached through a break; getResourceName turns the numeric ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
