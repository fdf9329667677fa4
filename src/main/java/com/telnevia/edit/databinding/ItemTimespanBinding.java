/*
 * Maps the item_timespan layout to typed fields: a RelativeLayout root holding three ImageViews, a
 * RelativeLayout, a LinearLayout and a TextView. The inflate overloads create the tree and call
 * bind, which resolves the six children one at a time. The holder is built only if every lookup
 * finds its view; otherwise the ID of the first absent one ends up in the thrown message.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class ItemTimespanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMediaLeft;

  @NonNull
  public final ImageView ivMediaRight;

  @NonNull
  public final ImageView ivMeidaClip;

  @NonNull
  public final RelativeLayout llMediaClip;

  @NonNull
  public final LinearLayout rlMediaClip;

  @NonNull
  public final TextView tvTypeDetailed;

  private ItemTimespanBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMediaLeft,
      @NonNull ImageView ivMediaRight, @NonNull ImageView ivMeidaClip,
      @NonNull RelativeLayout llMediaClip, @NonNull LinearLayout rlMediaClip,
      @NonNull TextView tvTypeDetailed) {
    this.rootView = rootView;
    this.ivMediaLeft = ivMediaLeft;
    this.ivMediaRight = ivMediaRight;
    this.ivMeidaClip = ivMeidaClip;
    this.llMediaClip = llMediaClip;
    this.rlMediaClip = rlMediaClip;
    this.tvTypeDetailed = tvTypeDetailed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimespanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimespanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_timespan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimespanBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Six IDs are checked in this fixed order, iv_media_left first and tv_type_detailed last.
      // When several are absent, only the earliest is reported: for example, if iv_meida_clip and
      // tv_type_detailed are both absent, the message names iv_meida_clip.
      id = R.id.iv_media_left;
      ImageView ivMediaLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaLeft == null) {
        break missingId;
      }

      id = R.id.iv_media_right;
      ImageView ivMediaRight = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaRight == null) {
        break missingId;
      }

      id = R.id.iv_meida_clip;
      ImageView ivMeidaClip = ViewBindings.findChildViewById(rootView, id);
      if (ivMeidaClip == null) {
        break missingId;
      }

      // The declared types must match the layout: ll_media_clip must be a RelativeLayout and
      // rl_media_clip a LinearLayout. Otherwise the assignment throws ClassCastException instead
      // of the missing-view exception.
      id = R.id.ll_media_clip;
      RelativeLayout llMediaClip = ViewBindings.findChildViewById(rootView, id);
      if (llMediaClip == null) {
        break missingId;
      }

      id = R.id.rl_media_clip;
      LinearLayout rlMediaClip = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaClip == null) {
        break missingId;
      }

      id = R.id.tv_type_detailed;
      TextView tvTypeDetailed = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeDetailed == null) {
        break missingId;
      }

      // The constructor takes the views in the same order as the fields, so adding a view means
      // adding a lookup above, a field and a constructor parameter together.
      return new ItemTimespanBinding((RelativeLayout) rootView, ivMediaLeft, ivMediaRight,
          ivMeidaClip, llMediaClip, rlMediaClip, tvTypeDetailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
