/*
 * Connects the ac_switch_works_file layout to code: its root is a ViSwichWorkRelativeLayout
 * exposed both as getRoot() and as rlSwitchWorksfile, and bind finds the single video player child
 * by ID.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViSwichWorkRelativeLayout;
import com.telnevia.edit.customize.videoPlayer.ViMediaFileGSYVideoPlayer;

public final class AcSwitchWorksFileBinding implements ViewBinding {
  private final ViSwichWorkRelativeLayout rootView;

  /**
   * Holds the same object as rootView.
   */
  public final ViSwichWorkRelativeLayout rlSwitchWorksfile;

  public final ViMediaFileGSYVideoPlayer videoPlayer;

  private AcSwitchWorksFileBinding(ViSwichWorkRelativeLayout rootView,
      ViSwichWorkRelativeLayout rlSwitchWorksfile, ViMediaFileGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.rlSwitchWorksfile = rlSwitchWorksfile;
    this.videoPlayer = videoPlayer;
  }

  @Override
  public ViSwichWorkRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no layout params from a container until the caller adds it
   * to one.
   */
  public static AcSwitchWorksFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AcSwitchWorksFileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_switch_works_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AcSwitchWorksFileBinding bind(View rootView) {
    // id holds the first view that was not found when breaking out of the block.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before the
      // missing-view check can run.
      ViSwichWorkRelativeLayout rlSwitchWorksfile = (ViSwichWorkRelativeLayout) rootView;

      id = R.id.videoPlayer;
      ViMediaFileGSYVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new AcSwitchWorksFileBinding((ViSwichWorkRelativeLayout) rootView, rlSwitchWorksfile,
          videoPlayer);
    }
    // id is set only to R.id.videoPlayer before the break, so this message always names
    // videoPlayer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
