/*
 * Binds the time lapse selector layout. inflate loads it and passes its root to bind, which looks
 * up two ScaleSelector widgets and a text view. bind keeps them with the LinearLayout root in
 * final fields. Lookups run in field order, and the first missing id ends binding with a
 * NullPointerException that names that id.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;
import com.telnevia.basic.widget.ScaleSelector;

public final class TimeLapseSelectorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleSelector scaleSelectorDur;

  @NonNull
  public final ScaleSelector scaleSelectorPhoto;

  @NonNull
  public final TextView tvVideoGenerationTime;

  private TimeLapseSelectorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleSelector scaleSelectorDur, @NonNull ScaleSelector scaleSelectorPhoto,
      @NonNull TextView tvVideoGenerationTime) {
    this.rootView = rootView;
    this.scaleSelectorDur = scaleSelectorDur;
    this.scaleSelectorPhoto = scaleSelectorPhoto;
    this.tvVideoGenerationTime = tvVideoGenerationTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLapseSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLapseSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off during inflation so the returned view is the layout root that bind
    // searches. The parent only lends layout params, and it must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.time_lapse_selector_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLapseSelectorLayoutBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below with its id.
    int id;
    // If scaleSelectorDur is present but scaleSelectorPhoto is absent, id is left at
    // R.id.scaleSelectorPhoto when the block is left, so the message names that entry.
    missingId: {
      id = R.id.scaleSelectorDur;
      ScaleSelector scaleSelectorDur = ViewBindings.findChildViewById(rootView, id);
      if (scaleSelectorDur == null) {
        break missingId;
      }

      id = R.id.scaleSelectorPhoto;
      ScaleSelector scaleSelectorPhoto = ViewBindings.findChildViewById(rootView, id);
      if (scaleSelectorPhoto == null) {
        break missingId;
      }

      id = R.id.tvVideoGenerationTime;
      TextView tvVideoGenerationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoGenerationTime == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new TimeLapseSelectorLayoutBinding((LinearLayout) rootView, scaleSelectorDur,
          scaleSelectorPhoto, tvVideoGenerationTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
