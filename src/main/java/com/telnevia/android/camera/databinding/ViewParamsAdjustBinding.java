/*
 * Binds the parameter adjust layout. bind looks up a tab container and a ScaleValuePicker under
 * the LinearLayout root and stores all three views in final fields. inflate builds the tree from
 * the layout resource and delegates to bind, so both entry points run the same checks. The first
 * id not found ends binding with a NullPointerException that names it.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.widget.ScaleValuePicker;

public final class ViewParamsAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final ScaleValuePicker valuePicker;

  private ViewParamsAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tabContainer, @NonNull ScaleValuePicker valuePicker) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
    this.valuePicker = valuePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewParamsAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewParamsAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off so the inflater returns the root that bind needs. The parent, when given, only
    // shapes layout params, and attachToParent requires it to be non-null.
    View root = inflater.inflate(R.layout.view_params_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewParamsAdjustBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.valuePicker;
      ScaleValuePicker valuePicker = ViewBindings.findChildViewById(rootView, id);
      if (valuePicker == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewParamsAdjustBinding((LinearLayout) rootView, tabContainer, valuePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
