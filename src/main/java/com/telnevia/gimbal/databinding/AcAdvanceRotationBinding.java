/*
 * Binds the views of the ac_advance_rotation layout to typed fields, so callers reach the title
 * bar, three row containers and their three text views without looking up ids themselves. An
 * instance comes either from one of the inflate methods or from bind on a root that is already
 * inflated. Both inflate paths end in bind, which resolves every required id before the private
 * constructor runs, so a constructed instance never holds a null field.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class AcAdvanceRotationBinding implements ViewBinding {
  /**
   * The root of the layout. bind casts the given view to LinearLayout, so a root of any other type
   * fails with ClassCastException and never reaches this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCourseSpeed;

  @NonNull
  public final LinearLayout layoutPhotoInterval;

  @NonNull
  public final LinearLayout layoutPitchSpeed;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final TextView tvCourseSpeed;

  @NonNull
  public final TextView tvPhotoInterval;

  @NonNull
  public final TextView tvPitchSpeed;

  private AcAdvanceRotationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutCourseSpeed, @NonNull LinearLayout layoutPhotoInterval,
      @NonNull LinearLayout layoutPitchSpeed, @NonNull SimpleTitleBar titleBar,
      @NonNull TextView tvCourseSpeed, @NonNull TextView tvPhotoInterval,
      @NonNull TextView tvPitchSpeed) {
    this.rootView = rootView;
    this.layoutCourseSpeed = layoutCourseSpeed;
    this.layoutPhotoInterval = layoutPhotoInterval;
    this.layoutPitchSpeed = layoutPitchSpeed;
    this.titleBar = titleBar;
    this.tvCourseSpeed = tvCourseSpeed;
    this.tvPhotoInterval = tvPhotoInterval;
    this.tvPitchSpeed = tvPitchSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAdvanceRotationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's XML layout params are not resolved against any
    // container. Use the three-argument form when the view will be placed into a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAdvanceRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates detached, even when attachToParent is true, so that parent can still
    // supply layout params; the view is attached by hand below. A true attachToParent with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.ac_advance_rotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAdvanceRotationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is written before each lookup, so after a break it still holds the view that was not
    // found. For example, if tvCourseSpeed is absent, id stays R.id.tvCourseSpeed and the message
    // ends in id/tvCourseSpeed; only the first gap in this order is reported.
    missingId: {
      id = R.id.layoutCourseSpeed;
      LinearLayout layoutCourseSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseSpeed == null) {
        break missingId;
      }

      id = R.id.layoutPhotoInterval;
      LinearLayout layoutPhotoInterval = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoInterval == null) {
        break missingId;
      }

      id = R.id.layoutPitchSpeed;
      LinearLayout layoutPitchSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutPitchSpeed == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCourseSpeed;
      TextView tvCourseSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseSpeed == null) {
        break missingId;
      }

      id = R.id.tvPhotoInterval;
      TextView tvPhotoInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoInterval == null) {
        break missingId;
      }

      id = R.id.tvPitchSpeed;
      TextView tvPitchSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPitchSpeed == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups succeeded.
      return new AcAdvanceRotationBinding((LinearLayout) rootView, layoutCourseSpeed,
          layoutPhotoInterval, layoutPitchSpeed, titleBar, tvCourseSpeed, tvPhotoInterval,
          tvPitchSpeed);
    }
    // getResourceName gives the full package:id/entry form, which is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
