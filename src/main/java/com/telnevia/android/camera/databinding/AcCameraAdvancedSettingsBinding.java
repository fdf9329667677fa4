/*
 * Binds the ac_camera_advanced_settings layout to typed fields: an ImageView, a RecyclerView and a
 * plain View under a LinearLayout root. Both inflate overloads create the view tree and pass it to
 * bind, which finds each child by id and is the only caller of the private constructor.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class AcCameraAdvancedSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final RecyclerView ryAdvanceSettings;

  @NonNull
  public final View viewLine;

  private AcCameraAdvancedSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivReturn, @NonNull RecyclerView ryAdvanceSettings,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivReturn = ivReturn;
    this.ryAdvanceSettings = ryAdvanceSettings;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcCameraAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcCameraAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; adding is left to the flag,
    // and a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ac_camera_advanced_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcCameraAdvancedSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Ids are tried in field order, so when several are missing only the first is reported.
      id = R.id.ivReturn;
      ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.ry_advance_settings;
      RecyclerView ryAdvanceSettings = ViewBindings.findChildViewById(rootView, id);
      if (ryAdvanceSettings == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new AcCameraAdvancedSettingsBinding((LinearLayout) rootView, ivReturn,
          ryAdvanceSettings, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
