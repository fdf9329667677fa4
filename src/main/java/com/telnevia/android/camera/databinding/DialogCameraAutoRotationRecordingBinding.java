/*
 * Inflates or wraps the dialog_camera_auto_rotation_recording layout and exposes its views as
 * final typed fields: two buttons, a FastVideoView, six numbered text views, two plain views and
 * several containers. Either inflate overload hands the new tree to bind. bind runs fifteen ID
 * lookups in a fixed order, and the first one that comes back null turns into a
 * NullPointerException naming that ID. Only a fully resolved tree produces an instance, through
 * the private constructor.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.videoview.FastVideoView;

public final class DialogCameraAutoRotationRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button rgBtNext;

  @NonNull
  public final Button rgBtRemake;

  /**
   * Not looked up by ID; it is the root view cast to ConstraintLayout, the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rgConstLayout;

  @NonNull
  public final FastVideoView rgFVVPlay;

  @NonNull
  public final ImageView rgImgClose;

  @NonNull
  public final TextView rgTV01;

  @NonNull
  public final TextView rgTV02;

  @NonNull
  public final TextView rgTV03;

  @NonNull
  public final TextView rgTV04;

  @NonNull
  public final TextView rgTV05;

  @NonNull
  public final TextView rgTV06;

  @NonNull
  public final LinearLayout rgTvLayout;

  @NonNull
  public final RelativeLayout rgVPlayReLayout;

  @NonNull
  public final TextView tvSaveVideo;

  /**
   * Declared as plain View, so a view of any class with this ID satisfies the lookup, and callers
   * get only View methods through it.
   */
  @NonNull
  public final View view05;

  @NonNull
  public final View view06;

  private DialogCameraAutoRotationRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button rgBtNext, @NonNull Button rgBtRemake, @NonNull ConstraintLayout rgConstLayout,
      @NonNull FastVideoView rgFVVPlay, @NonNull ImageView rgImgClose, @NonNull TextView rgTV01,
      @NonNull TextView rgTV02, @NonNull TextView rgTV03, @NonNull TextView rgTV04,
      @NonNull TextView rgTV05, @NonNull TextView rgTV06, @NonNull LinearLayout rgTvLayout,
      @NonNull RelativeLayout rgVPlayReLayout, @NonNull TextView tvSaveVideo, @NonNull View view05,
      @NonNull View view06) {
    this.rootView = rootView;
    this.rgBtNext = rgBtNext;
    this.rgBtRemake = rgBtRemake;
    this.rgConstLayout = rgConstLayout;
    this.rgFVVPlay = rgFVVPlay;
    this.rgImgClose = rgImgClose;
    this.rgTV01 = rgTV01;
    this.rgTV02 = rgTV02;
    this.rgTV03 = rgTV03;
    this.rgTV04 = rgTV04;
    this.rgTV05 = rgTV05;
    this.rgTV06 = rgTV06;
    this.rgTvLayout = rgTvLayout;
    this.rgVPlayReLayout = rgVPlayReLayout;
    this.tvSaveVideo = tvSaveVideo;
    this.view05 = view05;
    this.view06 = view06;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraAutoRotationRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraAutoRotationRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root even when a parent is given.
    // Attaching is done separately just below, so that bind always receives the root.
    View root = inflater.inflate(R.layout.dialog_camera_auto_rotation_recording, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraAutoRotationRecordingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.rgBtNext;
      Button rgBtNext = ViewBindings.findChildViewById(rootView, id);
      if (rgBtNext == null) {
        break missingId;
      }

      id = R.id.rgBtRemake;
      Button rgBtRemake = ViewBindings.findChildViewById(rootView, id);
      if (rgBtRemake == null) {
        break missingId;
      }

      // The root cast sits between the rgBtRemake and rgFVVPlay lookups. If the root is some other
      // type, a ClassCastException stops bind here, before any of the later views are checked.
      ConstraintLayout rgConstLayout = (ConstraintLayout) rootView;

      id = R.id.rgFVVPlay;
      FastVideoView rgFVVPlay = ViewBindings.findChildViewById(rootView, id);
      if (rgFVVPlay == null) {
        break missingId;
      }

      id = R.id.rgImgClose;
      ImageView rgImgClose = ViewBindings.findChildViewById(rootView, id);
      if (rgImgClose == null) {
        break missingId;
      }

      // The six text views are checked in numeric order, so the lowest-numbered absent one is the
      // one reported.
      id = R.id.rgTV01;
      TextView rgTV01 = ViewBindings.findChildViewById(rootView, id);
      if (rgTV01 == null) {
        break missingId;
      }

      id = R.id.rgTV02;
      TextView rgTV02 = ViewBindings.findChildViewById(rootView, id);
      if (rgTV02 == null) {
        break missingId;
      }

      id = R.id.rgTV03;
      TextView rgTV03 = ViewBindings.findChildViewById(rootView, id);
      if (rgTV03 == null) {
        break missingId;
      }

      id = R.id.rgTV04;
      TextView rgTV04 = ViewBindings.findChildViewById(rootView, id);
      if (rgTV04 == null) {
        break missingId;
      }

      id = R.id.rgTV05;
      TextView rgTV05 = ViewBindings.findChildViewById(rootView, id);
      if (rgTV05 == null) {
        break missingId;
      }

      id = R.id.rgTV06;
      TextView rgTV06 = ViewBindings.findChildViewById(rootView, id);
      if (rgTV06 == null) {
        break missingId;
      }

      id = R.id.rgTvLayout;
      LinearLayout rgTvLayout = ViewBindings.findChildViewById(rootView, id);
      if (rgTvLayout == null) {
        break missingId;
      }

      id = R.id.rgVPlayReLayout;
      RelativeLayout rgVPlayReLayout = ViewBindings.findChildViewById(rootView, id);
      if (rgVPlayReLayout == null) {
        break missingId;
      }

      id = R.id.tvSaveVideo;
      TextView tvSaveVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveVideo == null) {
        break missingId;
      }

      id = R.id.view05;
      View view05 = ViewBindings.findChildViewById(rootView, id);
      if (view05 == null) {
        break missingId;
      }

      id = R.id.view06;
      View view06 = ViewBindings.findChildViewById(rootView, id);
      if (view06 == null) {
        break missingId;
      }

      // Every lookup succeeded; the root is cast again for the private rootView field, so the
      // rgConstLayout argument and rootView refer to the same object.
      return new DialogCameraAutoRotationRecordingBinding((ConstraintLayout) rootView, rgBtNext,
          rgBtRemake, rgConstLayout, rgFVVPlay, rgImgClose, rgTV01, rgTV02, rgTV03, rgTV04, rgTV05,
          rgTV06, rgTvLayout, rgVPlayReLayout, tvSaveVideo, view05, view06);
    }
    // id holds the most recently assigned ID. For example, if everything through view05 exists but
    // view06 does not, id is R.id.view06, and getResourceName turns it into a readable
    // package:id/view06 string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
