/*
 * Binds the video_player_mediafile layout: a RelativeLayout root with two time labels, a seek bar,
 * a surface container, a thumbnail holder and image, a bottom layout and an ENPlayView. inflate
 * builds the tree and passes its root to bind, which resolves all eight children by id and either
 * returns the filled binding or throws naming the first missing one.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

import moe.codeest.enviews.ENPlayView;

public final class VideoPlayerMediafileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView current;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ENPlayView start;

  /**
   * Typed as RelativeLayout for this layout; a surface_container of another class would fail with
   * ClassCastException during bind.
   */
  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView total;

  private VideoPlayerMediafileBinding(@NonNull RelativeLayout rootView, @NonNull TextView current,
      @NonNull LinearLayout layoutBottom, @NonNull SeekBar progress, @NonNull ENPlayView start,
      @NonNull RelativeLayout surfaceContainer, @NonNull RelativeLayout thumb,
      @NonNull ImageView thumbImage, @NonNull TextView total) {
    this.rootView = rootView;
    this.current = current;
    this.layoutBottom = layoutBottom;
    this.progress = progress;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.thumbImage = thumbImage;
    this.total = total;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerMediafileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerMediafileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate never attaches, so the returned view is the layout root that bind needs; with
    // attachToParent true the caller must supply a parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.video_player_mediafile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerMediafileBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so when the block is left by break, id names exactly
    // the failed lookup; a layout lacking both thumbImage and total reports thumbImage, which is
    // checked earlier.
    missingId: {
      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.start;
      // Lookups search beneath rootView, so ids shared with other player layouts, such as start
      // and progress, resolve only within this inflated tree.
      ENPlayView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.surface_container;
      RelativeLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // All eight lookups passed, so every argument is non-null; the root is cast last and throws
      // ClassCastException if it is not a RelativeLayout.
      return new VideoPlayerMediafileBinding((RelativeLayout) rootView, current, layoutBottom,
          progress, start, surfaceContainer, thumb, thumbImage, total);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
