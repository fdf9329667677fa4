/*
 * Gives typed access to the ac_advance_rocker layout: a LinearLayout root, a title bar, two
 * SwitchButton toggles from the wandersnail widget library, and an included rocker-settings
 * section bound through IncludeRockerSettingsBinding. inflate builds the layout detached and
 * optionally adds it to the parent. bind then resolves the children by id in a fixed order,
 * stopping with a NullPointerException at the first one missing.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.SwitchButton;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class AcAdvanceRockerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeRockerSettingsBinding rockerSettings;

  /**
   * The two switch fields are camel-cased from the sw_heading_reverse and sw_pitch_reverse ids
   * used in bind.
   */
  @NonNull
  public final SwitchButton swHeadingReverse;

  @NonNull
  public final SwitchButton swPitchReverse;

  @NonNull
  public final SimpleTitleBar titleBar;

  private AcAdvanceRockerBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeRockerSettingsBinding rockerSettings,
      @NonNull SwitchButton swHeadingReverse, @NonNull SwitchButton swPitchReverse,
      @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.rockerSettings = rockerSettings;
    this.swHeadingReverse = swHeadingReverse;
    this.swPitchReverse = swPitchReverse;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAdvanceRockerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAdvanceRockerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards so root stays the layout's own root;
    // passing true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.ac_advance_rocker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAdvanceRockerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.rockerSettings;
      View rockerSettings = ViewBindings.findChildViewById(rootView, id);
      if (rockerSettings == null) {
        break missingId;
      }
      // The included section is bound before the switches are searched, so a view missing inside
      // it throws from the nested bind first.
      IncludeRockerSettingsBinding binding_rockerSettings = IncludeRockerSettingsBinding.bind(rockerSettings);

      id = R.id.sw_heading_reverse;
      SwitchButton swHeadingReverse = ViewBindings.findChildViewById(rootView, id);
      if (swHeadingReverse == null) {
        break missingId;
      }

      id = R.id.sw_pitch_reverse;
      SwitchButton swPitchReverse = ViewBindings.findChildViewById(rootView, id);
      if (swPitchReverse == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new AcAdvanceRockerBinding((LinearLayout) rootView, binding_rockerSettings,
          swHeadingReverse, swPitchReverse, titleBar);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
