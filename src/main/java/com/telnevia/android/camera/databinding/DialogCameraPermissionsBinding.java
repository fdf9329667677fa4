/*
 * Binds the dialog_camera_permissions layout, which has two buttons and a text view under a
 * ConstraintLayout root. inflate always passes its fresh tree to bind. bind resolves dgBTNo,
 * dgBTYes and dgTV in that order, then casts the root. A missing child ends in a
 * NullPointerException carrying the child's resource name. The fields are final and set once.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class DialogCameraPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dgBTNo;

  @NonNull
  public final Button dgBTYes;

  @NonNull
  public final TextView dgTV;

  /**
   * Not a separate view: bind assigns the cast root here, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout dialogRootView;

  private DialogCameraPermissionsBinding(@NonNull ConstraintLayout rootView, @NonNull Button dgBTNo,
      @NonNull Button dgBTYes, @NonNull TextView dgTV,
      @NonNull ConstraintLayout dialogRootView) {
    this.rootView = rootView;
    this.dgBTNo = dgBTNo;
    this.dgBTYes = dgBTYes;
    this.dgTV = dgTV;
    this.dialogRootView = dialogRootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the call returns the layout root instead of parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.dialog_camera_permissions, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraPermissionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookup order decides which ID is reported. If both buttons are missing, dgBTNo is named,
      // because it is checked first.
      id = R.id.dgBTNo;
      Button dgBTNo = ViewBindings.findChildViewById(rootView, id);
      if (dgBTNo == null) {
        break missingId;
      }

      id = R.id.dgBTYes;
      Button dgBTYes = ViewBindings.findChildViewById(rootView, id);
      if (dgBTYes == null) {
        break missingId;
      }

      id = R.id.dgTV;
      TextView dgTV = ViewBindings.findChildViewById(rootView, id);
      if (dgTV == null) {
        break missingId;
      }

      // The cast runs after all three lookups, so a wrong root type fails only when every child
      // exists.
      ConstraintLayout dialogRootView = (ConstraintLayout) rootView;

      return new DialogCameraPermissionsBinding((ConstraintLayout) rootView, dgBTNo, dgBTYes, dgTV,
          dialogRootView);
    }
    // Builds the message from the ID that was assigned last, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
