/*
 * Binds the video_player_land layout, a RelativeLayout holding fourteen required views: five
 * images, three text views, three layouts, a seek bar, a frame container and an ENPlayView.
 * inflate builds the tree and hands the root to bind, which resolves each view by id in the order
 * of the fields and throws on the first one absent. The binding's fields are final once built, so
 * callers read them directly rather than searching the tree again.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class VideoPlayerLandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final ImageView lockScreen;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageView smallClose;

  /**
   * ENPlayView comes from the enviews library; bind requires it like any other child, so a layout
   * without R.id.start fails to bind.
   */
  @NonNull
  public final ENPlayView start;

  /**
   * Declared as FrameLayout here while the mediafile player binding types the same id as
   * RelativeLayout; each binding must match the view class used in its own layout.
   */
  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView tvTitle;

  private VideoPlayerLandBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backTiny,
      @NonNull TextView current, @NonNull ImageView ivFullscreen,
      @NonNull LinearLayout layoutBottom, @NonNull RelativeLayout layoutTop,
      @NonNull ImageView lockScreen, @NonNull SeekBar progress, @NonNull ImageView smallClose,
      @NonNull ENPlayView start, @NonNull FrameLayout surfaceContainer,
      @NonNull RelativeLayout thumb, @NonNull ImageView thumbImage, @NonNull TextView total,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backTiny = backTiny;
    this.current = current;
    this.ivFullscreen = ivFullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.lockScreen = lockScreen;
    this.progress = progress;
    this.smallClose = smallClose;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.thumbImage = thumbImage;
    this.total = total;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes inflate return this layout's root instead of parent,
    // which is what bind expects; a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.video_player_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerLandBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen lookups run in field order; the first null breaks out with id still set to that
    // view, so when several are missing only the earliest is named, for example layout_top is
    // reported ahead of progress.
    missingId: {
      id = R.id.back_tiny;
      ImageView backTiny = ViewBindings.findChildViewById(rootView, id);
      if (backTiny == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      ImageView lockScreen = ViewBindings.findChildViewById(rootView, id);
      if (lockScreen == null) {
        break missingId;
      }

      id = R.id.progress;
      // The generic lookup casts without checking, so a view with id progress that is not a
      // SeekBar throws ClassCastException on this assignment rather than the missing-view error.
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.small_close;
      ImageView smallClose = ViewBindings.findChildViewById(rootView, id);
      if (smallClose == null) {
        break missingId;
      }

      id = R.id.start;
      ENPlayView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Missing children are reported before the root's type is checked; a root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new VideoPlayerLandBinding((RelativeLayout) rootView, backTiny, current, ivFullscreen,
          layoutBottom, layoutTop, lockScreen, progress, smallClose, start, surfaceContainer, thumb,
          thumbImage, total, tvTitle);
    }
    // getResourceName gives the package-qualified name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
