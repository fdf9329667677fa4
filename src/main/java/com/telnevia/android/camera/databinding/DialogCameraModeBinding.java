/*
 * Binds the dialog_camera_mode layout, whose RelativeLayout root holds a RecyclerView. inflate
 * builds the tree and hands it to bind. bind needs only the one child lookup and reuses the root
 * itself for the second field.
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

public final class DialogCameraModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewCameraMode;

  /**
   * Same object as rootView; it is exposed publicly under the layout's root name in addition to
   * getRoot().
   */
  @NonNull
  public final RelativeLayout root;

  private DialogCameraModeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewCameraMode, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.recyclerViewCameraMode = recyclerViewCameraMode;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, so bind always receives the layout's top
    // view.
    View root = inflater.inflate(R.layout.dialog_camera_mode, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.recyclerViewCameraMode;
      RecyclerView recyclerViewCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCameraMode == null) {
        break missingId;
      }

      // A cast, not a search. A root of any other class throws ClassCastException here, after the
      // RecyclerView has already been found.
      RelativeLayout root = (RelativeLayout) rootView;

      return new DialogCameraModeBinding((RelativeLayout) rootView, recyclerViewCameraMode, root);
    }
    // recyclerViewCameraMode is the only lookup, so it is the only ID this message can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
