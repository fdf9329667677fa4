/*
 * Binds the item_big_media_video layout, a RelativeLayout root holding one
 * ViMediaFileGSYVideoPlayer under the ID videoPlayer. Inflating through either inflate method, or
 * binding a view made elsewhere, yields an object whose videoPlayer field and getRoot both point
 * into that one tree.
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
import com.telnevia.edit.customize.videoPlayer.ViMediaFileGSYVideoPlayer;

public final class ItemBigMediaVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViMediaFileGSYVideoPlayer videoPlayer;

  private ItemBigMediaVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ViMediaFileGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBigMediaVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBigMediaVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters, since the inflater is told not to attach.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_big_media_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBigMediaVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.videoPlayer;
      // If a view with this ID exists but is not a ViMediaFileGSYVideoPlayer, this assignment
      // throws ClassCastException instead of taking the null branch.
      ViMediaFileGSYVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new ItemBigMediaVideoBinding((RelativeLayout) rootView, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
