/*
 * Connects the editing layout ac_smart_meida to code: inflate builds the tree and bind looks up
 * eighteen child views by ID, from the DrawRect and LiveWindow views to the two recycler views,
 * image views, labels and plain views. Each lookup runs in the same order as the fields are
 * declared, and the first one that returns null jumps past the return to the error path. The
 * private constructor therefore only ever receives non-null views. The root itself is not looked
 * up; it is cast to RelativeLayout when the binding is built.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.mssdk.DrawRect;
import com.telnevia.edit.mssdk.LiveWindow;

public final class AcSmartMeidaBinding implements ViewBinding {
  /**
   * The layout's top element, returned by getRoot; every other field is a descendant of it.
   */
  private final RelativeLayout rootView;

  /**
   * DrawRect and LiveWindow are the app's own view classes; the views under these IDs must be of
   * those types or the assignment throws ClassCastException.
   */
  public final DrawRect drawRectView;

  public final ImageView ivAddEffect;

  public final ImageView ivAddText;

  public final ImageView ivItemDelete;

  public final ImageView ivPaly;

  public final ImageView ivRenew;

  public final ImageView ivVolume;

  public final LiveWindow livewindow;

  public final RecyclerView recyclerviewClip;

  public final RecyclerView recyclerviewMusic;

  public final LinearLayout rootEditControl;

  public final RelativeLayout rootLivewindow;

  public final RelativeLayout rootMediaInit;

  public final HorizontalScrollView scrollView;

  public final TextView tvAddMediafile;

  public final TextView tvClipTime;

  /**
   * Typed as plain View, so any view class placed under view_bg_null satisfies the lookup.
   */
  public final View viewBgNull;

  public final View viewLineTop;

  /**
   * Private and unchecked: only bind calls it, after proving each argument non-null, so no field
   * of a built binding is null.
   */
  private AcSmartMeidaBinding(RelativeLayout rootView, DrawRect drawRectView, ImageView ivAddEffect,
      ImageView ivAddText, ImageView ivItemDelete, ImageView ivPaly, ImageView ivRenew,
      ImageView ivVolume, LiveWindow livewindow, RecyclerView recyclerviewClip,
      RecyclerView recyclerviewMusic, LinearLayout rootEditControl, RelativeLayout rootLivewindow,
      RelativeLayout rootMediaInit, HorizontalScrollView scrollView, TextView tvAddMediafile,
      TextView tvClipTime, View viewBgNull, View viewLineTop) {
    this.rootView = rootView;
    this.drawRectView = drawRectView;
    this.ivAddEffect = ivAddEffect;
    this.ivAddText = ivAddText;
    this.ivItemDelete = ivItemDelete;
    this.ivPaly = ivPaly;
    this.ivRenew = ivRenew;
    this.ivVolume = ivVolume;
    this.livewindow = livewindow;
    this.recyclerviewClip = recyclerviewClip;
    this.recyclerviewMusic = recyclerviewMusic;
    this.rootEditControl = rootEditControl;
    this.rootLivewindow = rootLivewindow;
    this.rootMediaInit = rootMediaInit;
    this.scrollView = scrollView;
    this.tvAddMediafile = tvAddMediafile;
    this.tvClipTime = tvClipTime;
    this.viewBgNull = viewBgNull;
    this.viewLineTop = viewLineTop;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AcSmartMeidaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AcSmartMeidaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the inflater returns this layout's
    // own root rather than the parent, which bind requires.
    View root = inflater.inflate(R.layout.ac_smart_meida, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AcSmartMeidaBinding bind(View rootView) {
    // id holds the first view that was not found when breaking out of the block.
    int id;
    missingId: {
      // Lookup order follows field order; e.g. with both iv_renew and view_line_top missing, the
      // exception names iv_renew because it is checked sixth and the search stops there.
      id = R.id.draw_rect_view;
      DrawRect drawRectView = ViewBindings.findChildViewById(rootView, id);
      if (drawRectView == null) {
        break missingId;
      }

      id = R.id.iv_add_effect;
      ImageView ivAddEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivAddEffect == null) {
        break missingId;
      }

      id = R.id.iv_add_text;
      ImageView ivAddText = ViewBindings.findChildViewById(rootView, id);
      if (ivAddText == null) {
        break missingId;
      }

      id = R.id.iv_item_delete;
      ImageView ivItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDelete == null) {
        break missingId;
      }

      id = R.id.iv_paly;
      ImageView ivPaly = ViewBindings.findChildViewById(rootView, id);
      if (ivPaly == null) {
        break missingId;
      }

      id = R.id.iv_renew;
      ImageView ivRenew = ViewBindings.findChildViewById(rootView, id);
      if (ivRenew == null) {
        break missingId;
      }

      id = R.id.iv_volume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      // findChildViewById searches all of the root's descendants, so a LiveWindow nested anywhere
      // under the root is found, not only a direct child.
      id = R.id.livewindow;
      LiveWindow livewindow = ViewBindings.findChildViewById(rootView, id);
      if (livewindow == null) {
        break missingId;
      }

      id = R.id.recyclerview_clip;
      RecyclerView recyclerviewClip = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewClip == null) {
        break missingId;
      }

      id = R.id.recyclerview_music;
      RecyclerView recyclerviewMusic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMusic == null) {
        break missingId;
      }

      id = R.id.root_edit_control;
      LinearLayout rootEditControl = ViewBindings.findChildViewById(rootView, id);
      if (rootEditControl == null) {
        break missingId;
      }

      id = R.id.root_livewindow;
      RelativeLayout rootLivewindow = ViewBindings.findChildViewById(rootView, id);
      if (rootLivewindow == null) {
        break missingId;
      }

      id = R.id.root_media_init;
      RelativeLayout rootMediaInit = ViewBindings.findChildViewById(rootView, id);
      if (rootMediaInit == null) {
        break missingId;
      }

      // This ID is scrollView in camel case, unlike the snake_case IDs around it, so the layout
      // must keep exactly that form.
      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_add_mediafile;
      TextView tvAddMediafile = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMediafile == null) {
        break missingId;
      }

      id = R.id.tv_clip_time;
      TextView tvClipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvClipTime == null) {
        break missingId;
      }

      // view_bg_null and view_line_top are the last two checks, so a missing one is reported only
      // after all sixteen earlier views were found.
      id = R.id.view_bg_null;
      View viewBgNull = ViewBindings.findChildViewById(rootView, id);
      if (viewBgNull == null) {
        break missingId;
      }

      id = R.id.view_line_top;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; swapping two ImageViews such as
      // ivAddText and ivItemDelete still compiles but wires each field to the other view.
      return new AcSmartMeidaBinding((RelativeLayout) rootView, drawRectView, ivAddEffect, ivAddText,
          ivItemDelete, ivPaly, ivRenew, ivVolume, livewindow, recyclerviewClip, recyclerviewMusic,
          rootEditControl, rootLivewindow, rootMediaInit, scrollView, tvAddMediafile, tvClipTime,
          viewBgNull, viewLineTop);
    }
    // e.g. a missing tv_clip_time yields "Missing required view with ID:
    // com.telnevia.edit:id/tv_clip_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
