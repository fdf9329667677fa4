/*
 * Binds the fragment_remote_joystick layout to a holder of typed, non-null references: its
 * ConstraintLayout root and twenty-seven children found by id. The inflate overloads build the
 * tree and pass it to bind, which looks each child up in a fixed order and then hands them all
 * positionally to the private constructor. A child that is not found aborts with an exception
 * naming its id. A root that is not a ConstraintLayout aborts with ClassCastException. The root is
 * stored twice: as the private rootView returned by getRoot and as the public root field.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;
import com.telnevia.gimbal.widget.JoystickSurfaceView;
import com.telnevia.gimbal.widget.SlideView;

public final class FragmentRemoteJoystickBinding implements ViewBinding {
  /**
   * The same object as root; bind fills both from the one rootView it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts whatever view carries this id, and callers need
   * their own cast to reach subclass methods.
   */
  @NonNull
  public final View connectCameraView;

  @NonNull
  public final ImageView ivCameraMode;

  @NonNull
  public final ImageView ivCameraState;

  @NonNull
  public final ImageView ivCourse;

  @NonNull
  public final ImageView ivCoursePitch;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPower;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivStartBodilySensation;

  @NonNull
  public final ImageView ivStopBodilySensation;

  @NonNull
  public final ImageView ivThreeAxisFollow;

  @NonNull
  public final ImageView ivTimelapsePath;

  @NonNull
  public final ImageView ivUpgrade;

  @NonNull
  public final ImageView joyBgView;

  /**
   * The only field of type JoystickSurfaceView. If its id belongs to a view of another class, its
   * lookup in bind fails with ClassCastException at the assignment rather than with the
   * missing-view exception.
   */
  @NonNull
  public final JoystickSurfaceView joyView;

  @NonNull
  public final RelativeLayout layoutConnectedCamera;

  @NonNull
  public final RelativeLayout layoutConnectedGimbal;

  @NonNull
  public final LinearLayout layoutFollowMode;

  @NonNull
  public final FrameLayout layoutJoy;

  @NonNull
  public final RelativeLayout layoutRoll;

  /**
   * Not looked up by id: bind sets it to the root itself, so root and getRoot() return the same
   * view in every instance.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SlideView slideView;

  @NonNull
  public final LinearLayout testLayout;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvGimbalName;

  /**
   * Takes all twenty-nine views positionally, so the argument order in bind must match this
   * parameter list. Sixteen consecutive parameters are ImageView, and swapping any two of them
   * would still compile.
   */
  private FragmentRemoteJoystickBinding(@NonNull ConstraintLayout rootView,
      @NonNull View connectCameraView, @NonNull ImageView ivCameraMode,
      @NonNull ImageView ivCameraState, @NonNull ImageView ivCourse,
      @NonNull ImageView ivCoursePitch, @NonNull ImageView ivHelp, @NonNull ImageView ivLock,
      @NonNull ImageView ivLogo, @NonNull ImageView ivPower, @NonNull ImageView ivReset,
      @NonNull ImageView ivSetting, @NonNull ImageView ivStartBodilySensation,
      @NonNull ImageView ivStopBodilySensation, @NonNull ImageView ivThreeAxisFollow,
      @NonNull ImageView ivTimelapsePath, @NonNull ImageView ivUpgrade,
      @NonNull ImageView joyBgView, @NonNull JoystickSurfaceView joyView,
      @NonNull RelativeLayout layoutConnectedCamera, @NonNull RelativeLayout layoutConnectedGimbal,
      @NonNull LinearLayout layoutFollowMode, @NonNull FrameLayout layoutJoy,
      @NonNull RelativeLayout layoutRoll, @NonNull ConstraintLayout root,
      @NonNull SlideView slideView, @NonNull LinearLayout testLayout,
      @NonNull TextView tvCameraName, @NonNull TextView tvGimbalName) {
    this.rootView = rootView;
    this.connectCameraView = connectCameraView;
    this.ivCameraMode = ivCameraMode;
    this.ivCameraState = ivCameraState;
    this.ivCourse = ivCourse;
    this.ivCoursePitch = ivCoursePitch;
    this.ivHelp = ivHelp;
    this.ivLock = ivLock;
    this.ivLogo = ivLogo;
    this.ivPower = ivPower;
    this.ivReset = ivReset;
    this.ivSetting = ivSetting;
    this.ivStartBodilySensation = ivStartBodilySensation;
    this.ivStopBodilySensation = ivStopBodilySensation;
    this.ivThreeAxisFollow = ivThreeAxisFollow;
    this.ivTimelapsePath = ivTimelapsePath;
    this.ivUpgrade = ivUpgrade;
    this.joyBgView = joyBgView;
    this.joyView = joyView;
    this.layoutConnectedCamera = layoutConnectedCamera;
    this.layoutConnectedGimbal = layoutConnectedGimbal;
    this.layoutFollowMode = layoutFollowMode;
    this.layoutJoy = layoutJoy;
    this.layoutRoll = layoutRoll;
    this.root = root;
    this.slideView = slideView;
    this.testLayout = testLayout;
    this.tvCameraName = tvCameraName;
    this.tvGimbalName = tvGimbalName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteJoystickBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout params; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteJoystickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case and attaches through addView only when asked.
    // Because attachToRoot is false, inflate returns the layout's own root rather than the parent,
    // and that root is what bind receives. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_remote_joystick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteJoystickBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved; after a break it still names the first view that was not
    // found.
    int id;
    missingId: {
      // Each step sets id before the lookup and breaks on null, so the block exits at the first
      // gap. With connectCameraView and ivCameraMode present but ivCameraState absent, id ends as
      // R.id.ivCameraState and the later lookups never run.
      id = R.id.connectCameraView;
      View connectCameraView = ViewBindings.findChildViewById(rootView, id);
      if (connectCameraView == null) {
        break missingId;
      }

      id = R.id.ivCameraMode;
      ImageView ivCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraMode == null) {
        break missingId;
      }

      id = R.id.ivCameraState;
      ImageView ivCameraState = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraState == null) {
        break missingId;
      }

      id = R.id.ivCourse;
      ImageView ivCourse = ViewBindings.findChildViewById(rootView, id);
      if (ivCourse == null) {
        break missingId;
      }

      id = R.id.ivCoursePitch;
      ImageView ivCoursePitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCoursePitch == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivPower;
      ImageView ivPower = ViewBindings.findChildViewById(rootView, id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.ivReset;
      ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ivStartBodilySensation;
      ImageView ivStartBodilySensation = ViewBindings.findChildViewById(rootView, id);
      if (ivStartBodilySensation == null) {
        break missingId;
      }

      id = R.id.ivStopBodilySensation;
      ImageView ivStopBodilySensation = ViewBindings.findChildViewById(rootView, id);
      if (ivStopBodilySensation == null) {
        break missingId;
      }

      id = R.id.ivThreeAxisFollow;
      ImageView ivThreeAxisFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivThreeAxisFollow == null) {
        break missingId;
      }

      id = R.id.ivTimelapsePath;
      ImageView ivTimelapsePath = ViewBindings.findChildViewById(rootView, id);
      if (ivTimelapsePath == null) {
        break missingId;
      }

      id = R.id.ivUpgrade;
      ImageView ivUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = R.id.joyBgView;
      ImageView joyBgView = ViewBindings.findChildViewById(rootView, id);
      if (joyBgView == null) {
        break missingId;
      }

      id = R.id.joyView;
      JoystickSurfaceView joyView = ViewBindings.findChildViewById(rootView, id);
      if (joyView == null) {
        break missingId;
      }

      id = R.id.layoutConnectedCamera;
      RelativeLayout layoutConnectedCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectedCamera == null) {
        break missingId;
      }

      id = R.id.layoutConnectedGimbal;
      RelativeLayout layoutConnectedGimbal = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectedGimbal == null) {
        break missingId;
      }

      id = R.id.layoutFollowMode;
      LinearLayout layoutFollowMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutFollowMode == null) {
        break missingId;
      }

      id = R.id.layoutJoy;
      FrameLayout layoutJoy = ViewBindings.findChildViewById(rootView, id);
      if (layoutJoy == null) {
        break missingId;
      }

      id = R.id.layoutRoll;
      RelativeLayout layoutRoll = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoll == null) {
        break missingId;
      }

      // This cast sits between the layoutRoll and slideView lookups. A root of another type throws
      // ClassCastException here, before slideView, testLayout and the two name views are searched.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.slideView;
      SlideView slideView = ViewBindings.findChildViewById(rootView, id);
      if (slideView == null) {
        break missingId;
      }

      id = R.id.testLayout;
      LinearLayout testLayout = ViewBindings.findChildViewById(rootView, id);
      if (testLayout == null) {
        break missingId;
      }

      id = R.id.tvCameraName;
      TextView tvCameraName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraName == null) {
        break missingId;
      }

      id = R.id.tvGimbalName;
      TextView tvGimbalName = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbalName == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside root, the same object, so both fields end
      // up equal. The arguments follow the constructor's parameter order exactly.
      return new FragmentRemoteJoystickBinding((ConstraintLayout) rootView, connectCameraView,
          ivCameraMode, ivCameraState, ivCourse, ivCoursePitch, ivHelp, ivLock, ivLogo, ivPower,
          ivReset, ivSetting, ivStartBodilySensation, ivStopBodilySensation, ivThreeAxisFollow,
          ivTimelapsePath, ivUpgrade, joyBgView, joyView, layoutConnectedCamera, layoutConnectedGimbal,
          layoutFollowMode, layoutJoy, layoutRoll, root, slideView, testLayout, tvCameraName,
          tvGimbalName);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form of id, and
    // the thrown type is NullPointerException carrying that name, so catch sites must expect that
    // type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
