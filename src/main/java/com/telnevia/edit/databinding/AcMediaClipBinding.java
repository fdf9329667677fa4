/*
 * Gives callers typed, final references to the views of the ac_media_clip layout so they need no
 * lookups of their own. Either inflate overload inflates the layout without attaching it, adds it
 * to a parent if asked, and then passes the root to bind. bind finds each required child by id in
 * a fixed order and calls the private constructor only when every lookup succeeds, so a returned
 * instance never holds a null field. The first id it cannot find stops the lookups and raises a
 * NullPointerException that names that id.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViSlideBottomLayout;
import com.telnevia.edit.customize.timescale.ViScaleHorizontalScrollView;
import com.telnevia.edit.customize.timescale.ViScaleView;
import com.telnevia.edit.customize.volumeview.ViVolumeView;
import com.telnevia.edit.mssdk.DrawRect;
import com.telnevia.edit.mssdk.LiveWindow;

/**
 * Has no behavior beyond exposing views: each field is final and set once, so a binding stays tied
 * to the one view tree it was built from.
 */
public final class AcMediaClipBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object that was passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawRect drawRectView;

  @NonNull
  public final FrameLayout frameEffect;

  @NonNull
  public final ImageView ivAddClip;

  @NonNull
  public final ImageView ivAddEffect;

  @NonNull
  public final ImageView ivAddMusic;

  @NonNull
  public final ImageView ivAddSticker;

  @NonNull
  public final ImageView ivAddText;

  @NonNull
  public final ImageView ivAntiRetreat;

  @NonNull
  public final ImageView ivPaly;

  @NonNull
  public final ImageView ivRetreat;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivTolast;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final LiveWindow livewindow;

  @NonNull
  public final LinearLayout llAddEffect;

  @NonNull
  public final LinearLayout llRootVolume;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RecyclerView recyclerviewClip;

  @NonNull
  public final RelativeLayout rootClipScale;

  @NonNull
  public final LinearLayout rootEditControl;

  @NonNull
  public final RelativeLayout rootLivewindow;

  @NonNull
  public final RelativeLayout rootMediaInit;

  @NonNull
  public final RelativeLayout rootMediaUi;

  @NonNull
  public final ViScaleHorizontalScrollView scaleScrollView;

  @NonNull
  public final ViScaleView scaleview;

  @NonNull
  public final ViSlideBottomLayout slideLayout;

  @NonNull
  public final TextView tvAddMediafile;

  @NonNull
  public final TextView tvClipTime;

  @NonNull
  public final TextView tvVolume;

  @NonNull
  public final View viewBgNull;

  @NonNull
  public final View viewLineBottom;

  @NonNull
  public final View viewLineTop;

  @NonNull
  public final ViVolumeView volumeView;

  /**
   * Private, so bind is the only way to build an instance, and every argument has been
   * null-checked first. Many neighbouring parameters share a type, such as the ImageViews, so the
   * argument order in bind must match this list exactly. A swap would still compile and silently
   * cross two fields.
   */
  private AcMediaClipBinding(@NonNull RelativeLayout rootView, @NonNull DrawRect drawRectView,
      @NonNull FrameLayout frameEffect, @NonNull ImageView ivAddClip,
      @NonNull ImageView ivAddEffect, @NonNull ImageView ivAddMusic,
      @NonNull ImageView ivAddSticker, @NonNull ImageView ivAddText,
      @NonNull ImageView ivAntiRetreat, @NonNull ImageView ivPaly, @NonNull ImageView ivRetreat,
      @NonNull ImageView ivSetting, @NonNull ImageView ivTolast, @NonNull ImageView ivVolume,
      @NonNull LiveWindow livewindow, @NonNull LinearLayout llAddEffect,
      @NonNull LinearLayout llRootVolume, @NonNull RecyclerView recyclerview,
      @NonNull RecyclerView recyclerviewClip, @NonNull RelativeLayout rootClipScale,
      @NonNull LinearLayout rootEditControl, @NonNull RelativeLayout rootLivewindow,
      @NonNull RelativeLayout rootMediaInit, @NonNull RelativeLayout rootMediaUi,
      @NonNull ViScaleHorizontalScrollView scaleScrollView, @NonNull ViScaleView scaleview,
      @NonNull ViSlideBottomLayout slideLayout, @NonNull TextView tvAddMediafile,
      @NonNull TextView tvClipTime, @NonNull TextView tvVolume, @NonNull View viewBgNull,
      @NonNull View viewLineBottom, @NonNull View viewLineTop,
      @NonNull ViVolumeView volumeView) {
    this.rootView = rootView;
    this.drawRectView = drawRectView;
    this.frameEffect = frameEffect;
    this.ivAddClip = ivAddClip;
    this.ivAddEffect = ivAddEffect;
    this.ivAddMusic = ivAddMusic;
    this.ivAddSticker = ivAddSticker;
    this.ivAddText = ivAddText;
    this.ivAntiRetreat = ivAntiRetreat;
    this.ivPaly = ivPaly;
    this.ivRetreat = ivRetreat;
    this.ivSetting = ivSetting;
    this.ivTolast = ivTolast;
    this.ivVolume = ivVolume;
    this.livewindow = livewindow;
    this.llAddEffect = llAddEffect;
    this.llRootVolume = llRootVolume;
    this.recyclerview = recyclerview;
    this.recyclerviewClip = recyclerviewClip;
    this.rootClipScale = rootClipScale;
    this.rootEditControl = rootEditControl;
    this.rootLivewindow = rootLivewindow;
    this.rootMediaInit = rootMediaInit;
    this.rootMediaUi = rootMediaUi;
    this.scaleScrollView = scaleScrollView;
    this.scaleview = scaleview;
    this.slideLayout = slideLayout;
    this.tvAddMediafile = tvAddMediafile;
    this.tvClipTime = tvClipTime;
    this.tvVolume = tvVolume;
    this.viewBgNull = viewBgNull;
    this.viewLineBottom = viewLineBottom;
    this.viewLineTop = viewLineTop;
    this.volumeView = volumeView;
  }

  /**
   * Narrows the View return type of the ViewBinding contract to RelativeLayout, so callers get the
   * concrete root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and attachToParent false. The
   * root's own layout attributes are then not turned into LayoutParams, and the caller must attach
   * the returned root itself.
   */
  @NonNull
  public static AcMediaClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcMediaClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true the inflater would return the parent rather
    // than the inflated view, and bind needs the inflated root. A non-null parent is still used
    // here to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.ac_media_clip, parent, false);
    // Attaching calls addView on parent directly, so attachToParent true requires a non-null
    // parent; with false the parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any required id fails here, with the exception thrown by bind.
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout, not only one from inflate. Each call repeats
   * every lookup and returns a new binding; nothing is cached.
   */
  @NonNull
  public static AcMediaClipBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id set to that view's id.
    int id;
    // Each failed lookup breaks out to the shared throw below the block, so reaching the return
    // inside means every lookup succeeded.
    missingId: {
      // The ids are tried alphabetically by id name, and only the first missing one in that order
      // is reported. For example, if frame_effect and volume_view are both absent, the message
      // names frame_effect.
      id = R.id.draw_rect_view;
      // findChildViewById searches the children of rootView and their descendants, never rootView
      // itself. If rootView is not a ViewGroup, every lookup returns null and this first id is
      // reported. A view with this id but another class fails with ClassCastException at this
      // assignment, not with the missing-view message.
      DrawRect drawRectView = ViewBindings.findChildViewById(rootView, id);
      if (drawRectView == null) {
        break missingId;
      }

      id = R.id.frame_effect;
      FrameLayout frameEffect = ViewBindings.findChildViewById(rootView, id);
      if (frameEffect == null) {
        break missingId;
      }

      id = R.id.iv_add_clip;
      ImageView ivAddClip = ViewBindings.findChildViewById(rootView, id);
      if (ivAddClip == null) {
        break missingId;
      }

      id = R.id.iv_add_effect;
      ImageView ivAddEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivAddEffect == null) {
        break missingId;
      }

      id = R.id.iv_add_music;
      ImageView ivAddMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivAddMusic == null) {
        break missingId;
      }

      id = R.id.iv_add_sticker;
      ImageView ivAddSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSticker == null) {
        break missingId;
      }

      id = R.id.iv_add_text;
      ImageView ivAddText = ViewBindings.findChildViewById(rootView, id);
      if (ivAddText == null) {
        break missingId;
      }

      id = R.id.iv_anti_retreat;
      ImageView ivAntiRetreat = ViewBindings.findChildViewById(rootView, id);
      if (ivAntiRetreat == null) {
        break missingId;
      }

      id = R.id.iv_paly;
      ImageView ivPaly = ViewBindings.findChildViewById(rootView, id);
      if (ivPaly == null) {
        break missingId;
      }

      id = R.id.iv_retreat;
      ImageView ivRetreat = ViewBindings.findChildViewById(rootView, id);
      if (ivRetreat == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_tolast;
      ImageView ivTolast = ViewBindings.findChildViewById(rootView, id);
      if (ivTolast == null) {
        break missingId;
      }

      id = R.id.iv_volume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      // The same id is looked up by AcSelectClipBinding, but each lookup is limited to its own
      // rootView's tree, so the two bindings never reach each other's views.
      id = R.id.livewindow;
      LiveWindow livewindow = ViewBindings.findChildViewById(rootView, id);
      if (livewindow == null) {
        break missingId;
      }

      id = R.id.ll_add_effect;
      LinearLayout llAddEffect = ViewBindings.findChildViewById(rootView, id);
      if (llAddEffect == null) {
        break missingId;
      }

      id = R.id.ll_root_volume;
      LinearLayout llRootVolume = ViewBindings.findChildViewById(rootView, id);
      if (llRootVolume == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // recyclerview and recyclerviewClip have the same type, so only the id decides which
      // RecyclerView lands in which field.
      id = R.id.recyclerviewClip;
      RecyclerView recyclerviewClip = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewClip == null) {
        break missingId;
      }

      id = R.id.root_clip_scale;
      RelativeLayout rootClipScale = ViewBindings.findChildViewById(rootView, id);
      if (rootClipScale == null) {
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

      id = R.id.root_media_ui;
      RelativeLayout rootMediaUi = ViewBindings.findChildViewById(rootView, id);
      if (rootMediaUi == null) {
        break missingId;
      }

      id = R.id.scaleScrollView;
      ViScaleHorizontalScrollView scaleScrollView = ViewBindings.findChildViewById(rootView, id);
      if (scaleScrollView == null) {
        break missingId;
      }

      id = R.id.scaleview;
      ViScaleView scaleview = ViewBindings.findChildViewById(rootView, id);
      if (scaleview == null) {
        break missingId;
      }

      id = R.id.slideLayout;
      ViSlideBottomLayout slideLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideLayout == null) {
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

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.view_bg_null;
      View viewBgNull = ViewBindings.findChildViewById(rootView, id);
      if (viewBgNull == null) {
        break missingId;
      }

      id = R.id.view_line_bottom;
      View viewLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewLineBottom == null) {
        break missingId;
      }

      id = R.id.view_line_top;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      id = R.id.volume_view;
      ViVolumeView volumeView = ViewBindings.findChildViewById(rootView, id);
      if (volumeView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups succeed. A ViewGroup root of another
      // type therefore passes every lookup and then fails here with ClassCastException.
      return new AcMediaClipBinding((RelativeLayout) rootView, drawRectView, frameEffect, ivAddClip,
          ivAddEffect, ivAddMusic, ivAddSticker, ivAddText, ivAntiRetreat, ivPaly, ivRetreat,
          ivSetting, ivTolast, ivVolume, livewindow, llAddEffect, llRootVolume, recyclerview,
          recyclerviewClip, rootClipScale, rootEditControl, rootLivewindow, rootMediaInit,
          rootMediaUi, scaleScrollView, scaleview, slideLayout, tvAddMediafile, tvClipTime,
          tvVolume, viewBgNull, viewLineBottom, viewLineTop, volumeView);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    // getResourceName turns it into its package:type/entry name, so the message shows the layout
    // id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; callers that want to recover must catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
