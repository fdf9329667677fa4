/*
 * Binds the include_rocker_settings layout, exposing two rows, two SeekBars and a TextView beneath
 * a LinearLayout root. inflate builds the tree and defers to bind. bind casts the root, looks up
 * the five children in declaration order, and throws a NullPointerException naming the first one
 * it cannot find. Because the cast comes first, a root of another type fails with
 * ClassCastException before any id is checked.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class IncludeRockerSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alias of rootView; the root LinearLayout itself serves as this field.
   */
  @NonNull
  public final LinearLayout llHeadPitch;

  @NonNull
  public final LinearLayout rockerHeadingSpeed;

  @NonNull
  public final LinearLayout rockerPitchSpeed;

  @NonNull
  public final SeekBar sbCourseSpeed;

  @NonNull
  public final SeekBar sbPitchSpeed;

  @NonNull
  public final TextView tvPitchMax;

  private IncludeRockerSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHeadPitch, @NonNull LinearLayout rockerHeadingSpeed,
      @NonNull LinearLayout rockerPitchSpeed, @NonNull SeekBar sbCourseSpeed,
      @NonNull SeekBar sbPitchSpeed, @NonNull TextView tvPitchMax) {
    this.rootView = rootView;
    this.llHeadPitch = llHeadPitch;
    this.rockerHeadingSpeed = rockerHeadingSpeed;
    this.rockerPitchSpeed = rockerPitchSpeed;
    this.sbCourseSpeed = sbCourseSpeed;
    this.sbPitchSpeed = sbPitchSpeed;
    this.tvPitchMax = tvPitchMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRockerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRockerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent still informs the root's layout
    // parameters, and addView below attaches only when asked.
    View root = inflater.inflate(R.layout.include_rocker_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRockerSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    LinearLayout llHeadPitch = (LinearLayout) rootView;

    // Tracks the id under test so the code after the labelled block can report it.
    int id;
    missingId: {
      id = R.id.rocker_heading_speed;
      LinearLayout rockerHeadingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rockerHeadingSpeed == null) {
        break missingId;
      }

      id = R.id.rocker_pitch_speed;
      LinearLayout rockerPitchSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rockerPitchSpeed == null) {
        break missingId;
      }

      // SeekBars are looked up after both rows; with rocker_pitch_speed and sbCourseSpeed both
      // absent, the message names rocker_pitch_speed.
      id = R.id.sbCourseSpeed;
      SeekBar sbCourseSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbCourseSpeed == null) {
        break missingId;
      }

      id = R.id.sbPitchSpeed;
      SeekBar sbPitchSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbPitchSpeed == null) {
        break missingId;
      }

      id = R.id.tv_pitch_max;
      TextView tvPitchMax = ViewBindings.findChildViewById(rootView, id);
      if (tvPitchMax == null) {
        break missingId;
      }

      // All five views were found; the constructor only stores the references.
      return new IncludeRockerSettingsBinding((LinearLayout) rootView, llHeadPitch,
          rockerHeadingSpeed, rockerPitchSpeed, sbCourseSpeed, sbPitchSpeed, tvPitchMax);
    }
    // Reached only through a break, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
