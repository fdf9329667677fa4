/*
 * Exposes the four child views of the ac_select_cover layout under a LinearLayout root. Inflation
 * never attaches through the inflater; an optional addView attaches the root, and bind then
 * resolves the ids in order. bind either constructs the binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.mssdk.LiveWindow;
import com.telnevia.edit.mssdk.timelineeditor.NvsTimelineEditor;

public final class AcSelectCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LiveWindow liveWindow;

  @NonNull
  public final NvsTimelineEditor timelineEditor;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvMakeCover;

  /**
   * tvCancle and tvMakeCover are both TextViews, so the argument order in bind must match this
   * order. A swap compiles and silently crosses the two fields.
   */
  private AcSelectCoverBinding(@NonNull LinearLayout rootView, @NonNull LiveWindow liveWindow,
      @NonNull NvsTimelineEditor timelineEditor, @NonNull TextView tvCancle,
      @NonNull TextView tvMakeCover) {
    this.rootView = rootView;
    this.liveWindow = liveWindow;
    this.timelineEditor = timelineEditor;
    this.tvCancle = tvCancle;
    this.tvMakeCover = tvMakeCover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcSelectCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcSelectCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.ac_select_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcSelectCoverBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id set to that view's id.
    int id;
    missingId: {
      // The id is live_window, not livewindow as in the other bindings, so a layout using that
      // other id fails here.
      id = R.id.live_window;
      LiveWindow liveWindow = ViewBindings.findChildViewById(rootView, id);
      if (liveWindow == null) {
        break missingId;
      }

      id = R.id.timeline_editor;
      NvsTimelineEditor timelineEditor = ViewBindings.findChildViewById(rootView, id);
      if (timelineEditor == null) {
        break missingId;
      }

      // Lookups after a failure never run. For example, if tv_cancle is missing, tv_make_cover is
      // not checked at all.
      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_make_cover;
      TextView tvMakeCover = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeCover == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all four views are found.
      return new AcSelectCoverBinding((LinearLayout) rootView, liveWindow, timelineEditor, tvCancle,
          tvMakeCover);
    }
    // Reached only through a break, with id set to the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
