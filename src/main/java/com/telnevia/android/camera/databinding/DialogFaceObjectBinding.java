/*
 * Binds the dialog_face_object layout, whose LinearLayout root holds two parallel groups, face and
 * object, each made of a FrameLayout, an ImageView and a TextView. inflate creates the tree and
 * calls bind. bind resolves six IDs in order: both images, then both frames, then both texts. The
 * first null result ends in a NullPointerException naming that ID, and only a complete tree
 * reaches the private constructor.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class DialogFaceObjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final ImageView ivObject;

  /**
   * A FrameLayout that can hold the face image and text; the layoutObject field below holds the
   * corresponding object container.
   */
  @NonNull
  public final FrameLayout layoutFace;

  @NonNull
  public final FrameLayout layoutObject;

  @NonNull
  public final TextView tvFace;

  @NonNull
  public final TextView tvObject;

  private DialogFaceObjectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFace,
      @NonNull ImageView ivObject, @NonNull FrameLayout layoutFace,
      @NonNull FrameLayout layoutObject, @NonNull TextView tvFace, @NonNull TextView tvObject) {
    this.rootView = rootView;
    this.ivFace = ivFace;
    this.ivObject = ivObject;
    this.layoutFace = layoutFace;
    this.layoutObject = layoutObject;
    this.tvFace = tvFace;
    this.tvObject = tvObject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaceObjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFaceObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_face_object, parent, false);
    // Calls addView on parent without a null check, so a true flag requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaceObjectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups go by kind rather than by group: ivFace and ivObject first, then the frames, then
      // the texts. A missing tvFace is therefore only reported when all four views before it
      // exist.
      id = R.id.ivFace;
      ImageView ivFace = ViewBindings.findChildViewById(rootView, id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.ivObject;
      ImageView ivObject = ViewBindings.findChildViewById(rootView, id);
      if (ivObject == null) {
        break missingId;
      }

      id = R.id.layoutFace;
      FrameLayout layoutFace = ViewBindings.findChildViewById(rootView, id);
      if (layoutFace == null) {
        break missingId;
      }

      id = R.id.layoutObject;
      FrameLayout layoutObject = ViewBindings.findChildViewById(rootView, id);
      if (layoutObject == null) {
        break missingId;
      }

      id = R.id.tvFace;
      TextView tvFace = ViewBindings.findChildViewById(rootView, id);
      if (tvFace == null) {
        break missingId;
      }

      id = R.id.tvObject;
      TextView tvObject = ViewBindings.findChildViewById(rootView, id);
      if (tvObject == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all six lookups succeed; a different root type
      // throws ClassCastException here.
      return new DialogFaceObjectBinding((LinearLayout) rootView, ivFace, ivObject, layoutFace,
          layoutObject, tvFace, tvObject);
    }
    // For example, if the first five views are present and tvObject is not, id equals
    // R.id.tvObject when the block is left, and the message shows its name as package:id/tvObject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
