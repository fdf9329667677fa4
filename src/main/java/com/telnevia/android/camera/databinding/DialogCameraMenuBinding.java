/*
 * Binds the dialog_camera_menu layout: a close image and two Wheel3DView instances, one for the ID
 * wheelCamera and one for wheelGimble. inflate builds the tree and calls bind. bind resolves the
 * three IDs in order and throws on the first one it cannot find.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.view.Wheel3DView;

public final class DialogCameraMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final Wheel3DView wheelCamera;

  /**
   * Same type as wheelCamera; the two are told apart only by their layout IDs.
   */
  @NonNull
  public final Wheel3DView wheelGimble;

  private DialogCameraMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgClose,
      @NonNull Wheel3DView wheelCamera, @NonNull Wheel3DView wheelGimble) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.wheelCamera = wheelCamera;
    this.wheelGimble = wheelGimble;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root, and the attach step below adds it to parent
    // only on request.
    View root = inflater.inflate(R.layout.dialog_camera_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // Reached only after imgClose was found. A missing wheelCamera therefore reports wheelCamera
      // even if wheelGimble is also absent.
      id = R.id.wheelCamera;
      Wheel3DView wheelCamera = ViewBindings.findChildViewById(rootView, id);
      if (wheelCamera == null) {
        break missingId;
      }

      id = R.id.wheelGimble;
      Wheel3DView wheelGimble = ViewBindings.findChildViewById(rootView, id);
      if (wheelGimble == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three lookups, so a wrong root
      // type surfaces only when every child was found.
      return new DialogCameraMenuBinding((ConstraintLayout) rootView, imgClose, wheelCamera,
          wheelGimble);
    }
    // Converts the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
