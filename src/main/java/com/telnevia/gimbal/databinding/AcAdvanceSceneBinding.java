/*
 * Binds the ac_advance_scene layout: a title bar, a radio group with four mode buttons, and an
 * included settings section that is wrapped in its own IncludeSceneSettingsBinding. Both inflate
 * paths end in bind, which resolves ids in a fixed order and throws NullPointerException naming
 * the first absent view. As a result, a constructed instance has every field set.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class AcAdvanceSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbCustom;

  @NonNull
  public final RadioButton rbNormal;

  @NonNull
  public final RadioButton rbSmooth;

  @NonNull
  public final RadioButton rbSport;

  @NonNull
  public final RadioGroup rgSceneMode;

  /**
   * This is the nested binding for the included layout; the views inside the include are reached
   * through this object, not through direct fields of this class.
   */
  @NonNull
  public final IncludeSceneSettingsBinding sceneSettings;

  @NonNull
  public final SimpleTitleBar titleBar;

  private AcAdvanceSceneBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbCustom,
      @NonNull RadioButton rbNormal, @NonNull RadioButton rbSmooth, @NonNull RadioButton rbSport,
      @NonNull RadioGroup rgSceneMode, @NonNull IncludeSceneSettingsBinding sceneSettings,
      @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.rbCustom = rbCustom;
    this.rbNormal = rbNormal;
    this.rbSmooth = rbSmooth;
    this.rbSport = rbSport;
    this.rgSceneMode = rgSceneMode;
    this.sceneSettings = sceneSettings;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAdvanceSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the XML layout params of the root are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAdvanceSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached manually afterwards; attachToParent must only be
    // true when parent is non-null.
    View root = inflater.inflate(R.layout.ac_advance_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAdvanceSceneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order below and stop at the first miss. With rbSmooth absent, the block
    // exits with id = R.id.rbSmooth, and rbSport, rgSceneMode, sceneSettings and titleBar are
    // never checked.
    missingId: {
      id = R.id.rbCustom;
      RadioButton rbCustom = ViewBindings.findChildViewById(rootView, id);
      if (rbCustom == null) {
        break missingId;
      }

      id = R.id.rbNormal;
      RadioButton rbNormal = ViewBindings.findChildViewById(rootView, id);
      if (rbNormal == null) {
        break missingId;
      }

      id = R.id.rbSmooth;
      RadioButton rbSmooth = ViewBindings.findChildViewById(rootView, id);
      if (rbSmooth == null) {
        break missingId;
      }

      id = R.id.rbSport;
      RadioButton rbSport = ViewBindings.findChildViewById(rootView, id);
      if (rbSport == null) {
        break missingId;
      }

      id = R.id.rgSceneMode;
      RadioGroup rgSceneMode = ViewBindings.findChildViewById(rootView, id);
      if (rgSceneMode == null) {
        break missingId;
      }

      id = R.id.sceneSettings;
      // The include's root is fetched as a plain View, because only the nested binding knows the
      // concrete types inside it.
      View sceneSettings = ViewBindings.findChildViewById(rootView, id);
      if (sceneSettings == null) {
        break missingId;
      }
      // The nested binding is built before titleBar is looked up, so it runs even when titleBar
      // later turns out to be missing.
      IncludeSceneSettingsBinding binding_sceneSettings = IncludeSceneSettingsBinding.bind(sceneSettings);

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup has passed; a root of another
      // type throws ClassCastException here.
      return new AcAdvanceSceneBinding((LinearLayout) rootView, rbCustom, rbNormal, rbSmooth,
          rbSport, rgSceneMode, binding_sceneSettings, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
