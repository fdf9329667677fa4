/*
 * Connects the card_video_player layout to code: inflate builds the tree and bind finds nine child
 * views by ID. Among them are the text views current and total, two progress views, an ENPlayView,
 * and the surface and thumb containers. The lookups run in field order and stop at the first
 * missing view, which is reported by its resource name in a NullPointerException, so a built
 * binding never holds a null field.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

import moe.codeest.enviews.ENPlayView;

public final class CardVideoPlayerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * A plain ProgressBar under bottom_progressbar, separate from the SeekBar held in progress; the
   * two are distinct views with distinct IDs.
   */
  public final ProgressBar bottomProgressbar;

  public final TextView current;

  public final RelativeLayout layoutBottom;

  public final SeekBar progress;

  /**
   * ENPlayView comes from the enviews library; the view under the ID start must be of that type.
   */
  public final ENPlayView start;

  public final RelativeLayout surfaceContainer;

  /**
   * thumb is the RelativeLayout container and thumbImage the ImageView found by a separate ID; the
   * two lookups are independent.
   */
  public final RelativeLayout thumb;

  public final ImageView thumbImage;

  public final TextView total;

  private CardVideoPlayerBinding(RelativeLayout rootView, ProgressBar bottomProgressbar,
      TextView current, RelativeLayout layoutBottom, SeekBar progress, ENPlayView start,
      RelativeLayout surfaceContainer, RelativeLayout thumb, ImageView thumbImage, TextView total) {
    this.rootView = rootView;
    this.bottomProgressbar = bottomProgressbar;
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CardVideoPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, which bind needs;
    // attaching, if requested, is done by addView.
    View root = inflater.inflate(R.layout.card_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardVideoPlayerBinding bind(View rootView) {
    // id holds the first view that was not found when breaking out of the block.
    int id;
    missingId: {
      // Nine lookups follow in field order; e.g. with current and total both missing, current is
      // reported because it is checked second.
      id = R.id.bottom_progressbar;
      ProgressBar bottomProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressbar == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.start;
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

      // Argument order must match the constructor; layoutBottom, surfaceContainer and thumb share
      // the RelativeLayout type, so swapping them compiles but binds the wrong views.
      return new CardVideoPlayerBinding((RelativeLayout) rootView, bottomProgressbar, current,
          layoutBottom, progress, start, surfaceContainer, thumb, thumbImage, total);
    }
    // e.g. a layout missing surface_container reports "com.telnevia.edit:id/surface_container"
    // even if thumb is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
