/*
 * Wraps the include_axis layout, exposing its heading, pitch and roll rows and their seek bars as
 * typed fields. The inflate overloads produce a detached or attached root and delegate to bind.
 * bind resolves each child by id and throws with the resource name of the first one absent.
 * IncludeMotorCustomBinding.bind also builds this holder for its nested section, passing the view
 * it found under the axis id as rootView.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class IncludeAxisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root: bind fills it by casting rootView instead of searching for it.
   */
  @NonNull
  public final LinearLayout llCustomAxis;

  @NonNull
  public final LinearLayout llCustomHeading;

  @NonNull
  public final LinearLayout llCustomPitch;

  @NonNull
  public final LinearLayout llCustomRoll;

  @NonNull
  public final SeekBar sbCustomHeading;

  @NonNull
  public final SeekBar sbCustomPitch;

  @NonNull
  public final SeekBar sbCustomRoll;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found.
   */
  private IncludeAxisBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCustomAxis,
      @NonNull LinearLayout llCustomHeading, @NonNull LinearLayout llCustomPitch,
      @NonNull LinearLayout llCustomRoll, @NonNull SeekBar sbCustomHeading,
      @NonNull SeekBar sbCustomPitch, @NonNull SeekBar sbCustomRoll) {
    this.rootView = rootView;
    this.llCustomAxis = llCustomAxis;
    this.llCustomHeading = llCustomHeading;
    this.llCustomPitch = llCustomPitch;
    this.llCustomRoll = llCustomRoll;
    this.sbCustomHeading = sbCustomHeading;
    this.sbCustomPitch = sbCustomPitch;
    this.sbCustomRoll = sbCustomRoll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAxisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAxisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the view itself, so the root returned is this layout even when a
    // parent is given. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_axis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAxisBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing child could be reported.
      LinearLayout llCustomAxis = (LinearLayout) rootView;

      // The row containers are checked before the seek bars. If both ll_custom_roll and
      // sb_custom_heading are absent, the message names ll_custom_roll.
      id = R.id.ll_custom_heading;
      LinearLayout llCustomHeading = ViewBindings.findChildViewById(rootView, id);
      if (llCustomHeading == null) {
        break missingId;
      }

      id = R.id.ll_custom_pitch;
      LinearLayout llCustomPitch = ViewBindings.findChildViewById(rootView, id);
      if (llCustomPitch == null) {
        break missingId;
      }

      id = R.id.ll_custom_roll;
      LinearLayout llCustomRoll = ViewBindings.findChildViewById(rootView, id);
      if (llCustomRoll == null) {
        break missingId;
      }

      id = R.id.sb_custom_heading;
      SeekBar sbCustomHeading = ViewBindings.findChildViewById(rootView, id);
      if (sbCustomHeading == null) {
        break missingId;
      }

      id = R.id.sb_custom_pitch;
      SeekBar sbCustomPitch = ViewBindings.findChildViewById(rootView, id);
      if (sbCustomPitch == null) {
        break missingId;
      }

      id = R.id.sb_custom_roll;
      SeekBar sbCustomRoll = ViewBindings.findChildViewById(rootView, id);
      if (sbCustomRoll == null) {
        break missingId;
      }

      // Reached only when all six children exist.
      return new IncludeAxisBinding((LinearLayout) rootView, llCustomAxis, llCustomHeading,
          llCustomPitch, llCustomRoll, sbCustomHeading, sbCustomPitch, sbCustomRoll);
    }
    // id names the failed lookup because each assignment comes before its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
