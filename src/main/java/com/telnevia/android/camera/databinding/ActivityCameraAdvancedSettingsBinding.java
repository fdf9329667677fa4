/*
 * Binds the activity_camera_advanced_settings layout, a ConstraintLayout holding three plain
 * Views, an ImageView, two ListViews, two Switches and four TextViews, to twelve final fields.
 * Both inflate overloads build the tree and pass its root to bind; bind resolves the twelve ids
 * one after another and calls the private constructor only once every one is found, so a binding
 * never holds a null view.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class ActivityCameraAdvancedSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blueLine;

  @NonNull
  public final View blueLine2;

  @NonNull
  public final View blueLine3;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final ListView lvMicMode;

  @NonNull
  public final ListView lvRecordVideo;

  @NonNull
  public final Switch swFrontMirroring;

  @NonNull
  public final Switch swProfessionalMode;

  @NonNull
  public final TextView tvFrontMirroring;

  @NonNull
  public final TextView tvMicMode;

  @NonNull
  public final TextView tvProfessionalMode;

  @NonNull
  public final TextView tvRecordVideo;

  /**
   * Private: bind is the only path that builds an instance, after checking every argument is
   * present.
   */
  private ActivityCameraAdvancedSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blueLine, @NonNull View blueLine2, @NonNull View blueLine3,
      @NonNull ImageView ivReturn, @NonNull ListView lvMicMode, @NonNull ListView lvRecordVideo,
      @NonNull Switch swFrontMirroring, @NonNull Switch swProfessionalMode,
      @NonNull TextView tvFrontMirroring, @NonNull TextView tvMicMode,
      @NonNull TextView tvProfessionalMode, @NonNull TextView tvRecordVideo) {
    this.rootView = rootView;
    this.blueLine = blueLine;
    this.blueLine2 = blueLine2;
    this.blueLine3 = blueLine3;
    this.ivReturn = ivReturn;
    this.lvMicMode = lvMicMode;
    this.lvRecordVideo = lvRecordVideo;
    this.swFrontMirroring = swFrontMirroring;
    this.swProfessionalMode = swProfessionalMode;
    this.tvFrontMirroring = tvFrontMirroring;
    this.tvMicMode = tvMicMode;
    this.tvProfessionalMode = tvProfessionalMode;
    this.tvRecordVideo = tvRecordVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the root can be
    // attached by addView below, and only when asked.
    View root = inflater.inflate(R.layout.activity_camera_advanced_settings, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraAdvancedSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in the same order as the fields, so when several ids are missing the earliest
      // one is the one reported.
      id = R.id.blueLine;
      View blueLine = ViewBindings.findChildViewById(rootView, id);
      if (blueLine == null) {
        break missingId;
      }

      id = R.id.blueLine2;
      View blueLine2 = ViewBindings.findChildViewById(rootView, id);
      if (blueLine2 == null) {
        break missingId;
      }

      id = R.id.blueLine3;
      View blueLine3 = ViewBindings.findChildViewById(rootView, id);
      if (blueLine3 == null) {
        break missingId;
      }

      id = R.id.ivReturn;
      ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.lvMicMode;
      // The generic result is cast at assignment, so a view with this id that is not a ListView
      // fails with ClassCastException rather than being skipped.
      ListView lvMicMode = ViewBindings.findChildViewById(rootView, id);
      if (lvMicMode == null) {
        break missingId;
      }

      id = R.id.lvRecordVideo;
      ListView lvRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (lvRecordVideo == null) {
        break missingId;
      }

      id = R.id.swFrontMirroring;
      // The same cast check applies here for Switch.
      Switch swFrontMirroring = ViewBindings.findChildViewById(rootView, id);
      if (swFrontMirroring == null) {
        break missingId;
      }

      id = R.id.swProfessionalMode;
      Switch swProfessionalMode = ViewBindings.findChildViewById(rootView, id);
      if (swProfessionalMode == null) {
        break missingId;
      }

      id = R.id.tvFrontMirroring;
      TextView tvFrontMirroring = ViewBindings.findChildViewById(rootView, id);
      if (tvFrontMirroring == null) {
        break missingId;
      }

      id = R.id.tvMicMode;
      TextView tvMicMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMicMode == null) {
        break missingId;
      }

      id = R.id.tvProfessionalMode;
      TextView tvProfessionalMode = ViewBindings.findChildViewById(rootView, id);
      if (tvProfessionalMode == null) {
        break missingId;
      }

      id = R.id.tvRecordVideo;
      TextView tvRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordVideo == null) {
        break missingId;
      }

      // The root is cast unchecked; a layout whose top view is not a ConstraintLayout fails here
      // with ClassCastException.
      return new ActivityCameraAdvancedSettingsBinding((ConstraintLayout) rootView, blueLine,
          blueLine2, blueLine3, ivReturn, lvMicMode, lvRecordVideo, swFrontMirroring,
          swProfessionalMode, tvFrontMirroring, tvMicMode, tvProfessionalMode, tvRecordVideo);
    }
    // id still holds the id whose lookup failed; getResourceName turns it into the full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
