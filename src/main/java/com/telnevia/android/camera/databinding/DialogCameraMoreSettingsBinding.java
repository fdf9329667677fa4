/*
 * Binds the dialog_camera_more_settings layout: a RelativeLayout root that holds the RecyclerView
 * with the ID recyclerCameraMoreSettings. Both inflate overloads inflate and then call bind. bind
 * checks that single child, casts the root, and throws a NullPointerException naming the ID if the
 * child is absent.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class DialogCameraMoreSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerCameraMoreSettings;

  /**
   * Refers to the same RelativeLayout as rootView, obtained by casting the root in bind.
   */
  @NonNull
  public final RelativeLayout rootMoreSettings;

  private DialogCameraMoreSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerCameraMoreSettings,
      @NonNull RelativeLayout rootMoreSettings) {
    this.rootView = rootView;
    this.recyclerCameraMoreSettings = recyclerCameraMoreSettings;
    this.rootMoreSettings = rootMoreSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root carries no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and calling addView separately lets the method return the layout root
    // whatever attachToParent is.
    View root = inflater.inflate(R.layout.dialog_camera_more_settings, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null, since no null check precedes this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraMoreSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.recyclerCameraMoreSettings;
      RecyclerView recyclerCameraMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCameraMoreSettings == null) {
        break missingId;
      }

      // Runs only after the RecyclerView lookup succeeds; a non-RelativeLayout root then fails
      // with ClassCastException rather than the missing-view exception.
      RelativeLayout rootMoreSettings = (RelativeLayout) rootView;

      return new DialogCameraMoreSettingsBinding((RelativeLayout) rootView,
          recyclerCameraMoreSettings, rootMoreSettings);
    }
    // The only ID that can reach this point is recyclerCameraMoreSettings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
