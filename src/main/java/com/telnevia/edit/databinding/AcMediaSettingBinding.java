/*
 * Exposes five child views of the ac_media_setting layout under a LinearLayout root. The inflate
 * overloads inflate without attaching, optionally add the root to a parent, and pass it to bind.
 * bind checks the ids in a fixed order and either builds the binding through the private
 * constructor or throws for the first id it cannot find.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class AcMediaSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView filterRecycleview;

  @NonNull
  public final RelativeLayout rlVideoResolution;

  @NonNull
  public final ToggleButton tbBlackFadeIn;

  @NonNull
  public final ToggleButton tbFadeOutToBlack;

  @NonNull
  public final TextView tvVideoResolution;

  /**
   * tbBlackFadeIn and tbFadeOutToBlack are adjacent ToggleButton parameters, so the call in bind
   * must keep them in this order. A swap compiles and quietly crosses the two fields.
   */
  private AcMediaSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView filterRecycleview, @NonNull RelativeLayout rlVideoResolution,
      @NonNull ToggleButton tbBlackFadeIn, @NonNull ToggleButton tbFadeOutToBlack,
      @NonNull TextView tvVideoResolution) {
    this.rootView = rootView;
    this.filterRecycleview = filterRecycleview;
    this.rlVideoResolution = rlVideoResolution;
    this.tbBlackFadeIn = tbBlackFadeIn;
    this.tbFadeOutToBlack = tbFadeOutToBlack;
    this.tvVideoResolution = tvVideoResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcMediaSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcMediaSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated view, which bind needs; with true
    // it would return the parent.
    View root = inflater.inflate(R.layout.ac_media_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // attachToParent true with a null parent fails at addView before bind runs.
    return bind(root);
  }

  @NonNull
  public static AcMediaSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id set to that view's id.
    int id;
    missingId: {
      // Order only affects reporting: if filter_recycleview and tv_video_resolution are both
      // missing, the message names filter_recycleview.
      id = R.id.filter_recycleview;
      RecyclerView filterRecycleview = ViewBindings.findChildViewById(rootView, id);
      if (filterRecycleview == null) {
        break missingId;
      }

      id = R.id.rl_video_resolution;
      RelativeLayout rlVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoResolution == null) {
        break missingId;
      }

      id = R.id.tb_black_fade_in;
      ToggleButton tbBlackFadeIn = ViewBindings.findChildViewById(rootView, id);
      if (tbBlackFadeIn == null) {
        break missingId;
      }

      id = R.id.tb_fade_out_to_black;
      ToggleButton tbFadeOutToBlack = ViewBindings.findChildViewById(rootView, id);
      if (tbFadeOutToBlack == null) {
        break missingId;
      }

      id = R.id.tv_video_resolution;
      TextView tvVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoResolution == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast then requires the root to be a
      // LinearLayout.
      return new AcMediaSettingBinding((LinearLayout) rootView, filterRecycleview,
          rlVideoResolution, tbBlackFadeIn, tbFadeOutToBlack, tvVideoResolution);
    }
    // id holds whichever of the five ids failed first, and that id is the one turned into a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
