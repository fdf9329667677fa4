/*
 * Gives typed access to the views of the include_follow_settings layout: four row containers, four
 * seek bars for course and pitch and a tv_speed_max label. Bindings come from the inflate
 * overloads, which inflate the layout and pass its root to bind, or from bind called on an
 * existing view. bind checks the children by id in a fixed order and throws with the resource name
 * of the first one absent. The root itself is stored as layoutSceneSetting.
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

public final class IncludeFollowSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCourseDead;

  @NonNull
  public final LinearLayout layoutCourseSpeed;

  @NonNull
  public final LinearLayout layoutPitchDead;

  @NonNull
  public final LinearLayout layoutPitchSpeed;

  /**
   * Not a child: bind assigns the root view here, so this is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutSceneSetting;

  @NonNull
  public final SeekBar sbCourseDead;

  @NonNull
  public final SeekBar sbCourseSpeed;

  @NonNull
  public final SeekBar sbPitchDead;

  @NonNull
  public final SeekBar sbPitchSpeed;

  @NonNull
  public final TextView tvSpeedMax;

  /**
   * Private so that instances come only from bind, after every lookup succeeded.
   */
  private IncludeFollowSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutCourseDead, @NonNull LinearLayout layoutCourseSpeed,
      @NonNull LinearLayout layoutPitchDead, @NonNull LinearLayout layoutPitchSpeed,
      @NonNull LinearLayout layoutSceneSetting, @NonNull SeekBar sbCourseDead,
      @NonNull SeekBar sbCourseSpeed, @NonNull SeekBar sbPitchDead, @NonNull SeekBar sbPitchSpeed,
      @NonNull TextView tvSpeedMax) {
    this.rootView = rootView;
    this.layoutCourseDead = layoutCourseDead;
    this.layoutCourseSpeed = layoutCourseSpeed;
    this.layoutPitchDead = layoutPitchDead;
    this.layoutPitchSpeed = layoutPitchSpeed;
    this.layoutSceneSetting = layoutSceneSetting;
    this.sbCourseDead = sbCourseDead;
    this.sbCourseSpeed = sbCourseSpeed;
    this.sbPitchDead = sbPitchDead;
    this.sbPitchSpeed = sbPitchSpeed;
    this.tvSpeedMax = tvSpeedMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFollowSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the inflated root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFollowSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand, so the returned root is the layout itself. parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_follow_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFollowSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Rows are checked before seek bars and the label last. With both layoutPitchSpeed and
      // tv_speed_max missing, the exception names layoutPitchSpeed.
      id = R.id.layoutCourseDead;
      LinearLayout layoutCourseDead = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseDead == null) {
        break missingId;
      }

      id = R.id.layoutCourseSpeed;
      LinearLayout layoutCourseSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseSpeed == null) {
        break missingId;
      }

      id = R.id.layoutPitchDead;
      LinearLayout layoutPitchDead = ViewBindings.findChildViewById(rootView, id);
      if (layoutPitchDead == null) {
        break missingId;
      }

      id = R.id.layoutPitchSpeed;
      LinearLayout layoutPitchSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutPitchSpeed == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a LinearLayout throws
      // ClassCastException only after the four row containers were found; if one of those is
      // missing, the missing-view error is raised first.
      LinearLayout layoutSceneSetting = (LinearLayout) rootView;

      id = R.id.sbCourseDead;
      SeekBar sbCourseDead = ViewBindings.findChildViewById(rootView, id);
      if (sbCourseDead == null) {
        break missingId;
      }

      id = R.id.sbCourseSpeed;
      SeekBar sbCourseSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbCourseSpeed == null) {
        break missingId;
      }

      id = R.id.sbPitchDead;
      SeekBar sbPitchDead = ViewBindings.findChildViewById(rootView, id);
      if (sbPitchDead == null) {
        break missingId;
      }

      id = R.id.sbPitchSpeed;
      SeekBar sbPitchSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbPitchSpeed == null) {
        break missingId;
      }

      // The resource entry uses underscores (tv_speed_max) while the field is camel case, so
      // searching the layout by the field name will not find it.
      id = R.id.tv_speed_max;
      TextView tvSpeedMax = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedMax == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as layoutSceneSetting.
      return new IncludeFollowSettingsBinding((LinearLayout) rootView, layoutCourseDead,
          layoutCourseSpeed, layoutPitchDead, layoutPitchSpeed, layoutSceneSetting, sbCourseDead,
          sbCourseSpeed, sbPitchDead, sbPitchSpeed, tvSpeedMax);
    }
    // id still names the lookup that failed, since each id is set before its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
