/*
 * Exposes the views of the ac_select_clip layout under a RelativeLayout root, including an
 * AppBarLayout from the Material library. inflate inflates without attaching, optionally calls
 * addView, and hands the root to bind. bind looks up each id in a fixed order and builds the
 * binding through the private constructor only when all are found, otherwise it throws naming the
 * first missing id.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.mssdk.LiveWindow;
import com.telnevia.edit.mssdk.timelineeditor.NvsTimelineEditor;
import com.google.android.material.appbar.AppBarLayout;

public final class AcSelectClipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LiveWindow livewindow;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final NvsTimelineEditor timelineEditor;

  @NonNull
  public final TextView tvSelect;

  /**
   * Only bind calls this, so every field is non-null once a binding exists.
   */
  private AcSelectClipBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LiveWindow livewindow, @NonNull RecyclerView recyclerview,
      @NonNull NvsTimelineEditor timelineEditor, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.livewindow = livewindow;
    this.recyclerview = recyclerview;
    this.timelineEditor = timelineEditor;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcSelectClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcSelectClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflated view, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.ac_select_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcSelectClipBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id set to that view's id.
    int id;
    missingId: {
      // appBar is checked first, so a layout missing it reports appBar even if later views are
      // missing too.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // This id, livewindow, differs from the live_window id used by AcSelectCoverBinding. A
      // layout that uses the other spelling fails here with the missing-view message.
      id = R.id.livewindow;
      LiveWindow livewindow = ViewBindings.findChildViewById(rootView, id);
      if (livewindow == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // timeline_editor is the same id that AcSelectCoverBinding looks up; each lookup is limited
      // to its own root's tree.
      id = R.id.timeline_editor;
      NvsTimelineEditor timelineEditor = ViewBindings.findChildViewById(rootView, id);
      if (timelineEditor == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all five lookups, so a wrong root type raises
      // ClassCastException, not the missing-view error.
      return new AcSelectClipBinding((RelativeLayout) rootView, appBar, livewindow, recyclerview,
          timelineEditor, tvSelect);
    }
    // id is the first of the five ids whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
