/*
 * Binds the include_scene_custom layout, a LinearLayout holding two SeekBars. inflate creates the
 * tree and passes it to bind. bind finds sb_scene_dead and then sb_scene_speed, and returns the
 * binding only when both exist. Otherwise it throws with the name of the first absent id.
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

public final class IncludeSceneCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar sbSceneDead;

  @NonNull
  public final SeekBar sbSceneSpeed;

  private IncludeSceneCustomBinding(@NonNull LinearLayout rootView, @NonNull SeekBar sbSceneDead,
      @NonNull SeekBar sbSceneSpeed) {
    this.rootView = rootView;
    this.sbSceneDead = sbSceneDead;
    this.sbSceneSpeed = sbSceneSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSceneCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSceneCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call; parent only shapes layout parameters, and
    // addView attaches when requested.
    View root = inflater.inflate(R.layout.include_scene_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSceneCustomBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Unlike some other bindings here, the root is cast only at construction, so a missing SeekBar
    // is reported before any ClassCastException for a root that is not a LinearLayout.
    missingId: {
      id = R.id.sb_scene_dead;
      SeekBar sbSceneDead = ViewBindings.findChildViewById(rootView, id);
      if (sbSceneDead == null) {
        break missingId;
      }

      id = R.id.sb_scene_speed;
      SeekBar sbSceneSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbSceneSpeed == null) {
        break missingId;
      }

      // Both SeekBars exist; the root is cast here to match getRoot's return type.
      return new IncludeSceneCustomBinding((LinearLayout) rootView, sbSceneDead, sbSceneSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
