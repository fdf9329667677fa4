/*
 * Binds the include_scene_settings layout: two LinearLayout rows, each paired with a SeekBar, all
 * under a LinearLayout root. The inflate overloads create the tree and call bind. bind checks the
 * two rows, aliases the root as layoutSceneSetting, then checks the two SeekBars, throwing with
 * the first missing id. The finished binding's fields are final, and callers reach views through
 * them.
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

public final class IncludeSceneSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutFollowDead;

  @NonNull
  public final LinearLayout layoutFollowSpeed;

  /**
   * Same object as rootView, set from the root inside bind rather than looked up by id.
   */
  @NonNull
  public final LinearLayout layoutSceneSetting;

  @NonNull
  public final SeekBar sbFollowDead;

  @NonNull
  public final SeekBar sbFollowSpeed;

  private IncludeSceneSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutFollowDead, @NonNull LinearLayout layoutFollowSpeed,
      @NonNull LinearLayout layoutSceneSetting, @NonNull SeekBar sbFollowDead,
      @NonNull SeekBar sbFollowSpeed) {
    this.rootView = rootView;
    this.layoutFollowDead = layoutFollowDead;
    this.layoutFollowSpeed = layoutFollowSpeed;
    this.layoutSceneSetting = layoutSceneSetting;
    this.sbFollowDead = sbFollowDead;
    this.sbFollowSpeed = sbFollowSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSceneSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSceneSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does so below when attachToParent is true, after
    // parent has supplied layout parameters.
    View root = inflater.inflate(R.layout.include_scene_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSceneSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The id variable is updated before each lookup, so the failure path reports exactly the child
    // that came back null.
    missingId: {
      id = R.id.layoutFollowDead;
      LinearLayout layoutFollowDead = ViewBindings.findChildViewById(rootView, id);
      if (layoutFollowDead == null) {
        break missingId;
      }

      id = R.id.layoutFollowSpeed;
      LinearLayout layoutFollowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutFollowSpeed == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a root that is not a LinearLayout passes the two row
      // checks and then fails with ClassCastException before the SeekBars are examined.
      LinearLayout layoutSceneSetting = (LinearLayout) rootView;

      id = R.id.sbFollowDead;
      SeekBar sbFollowDead = ViewBindings.findChildViewById(rootView, id);
      if (sbFollowDead == null) {
        break missingId;
      }

      id = R.id.sbFollowSpeed;
      SeekBar sbFollowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbFollowSpeed == null) {
        break missingId;
      }

      return new IncludeSceneSettingsBinding((LinearLayout) rootView, layoutFollowDead,
          layoutFollowSpeed, layoutSceneSetting, sbFollowDead, sbFollowSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
