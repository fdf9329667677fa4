/*
 * Gives typed access to the ac_advance_motor layout: a LinearLayout root, an inner LinearLayout
 * found by the ll_motor id, and a title bar. It also holds two included sections, each wrapped in
 * its own binding: IncludeMotorAdaptiveBinding and IncludeMotorCustomMainBinding. inflate creates
 * the layout detached and optionally adds it to the parent before calling bind. bind resolves the
 * children in a fixed order and throws on the first missing id.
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

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class AcAdvanceMotorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through R.id.ll_motor; the field name is camel-cased, while the id is not.
   */
  @NonNull
  public final LinearLayout llMotor;

  @NonNull
  public final IncludeMotorAdaptiveBinding motorAdaptive;

  @NonNull
  public final IncludeMotorCustomMainBinding motorCustomMain;

  @NonNull
  public final SimpleTitleBar titleBar;

  private AcAdvanceMotorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMotor,
      @NonNull IncludeMotorAdaptiveBinding motorAdaptive,
      @NonNull IncludeMotorCustomMainBinding motorCustomMain,
      @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.llMotor = llMotor;
    this.motorAdaptive = motorAdaptive;
    this.motorCustomMain = motorCustomMain;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAdvanceMotorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAdvanceMotorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps root as the layout root; attachToParent
    // true with a null parent throws.
    View root = inflater.inflate(R.layout.ac_advance_motor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAdvanceMotorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.ll_motor;
      LinearLayout llMotor = ViewBindings.findChildViewById(rootView, id);
      if (llMotor == null) {
        break missingId;
      }

      // Included layouts are found as plain Views and then handed to their own bind; a failure
      // inside those nested binds throws from there, not from the missing-id path below.
      id = R.id.motorAdaptive;
      View motorAdaptive = ViewBindings.findChildViewById(rootView, id);
      if (motorAdaptive == null) {
        break missingId;
      }
      IncludeMotorAdaptiveBinding binding_motorAdaptive = IncludeMotorAdaptiveBinding.bind(motorAdaptive);

      id = R.id.motorCustomMain;
      View motorCustomMain = ViewBindings.findChildViewById(rootView, id);
      if (motorCustomMain == null) {
        break missingId;
      }
      IncludeMotorCustomMainBinding binding_motorCustomMain = IncludeMotorCustomMainBinding.bind(motorCustomMain);

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new AcAdvanceMotorBinding((LinearLayout) rootView, llMotor, binding_motorAdaptive,
          binding_motorCustomMain, titleBar);
    }
    // id holds the last id assigned before break, which is the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
