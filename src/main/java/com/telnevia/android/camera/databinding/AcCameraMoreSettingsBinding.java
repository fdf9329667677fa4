/*
 * Binds the ac_camera_more_settings layout, whose LinearLayout root holds an ImageView, a
 * RecyclerView, a TextView and a plain View, to final fields. Inflating goes through bind, which
 * checks the four ids in turn and builds the binding only when all are found.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class AcCameraMoreSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final RecyclerView ryMoreSettings;

  @NonNull
  public final TextView tvMoreTitle;

  @NonNull
  public final View viewLine;

  private AcCameraMoreSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivReturn,
      @NonNull RecyclerView ryMoreSettings, @NonNull TextView tvMoreTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivReturn = ivReturn;
    this.ryMoreSettings = ryMoreSettings;
    this.tvMoreTitle = tvMoreTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static AcCameraMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcCameraMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params without
    // attaching it; the flag then decides attachment, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_camera_more_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcCameraMoreSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.ivReturn;
      // findChildViewById is generic, so a view with this id but another class fails with
      // ClassCastException at this assignment.
      ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.ry_more_settings;
      RecyclerView ryMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (ryMoreSettings == null) {
        break missingId;
      }

      id = R.id.tv_more_title;
      TextView tvMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's root to be a LinearLayout.
      return new AcCameraMoreSettingsBinding((LinearLayout) rootView, ivReturn, ryMoreSettings,
          tvMoreTitle, viewLine);
    }
    // getResourceName gives the full package:type/entry name, not just the entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
