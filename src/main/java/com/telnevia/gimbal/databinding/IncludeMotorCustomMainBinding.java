/*
 * Binds the include_motor_custom_main layout, which combines three nested included sections with a
 * RadioGroup and three RadioButtons. The inflate overloads build the tree and pass it to bind.
 * bind finds each child under the root in a fixed order and turns each include root into its own
 * binding object by calling that class's bind. It builds this binding only once every lookup has
 * succeeded; the first lookup that fails ends the search, and its id becomes the exception
 * message.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class IncludeMotorCustomMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout llMotorCustomMain;

  /**
   * Nested binding for the motorCustom include; that section's own views are reached through it,
   * in the same way as motorCustomGear.rvMotorGear.
   */
  @NonNull
  public final IncludeMotorCustomBinding motorCustom;

  @NonNull
  public final IncludeMotorCustomAdaptiveBinding motorCustomAdaptive;

  @NonNull
  public final IncludeMotorCustomGearBinding motorCustomGear;

  @NonNull
  public final RadioButton rbModeAdaptive;

  @NonNull
  public final RadioButton rbModeCustom;

  @NonNull
  public final RadioButton rbModeGear;

  @NonNull
  public final RadioGroup rgMotorCustom;

  private IncludeMotorCustomMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMotorCustomMain, @NonNull IncludeMotorCustomBinding motorCustom,
      @NonNull IncludeMotorCustomAdaptiveBinding motorCustomAdaptive,
      @NonNull IncludeMotorCustomGearBinding motorCustomGear,
      @NonNull RadioButton rbModeAdaptive, @NonNull RadioButton rbModeCustom,
      @NonNull RadioButton rbModeGear, @NonNull RadioGroup rgMotorCustom) {
    this.rootView = rootView;
    this.llMotorCustomMain = llMotorCustomMain;
    this.motorCustom = motorCustom;
    this.motorCustomAdaptive = motorCustomAdaptive;
    this.motorCustomGear = motorCustomGear;
    this.rbModeAdaptive = rbModeAdaptive;
    this.rbModeCustom = rbModeCustom;
    this.rbModeGear = rbModeGear;
    this.rgMotorCustom = rgMotorCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMotorCustomMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMotorCustomMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; parent is used only for layout parameters, and
    // the root is added afterwards when requested.
    View root = inflater.inflate(R.layout.include_motor_custom_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMotorCustomMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    LinearLayout llMotorCustomMain = (LinearLayout) rootView;

    // Reassigned before every lookup so that, after a break, it names the id that was not found.
    int id;
    missingId: {
      id = R.id.motorCustom;
      View motorCustom = ViewBindings.findChildViewById(rootView, id);
      if (motorCustom == null) {
        break missingId;
      }
      // Runs only after motorCustom was found; anything thrown by the nested bind is not caught
      // here and leaves this method before the remaining ids are checked.
      IncludeMotorCustomBinding binding_motorCustom = IncludeMotorCustomBinding.bind(motorCustom);

      id = R.id.motorCustomAdaptive;
      View motorCustomAdaptive = ViewBindings.findChildViewById(rootView, id);
      if (motorCustomAdaptive == null) {
        break missingId;
      }
      IncludeMotorCustomAdaptiveBinding binding_motorCustomAdaptive = IncludeMotorCustomAdaptiveBinding.bind(motorCustomAdaptive);

      id = R.id.motorCustomGear;
      View motorCustomGear = ViewBindings.findChildViewById(rootView, id);
      if (motorCustomGear == null) {
        break missingId;
      }
      IncludeMotorCustomGearBinding binding_motorCustomGear = IncludeMotorCustomGearBinding.bind(motorCustomGear);

      // Radio buttons are checked after all three includes, so if an include and a button are both
      // missing, the message names the include.
      id = R.id.rb_mode_adaptive;
      RadioButton rbModeAdaptive = ViewBindings.findChildViewById(rootView, id);
      if (rbModeAdaptive == null) {
        break missingId;
      }

      id = R.id.rb_mode_custom;
      RadioButton rbModeCustom = ViewBindings.findChildViewById(rootView, id);
      if (rbModeCustom == null) {
        break missingId;
      }

      id = R.id.rb_mode_gear;
      RadioButton rbModeGear = ViewBindings.findChildViewById(rootView, id);
      if (rbModeGear == null) {
        break missingId;
      }

      id = R.id.rg_motor_custom;
      RadioGroup rgMotorCustom = ViewBindings.findChildViewById(rootView, id);
      if (rgMotorCustom == null) {
        break missingId;
      }

      return new IncludeMotorCustomMainBinding((LinearLayout) rootView, llMotorCustomMain,
          binding_motorCustom, binding_motorCustomAdaptive, binding_motorCustomGear, rbModeAdaptive,
          rbModeCustom, rbModeGear, rgMotorCustom);
    }
    // getResourceName gives the full resource name; for example, a missing rg_motor_custom yields
    // a message ending in the form package:id/rg_motor_custom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
