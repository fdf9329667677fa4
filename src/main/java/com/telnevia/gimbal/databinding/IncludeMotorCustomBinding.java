/*
 * Binds the include_motor_custom layout, which holds a nested include_axis section plus three
 * radio buttons and a radio group. bind finds the nested section's root under the axis id and
 * delegates to IncludeAxisBinding.bind, so a view missing inside that section is reported by the
 * nested bind. The remaining views are checked in order, and the root also serves as
 * llMotorCustom.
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

public final class IncludeMotorCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a view; its getRoot is the view found under the axis id.
   */
  @NonNull
  public final IncludeAxisBinding axis;

  @NonNull
  public final LinearLayout llMotorCustom;

  @NonNull
  public final RadioButton rbRecordOne;

  @NonNull
  public final RadioButton rbRecordThree;

  @NonNull
  public final RadioButton rbRecordTwo;

  @NonNull
  public final RadioGroup rgCustomRecord;

  private IncludeMotorCustomBinding(@NonNull LinearLayout rootView, @NonNull IncludeAxisBinding axis,
      @NonNull LinearLayout llMotorCustom, @NonNull RadioButton rbRecordOne,
      @NonNull RadioButton rbRecordThree, @NonNull RadioButton rbRecordTwo,
      @NonNull RadioGroup rgCustomRecord) {
    this.rootView = rootView;
    this.axis = axis;
    this.llMotorCustom = llMotorCustom;
    this.rbRecordOne = rbRecordOne;
    this.rbRecordThree = rbRecordThree;
    this.rbRecordTwo = rbRecordTwo;
    this.rgCustomRecord = rgCustomRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMotorCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMotorCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_motor_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMotorCustomBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.axis;
      // Typed as View because only the nested bind needs its type; IncludeAxisBinding.bind casts
      // it to LinearLayout.
      View axis = ViewBindings.findChildViewById(rootView, id);
      if (axis == null) {
        break missingId;
      }
      // A missing view inside the included section throws from this nested call, naming that
      // view's id, before the radio views here are checked.
      IncludeAxisBinding binding_axis = IncludeAxisBinding.bind(axis);

      LinearLayout llMotorCustom = (LinearLayout) rootView;

      // rb_record_three is checked before rb_record_two, so if both are absent the message names
      // rb_record_three.
      id = R.id.rb_record_one;
      RadioButton rbRecordOne = ViewBindings.findChildViewById(rootView, id);
      if (rbRecordOne == null) {
        break missingId;
      }

      id = R.id.rb_record_three;
      RadioButton rbRecordThree = ViewBindings.findChildViewById(rootView, id);
      if (rbRecordThree == null) {
        break missingId;
      }

      id = R.id.rb_record_two;
      RadioButton rbRecordTwo = ViewBindings.findChildViewById(rootView, id);
      if (rbRecordTwo == null) {
        break missingId;
      }

      id = R.id.rg_custom_record;
      RadioGroup rgCustomRecord = ViewBindings.findChildViewById(rootView, id);
      if (rgCustomRecord == null) {
        break missingId;
      }

      // Reached only once the nested binding and all four radio views exist.
      return new IncludeMotorCustomBinding((LinearLayout) rootView, binding_axis, llMotorCustom,
          rbRecordOne, rbRecordThree, rbRecordTwo, rgCustomRecord);
    }
    // id still holds the id of the outer lookup that failed; failures inside the nested section
    // never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
