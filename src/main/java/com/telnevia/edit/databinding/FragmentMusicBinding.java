/*
 * Holds typed references into the fragment_music layout: a LinearLayout root and four TextViews
 * with IDs tv_left_crop, tv_music_cycle, tv_music_split and tv_right_crop. All construction goes
 * through bind, either directly or after inflate creates the tree. bind resolves the four views in
 * a fixed order and builds the binding only when every one is found.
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

public final class FragmentMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLeftCrop;

  @NonNull
  public final TextView tvMusicCycle;

  @NonNull
  public final TextView tvMusicSplit;

  @NonNull
  public final TextView tvRightCrop;

  private FragmentMusicBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLeftCrop,
      @NonNull TextView tvMusicCycle, @NonNull TextView tvMusicSplit,
      @NonNull TextView tvRightCrop) {
    this.rootView = rootView;
    this.tvLeftCrop = tvLeftCrop;
    this.tvMusicCycle = tvMusicCycle;
    this.tvMusicSplit = tvMusicSplit;
    this.tvRightCrop = tvRightCrop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that container
    // without adding it. The conditional addView below does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run tv_left_crop, tv_music_cycle, tv_music_split, then tv_right_crop, and id
    // holds the current one. So if tv_music_split is missing, the error names it even when
    // tv_right_crop is also absent.
    missingId: {
      id = R.id.tv_left_crop;
      TextView tvLeftCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftCrop == null) {
        break missingId;
      }

      id = R.id.tv_music_cycle;
      TextView tvMusicCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicCycle == null) {
        break missingId;
      }

      id = R.id.tv_music_split;
      TextView tvMusicSplit = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicSplit == null) {
        break missingId;
      }

      id = R.id.tv_right_crop;
      TextView tvRightCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvRightCrop == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new FragmentMusicBinding((LinearLayout) rootView, tvLeftCrop, tvMusicCycle,
          tvMusicSplit, tvRightCrop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
