/*
 * Gives typed access to the views of the dialog_track_guide layout. inflate builds the tree from
 * that layout, optionally adds it to a parent, and passes the root to bind. bind looks up a
 * button, a checkbox, four images and four texts by ID and stores them, with the ConstraintLayout
 * root, in final fields of one holder. Callers read the public fields directly, and none can be
 * reassigned after construction.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class DialogTrackGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btIKnow;

  @NonNull
  public final CheckBox ckNONONO;

  @NonNull
  public final ImageView ivGuideClearTrack;

  @NonNull
  public final ImageView ivGuideFaceTracking;

  @NonNull
  public final ImageView ivGuideObjectTracking;

  @NonNull
  public final ImageView ivGuideStartFace;

  @NonNull
  public final TextView tvGuideClearTrack;

  @NonNull
  public final TextView tvGuideFaceTracking;

  @NonNull
  public final TextView tvGuideObjectTracking;

  @NonNull
  public final TextView tvGuideStartFace;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private DialogTrackGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Button btIKnow,
      @NonNull CheckBox ckNONONO, @NonNull ImageView ivGuideClearTrack,
      @NonNull ImageView ivGuideFaceTracking, @NonNull ImageView ivGuideObjectTracking,
      @NonNull ImageView ivGuideStartFace, @NonNull TextView tvGuideClearTrack,
      @NonNull TextView tvGuideFaceTracking, @NonNull TextView tvGuideObjectTracking,
      @NonNull TextView tvGuideStartFace) {
    this.rootView = rootView;
    this.btIKnow = btIKnow;
    this.ckNONONO = ckNONONO;
    this.ivGuideClearTrack = ivGuideClearTrack;
    this.ivGuideFaceTracking = ivGuideFaceTracking;
    this.ivGuideObjectTracking = ivGuideObjectTracking;
    this.ivGuideStartFace = ivGuideStartFace;
    this.tvGuideClearTrack = tvGuideClearTrack;
    this.tvGuideFaceTracking = tvGuideFaceTracking;
    this.tvGuideObjectTracking = tvGuideObjectTracking;
    this.tvGuideStartFace = tvGuideStartFace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrackGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root gets no layout parameters from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrackGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, and attaching is done by addView below. This way
    // bind always receives the layout's own root; if the inflater were asked to attach, it would
    // return the parent instead.
    View root = inflater.inflate(R.layout.dialog_track_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrackGuideBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID in id before searching, and a null result breaks out of the
    // labelled block with id still pointing at the missing view. Views are checked in the order
    // listed, so with both ckNONONO and iv_guide_start_face absent, the error names ckNONONO.
    int id;
    missingId: {
      id = R.id.btIKnow;
      Button btIKnow = ViewBindings.findChildViewById(rootView, id);
      if (btIKnow == null) {
        break missingId;
      }

      id = R.id.ckNONONO;
      CheckBox ckNONONO = ViewBindings.findChildViewById(rootView, id);
      if (ckNONONO == null) {
        break missingId;
      }

      id = R.id.iv_guide_clear_track;
      ImageView ivGuideClearTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideClearTrack == null) {
        break missingId;
      }

      id = R.id.iv_guide_face_tracking;
      ImageView ivGuideFaceTracking = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideFaceTracking == null) {
        break missingId;
      }

      id = R.id.iv_guide_object_tracking;
      ImageView ivGuideObjectTracking = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideObjectTracking == null) {
        break missingId;
      }

      id = R.id.iv_guide_start_face;
      ImageView ivGuideStartFace = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideStartFace == null) {
        break missingId;
      }

      id = R.id.tv_guide_clear_track;
      TextView tvGuideClearTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideClearTrack == null) {
        break missingId;
      }

      id = R.id.tv_guide_face_tracking;
      TextView tvGuideFaceTracking = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideFaceTracking == null) {
        break missingId;
      }

      id = R.id.tv_guide_object_tracking;
      TextView tvGuideObjectTracking = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideObjectTracking == null) {
        break missingId;
      }

      id = R.id.tv_guide_start_face;
      TextView tvGuideStartFace = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideStartFace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // all ten children were found.
      return new DialogTrackGuideBinding((ConstraintLayout) rootView, btIKnow, ckNONONO,
          ivGuideClearTrack, ivGuideFaceTracking, ivGuideObjectTracking, ivGuideStartFace,
          tvGuideClearTrack, tvGuideFaceTracking, tvGuideObjectTracking, tvGuideStartFace);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. This line
    // is reached only on a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
