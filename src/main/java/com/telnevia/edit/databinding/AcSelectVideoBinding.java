/*
 * Connects the video selection layout to code: inflate builds the ac_select_video tree and passes
 * its root to bind, which finds the video frame, title bar and select label by ID and stores them
 * in final fields. The first view not found ends the lookups with a NullPointerException naming
 * it.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class AcSelectVideoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout contentVideo;

  public final TitleBarBinding titleBar;

  public final TextView tvSelect;

  private AcSelectVideoBinding(LinearLayout rootView, FrameLayout contentVideo,
      TitleBarBinding titleBar, TextView tvSelect) {
    this.rootView = rootView;
    this.contentVideo = contentVideo;
    this.titleBar = titleBar;
    this.tvSelect = tvSelect;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AcSelectVideoBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to add getRoot() to a container;
    // without a parent the root's layout_* attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  public static AcSelectVideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_select_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AcSelectVideoBinding bind(View rootView) {
    // id holds the first view that was not found when breaking out of the block.
    int id;
    missingId: {
      // Checked first, so if this view and tv_select are both absent, contentVideo is the ID
      // reported.
      id = R.id.contentVideo;
      FrameLayout contentVideo = ViewBindings.findChildViewById(rootView, id);
      if (contentVideo == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AcSelectVideoBinding((LinearLayout) rootView, contentVideo, binding_titleBar,
          tvSelect);
    }
    // Gives the "package:type/entry" form, e.g. "com.telnevia.edit:id/contentVideo" when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
