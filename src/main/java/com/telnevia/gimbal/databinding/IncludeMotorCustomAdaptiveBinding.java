/*
 * Wraps the include_motor_custom_adaptive layout, whose only bound view is its LinearLayout root,
 * so bind does no child lookups and cannot fail on a missing id.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnevia.gimbal.R;

public final class IncludeMotorCustomAdaptiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCustomAdaptive;

  private IncludeMotorCustomAdaptiveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCustomAdaptive) {
    this.rootView = rootView;
    this.llCustomAdaptive = llCustomAdaptive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMotorCustomAdaptiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMotorCustomAdaptiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_motor_custom_adaptive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMotorCustomAdaptiveBinding bind(@NonNull View rootView) {
    // In Java, casting null succeeds, so without this check a null root would produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here. llCustomAdaptive and
    // rootView then refer to the same view.
    LinearLayout llCustomAdaptive = (LinearLayout) rootView;
    return new IncludeMotorCustomAdaptiveBinding((LinearLayout) rootView, llCustomAdaptive);
  }
}
