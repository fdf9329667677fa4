/*
 * Binds the gimbal settings dialog layout, a ScrollView root holding fourteen required child
 * views. Among them are buttons, including a RoundButton from a third-party widget library, radio
 * buttons together with their RadioGroup, layout sections and text views. Both inflate overloads
 * end in bind. bind looks up every child in turn and returns a binding only when all fourteen are
 * found; otherwise it throws with the name of the first missing ID.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundButton;

import com.telnevia.gimbal.R;

public final class DialogGimbalSettingsNewBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot(), which is typed as ScrollView so
   * callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RoundButton btAdvanceSettings;

  @NonNull
  public final Button btHeadingReverse;

  @NonNull
  public final Button btPitchReverse;

  @NonNull
  public final ImageView ivGimbalBack;

  @NonNull
  public final View lineCustom;

  @NonNull
  public final LinearLayout llFollowSetting;

  @NonNull
  public final LinearLayout llSceneCustom;

  @NonNull
  public final RadioButton rbSettingsCustom;

  @NonNull
  public final RadioButton rbSettingsNormal;

  @NonNull
  public final RadioButton rbSettingsSmooth;

  @NonNull
  public final RadioButton rbSettingsSport;

  @NonNull
  public final RadioGroup rgGimbalMode;

  @NonNull
  public final TextView tvGimbalSettingTip;

  @NonNull
  public final TextView tvSave;

  private DialogGimbalSettingsNewBinding(@NonNull ScrollView rootView,
      @NonNull RoundButton btAdvanceSettings, @NonNull Button btHeadingReverse,
      @NonNull Button btPitchReverse, @NonNull ImageView ivGimbalBack,
      @NonNull View lineCustom, @NonNull LinearLayout llFollowSetting,
      @NonNull LinearLayout llSceneCustom, @NonNull RadioButton rbSettingsCustom,
      @NonNull RadioButton rbSettingsNormal, @NonNull RadioButton rbSettingsSmooth,
      @NonNull RadioButton rbSettingsSport, @NonNull RadioGroup rgGimbalMode,
      @NonNull TextView tvGimbalSettingTip, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.btAdvanceSettings = btAdvanceSettings;
    this.btHeadingReverse = btHeadingReverse;
    this.btPitchReverse = btPitchReverse;
    this.ivGimbalBack = ivGimbalBack;
    this.lineCustom = lineCustom;
    this.llFollowSetting = llFollowSetting;
    this.llSceneCustom = llSceneCustom;
    this.rbSettingsCustom = rbSettingsCustom;
    this.rbSettingsNormal = rbSettingsNormal;
    this.rbSettingsSmooth = rbSettingsSmooth;
    this.rbSettingsSport = rbSettingsSport;
    this.rgGimbalMode = rgGimbalMode;
    this.tvGimbalSettingTip = tvGimbalSettingTip;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGimbalSettingsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGimbalSettingsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the binding is always built from a detached
    // root. The parent, if given, only supplies layout params until addView runs.
    View root = inflater.inflate(R.layout.dialog_gimbal_settings_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGimbalSettingsNewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, so when several views are absent the exception names the first
    // one in this sequence. For example, if both bt_pitch_reverse and tvSave are missing, id stops
    // at R.id.bt_pitch_reverse and tvSave is never searched.
    missingId: {
      id = R.id.bt_advance_settings;
      // findChildViewById searches beneath the root, not the root itself. The result is cast to
      // the declared type, so a view with this ID but an unrelated class fails with
      // ClassCastException rather than the missing-view error.
      RoundButton btAdvanceSettings = ViewBindings.findChildViewById(rootView, id);
      if (btAdvanceSettings == null) {
        break missingId;
      }

      id = R.id.bt_heading_reverse;
      Button btHeadingReverse = ViewBindings.findChildViewById(rootView, id);
      if (btHeadingReverse == null) {
        break missingId;
      }

      id = R.id.bt_pitch_reverse;
      Button btPitchReverse = ViewBindings.findChildViewById(rootView, id);
      if (btPitchReverse == null) {
        break missingId;
      }

      id = R.id.iv_gimbal_back;
      ImageView ivGimbalBack = ViewBindings.findChildViewById(rootView, id);
      if (ivGimbalBack == null) {
        break missingId;
      }

      id = R.id.line_custom;
      View lineCustom = ViewBindings.findChildViewById(rootView, id);
      if (lineCustom == null) {
        break missingId;
      }

      id = R.id.ll_follow_setting;
      LinearLayout llFollowSetting = ViewBindings.findChildViewById(rootView, id);
      if (llFollowSetting == null) {
        break missingId;
      }

      id = R.id.ll_scene_custom;
      LinearLayout llSceneCustom = ViewBindings.findChildViewById(rootView, id);
      if (llSceneCustom == null) {
        break missingId;
      }

      id = R.id.rb_settings_custom;
      RadioButton rbSettingsCustom = ViewBindings.findChildViewById(rootView, id);
      if (rbSettingsCustom == null) {
        break missingId;
      }

      id = R.id.rb_settings_normal;
      RadioButton rbSettingsNormal = ViewBindings.findChildViewById(rootView, id);
      if (rbSettingsNormal == null) {
        break missingId;
      }

      id = R.id.rb_settings_smooth;
      RadioButton rbSettingsSmooth = ViewBindings.findChildViewById(rootView, id);
      if (rbSettingsSmooth == null) {
        break missingId;
      }

      id = R.id.rb_settings_sport;
      RadioButton rbSettingsSport = ViewBindings.findChildViewById(rootView, id);
      if (rbSettingsSport == null) {
        break missingId;
      }

      id = R.id.rg_gimbal_mode;
      // The group is looked up on its own, separately from its radio buttons, so each button and
      // the group must each carry their own ID in the layout.
      RadioGroup rgGimbalMode = ViewBindings.findChildViewById(rootView, id);
      if (rgGimbalMode == null) {
        break missingId;
      }

      id = R.id.tvGimbalSettingTip;
      TextView tvGimbalSettingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbalSettingTip == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several arguments share a
      // type (RadioButton, LinearLayout, Button), so swapping two of them would still compile but
      // would bind the wrong views.
      return new DialogGimbalSettingsNewBinding((ScrollView) rootView, btAdvanceSettings,
          btHeadingReverse, btPitchReverse, ivGimbalBack, lineCustom, llFollowSetting, llSceneCustom,
          rbSettingsCustom, rbSettingsNormal, rbSettingsSmooth, rbSettingsSport, rgGimbalMode,
          tvGimbalSettingTip, tvSave);
    }
    // This is reached only through a break. id still holds the lookup that returned null, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
