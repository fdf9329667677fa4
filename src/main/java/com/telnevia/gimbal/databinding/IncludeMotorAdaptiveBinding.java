/*
 * Binds the include_motor_adaptive layout: a button, containers for heading, pitch and roll, an
 * axis container and one seek bar per axis. The inflate overloads inflate the layout and hand its
 * root to bind. bind resolves every child by id, stops at the first one missing and reports it by
 * resource name. It fills llMotorAdaptive with the root itself.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class IncludeMotorAdaptiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btMotorAdaptive;

  @NonNull
  public final LinearLayout llAdaptiveHeading;

  @NonNull
  public final LinearLayout llAdaptivePitch;

  @NonNull
  public final LinearLayout llAdaptiveRoll;

  @NonNull
  public final LinearLayout llAxis;

  /**
   * Same object as the root, because bind casts rootView instead of looking it up.
   */
  @NonNull
  public final LinearLayout llMotorAdaptive;

  @NonNull
  public final SeekBar sbHeading;

  @NonNull
  public final SeekBar sbPitch;

  @NonNull
  public final SeekBar sbRoll;

  /**
   * Private so that a binding exists only after bind has found all of its views.
   */
  private IncludeMotorAdaptiveBinding(@NonNull LinearLayout rootView,
      @NonNull Button btMotorAdaptive, @NonNull LinearLayout llAdaptiveHeading,
      @NonNull LinearLayout llAdaptivePitch, @NonNull LinearLayout llAdaptiveRoll,
      @NonNull LinearLayout llAxis, @NonNull LinearLayout llMotorAdaptive,
      @NonNull SeekBar sbHeading, @NonNull SeekBar sbPitch, @NonNull SeekBar sbRoll) {
    this.rootView = rootView;
    this.btMotorAdaptive = btMotorAdaptive;
    this.llAdaptiveHeading = llAdaptiveHeading;
    this.llAdaptivePitch = llAdaptivePitch;
    this.llAdaptiveRoll = llAdaptiveRoll;
    this.llAxis = llAxis;
    this.llMotorAdaptive = llMotorAdaptive;
    this.sbHeading = sbHeading;
    this.sbPitch = sbPitch;
    this.sbRoll = sbRoll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMotorAdaptiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMotorAdaptiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and adds the view afterwards, so the result is the layout root and not
    // parent. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_motor_adaptive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMotorAdaptiveBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // bt_motor_adaptive is looked up first, so a layout lacking both it and sb_roll reports
      // bt_motor_adaptive.
      id = R.id.bt_motor_adaptive;
      Button btMotorAdaptive = ViewBindings.findChildViewById(rootView, id);
      if (btMotorAdaptive == null) {
        break missingId;
      }

      id = R.id.ll_adaptive_heading;
      LinearLayout llAdaptiveHeading = ViewBindings.findChildViewById(rootView, id);
      if (llAdaptiveHeading == null) {
        break missingId;
      }

      id = R.id.ll_adaptive_pitch;
      LinearLayout llAdaptivePitch = ViewBindings.findChildViewById(rootView, id);
      if (llAdaptivePitch == null) {
        break missingId;
      }

      id = R.id.ll_adaptive_roll;
      LinearLayout llAdaptiveRoll = ViewBindings.findChildViewById(rootView, id);
      if (llAdaptiveRoll == null) {
        break missingId;
      }

      id = R.id.ll_axis;
      LinearLayout llAxis = ViewBindings.findChildViewById(rootView, id);
      if (llAxis == null) {
        break missingId;
      }

      // The cast runs after five lookups. A non-LinearLayout root therefore throws
      // ClassCastException only if the button and all four containers were found.
      LinearLayout llMotorAdaptive = (LinearLayout) rootView;

      id = R.id.sb_heading;
      SeekBar sbHeading = ViewBindings.findChildViewById(rootView, id);
      if (sbHeading == null) {
        break missingId;
      }

      id = R.id.sb_pitch;
      SeekBar sbPitch = ViewBindings.findChildViewById(rootView, id);
      if (sbPitch == null) {
        break missingId;
      }

      id = R.id.sb_roll;
      SeekBar sbRoll = ViewBindings.findChildViewById(rootView, id);
      if (sbRoll == null) {
        break missingId;
      }

      // llMotorAdaptive and the rootView argument are the same view.
      return new IncludeMotorAdaptiveBinding((LinearLayout) rootView, btMotorAdaptive,
          llAdaptiveHeading, llAdaptivePitch, llAdaptiveRoll, llAxis, llMotorAdaptive, sbHeading,
          sbPitch, sbRoll);
    }
    // id holds the failed lookup's id; getResourceName renders it as package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
