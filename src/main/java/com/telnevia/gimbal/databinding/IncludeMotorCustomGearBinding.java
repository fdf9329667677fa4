/*
 * Wraps the views of the include_motor_custom_gear layout so callers get typed fields instead of
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind checks
 * that the RecyclerView child is present and then constructs the binding. Callers that already
 * hold an inflated view call bind directly.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class IncludeMotorCustomGearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind uses the root LinearLayout itself rather than looking up a
   * child.
   */
  @NonNull
  public final LinearLayout llCustomGear;

  @NonNull
  public final RecyclerView rvMotorGear;

  private IncludeMotorCustomGearBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCustomGear, @NonNull RecyclerView rvMotorGear) {
    this.rootView = rootView;
    this.llCustomGear = llCustomGear;
    this.rvMotorGear = rvMotorGear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMotorCustomGearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMotorCustomGearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.include_motor_custom_gear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMotorCustomGearBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    LinearLayout llCustomGear = (LinearLayout) rootView;

    // Holds the id being checked, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.rv_motor_gear;
      RecyclerView rvMotorGear = ViewBindings.findChildViewById(rootView, id);
      if (rvMotorGear == null) {
        break missingId;
      }

      return new IncludeMotorCustomGearBinding((LinearLayout) rootView, llCustomGear, rvMotorGear);
    }
    // getResourceName turns the numeric id into its package:id/name form, for example one ending
    // in id/rv_motor_gear, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
