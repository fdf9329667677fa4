/*
 * Binds controlerview_layout, whose RelativeLayout root holds twenty-four required children:
 * ImageButtons, LinearLayout and RelativeLayout containers, TextViews, a Chronometer, a
 * HorizontalLabelPicker and a ParamsAdjustView. inflate creates the tree and passes the root to
 * bind. bind resolves each child by ID in the order the fields are declared and stops at the first
 * one missing, throwing with its resource name. When every lookup succeeds, the private
 * constructor stores all references in final fields, so a built instance never holds a null child.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.HorizontalLabelPicker;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.widget.ParamsAdjustView;

public final class ControlerviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton bluetooth;

  @NonNull
  public final LinearLayout buttom2;

  @NonNull
  public final RelativeLayout buttomLayout;

  @NonNull
  public final RelativeLayout cameraParameter;

  @NonNull
  public final ImageButton cameraSetting;

  @NonNull
  public final TextView currentFpsTxt;

  @NonNull
  public final ImageButton faceButton;

  @NonNull
  public final ImageButton feiyuSetting;

  @NonNull
  public final ImageButton filter;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final ImageButton home;

  @NonNull
  public final ImageButton image;

  @NonNull
  public final ImageButton ivVoicePhoneBt;

  /**
   * The type of labelPicker comes from the cn.wandersnail widget library, not from this app's
   * widget package.
   */
  @NonNull
  public final HorizontalLabelPicker labelPicker;

  @NonNull
  public final ImageButton objectButton;

  @NonNull
  public final LinearLayout parameterButton;

  @NonNull
  public final TextView parameterNum;

  @NonNull
  public final TextView parameterTag;

  /**
   * ParamsAdjustView is this app's own widget class; the binding only locates it and does not
   * configure it.
   */
  @NonNull
  public final ParamsAdjustView paramsAdjustView;

  @NonNull
  public final ImageButton switchCamera;

  @NonNull
  public final ImageButton switchFlash;

  @NonNull
  public final ImageButton takePicture;

  /**
   * The platform Chronometer is only referenced here; nothing in this class starts or stops it.
   */
  @NonNull
  public final Chronometer timer;

  @NonNull
  public final RelativeLayout touchFocus;

  /**
   * Parameters are matched by position, and many share a type, so callers of this constructor must
   * keep the exact order used in bind.
   */
  private ControlerviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton bluetooth, @NonNull LinearLayout buttom2,
      @NonNull RelativeLayout buttomLayout, @NonNull RelativeLayout cameraParameter,
      @NonNull ImageButton cameraSetting, @NonNull TextView currentFpsTxt,
      @NonNull ImageButton faceButton, @NonNull ImageButton feiyuSetting,
      @NonNull ImageButton filter, @NonNull LinearLayout headLayout, @NonNull ImageButton home,
      @NonNull ImageButton image, @NonNull ImageButton ivVoicePhoneBt,
      @NonNull HorizontalLabelPicker labelPicker, @NonNull ImageButton objectButton,
      @NonNull LinearLayout parameterButton, @NonNull TextView parameterNum,
      @NonNull TextView parameterTag, @NonNull ParamsAdjustView paramsAdjustView,
      @NonNull ImageButton switchCamera, @NonNull ImageButton switchFlash,
      @NonNull ImageButton takePicture, @NonNull Chronometer timer,
      @NonNull RelativeLayout touchFocus) {
    this.rootView = rootView;
    this.bluetooth = bluetooth;
    this.buttom2 = buttom2;
    this.buttomLayout = buttomLayout;
    this.cameraParameter = cameraParameter;
    this.cameraSetting = cameraSetting;
    this.currentFpsTxt = currentFpsTxt;
    this.faceButton = faceButton;
    this.feiyuSetting = feiyuSetting;
    this.filter = filter;
    this.headLayout = headLayout;
    this.home = home;
    this.image = image;
    this.ivVoicePhoneBt = ivVoicePhoneBt;
    this.labelPicker = labelPicker;
    this.objectButton = objectButton;
    this.parameterButton = parameterButton;
    this.parameterNum = parameterNum;
    this.parameterTag = parameterTag;
    this.paramsAdjustView = paramsAdjustView;
    this.switchCamera = switchCamera;
    this.switchFlash = switchFlash;
    this.takePicture = takePicture;
    this.timer = timer;
    this.touchFocus = touchFocus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlerviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the control layout comes back detached and its XML layout
    // parameters are not applied by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlerviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the addView below, so bind receives the RelativeLayout root; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.controlerview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlerviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With twenty-four checks, the message names only the first absent child even when several are
    // missing, so each one surfaces on a later run after the previous one is added.
    missingId: {
      id = R.id.bluetooth;
      ImageButton bluetooth = ViewBindings.findChildViewById(rootView, id);
      if (bluetooth == null) {
        break missingId;
      }

      // Snake_case resource IDs such as buttom_2 map to camelCase fields such as buttom2; the
      // layout XML must define the ID form, not the field name.
      id = R.id.buttom_2;
      LinearLayout buttom2 = ViewBindings.findChildViewById(rootView, id);
      if (buttom2 == null) {
        break missingId;
      }

      id = R.id.buttom_layout;
      RelativeLayout buttomLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttomLayout == null) {
        break missingId;
      }

      id = R.id.camera_parameter;
      RelativeLayout cameraParameter = ViewBindings.findChildViewById(rootView, id);
      if (cameraParameter == null) {
        break missingId;
      }

      id = R.id.camera_setting;
      ImageButton cameraSetting = ViewBindings.findChildViewById(rootView, id);
      if (cameraSetting == null) {
        break missingId;
      }

      id = R.id.current_fps_txt;
      TextView currentFpsTxt = ViewBindings.findChildViewById(rootView, id);
      if (currentFpsTxt == null) {
        break missingId;
      }

      id = R.id.face_button;
      ImageButton faceButton = ViewBindings.findChildViewById(rootView, id);
      if (faceButton == null) {
        break missingId;
      }

      id = R.id.feiyu_setting;
      ImageButton feiyuSetting = ViewBindings.findChildViewById(rootView, id);
      if (feiyuSetting == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageButton filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.home;
      ImageButton home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.image;
      ImageButton image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivVoicePhoneBt;
      ImageButton ivVoicePhoneBt = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicePhoneBt == null) {
        break missingId;
      }

      id = R.id.labelPicker;
      // The lookup's return type is taken from the variable, so a view with this ID but another
      // class would throw ClassCastException here rather than reach the null check.
      HorizontalLabelPicker labelPicker = ViewBindings.findChildViewById(rootView, id);
      if (labelPicker == null) {
        break missingId;
      }

      id = R.id.object_button;
      ImageButton objectButton = ViewBindings.findChildViewById(rootView, id);
      if (objectButton == null) {
        break missingId;
      }

      id = R.id.parameter_button;
      LinearLayout parameterButton = ViewBindings.findChildViewById(rootView, id);
      if (parameterButton == null) {
        break missingId;
      }

      id = R.id.parameter_num;
      TextView parameterNum = ViewBindings.findChildViewById(rootView, id);
      if (parameterNum == null) {
        break missingId;
      }

      id = R.id.parameter_tag;
      TextView parameterTag = ViewBindings.findChildViewById(rootView, id);
      if (parameterTag == null) {
        break missingId;
      }

      id = R.id.paramsAdjustView;
      // Like labelPicker, this lookup depends on the XML element being exactly this custom class
      // or a subclass of it.
      ParamsAdjustView paramsAdjustView = ViewBindings.findChildViewById(rootView, id);
      if (paramsAdjustView == null) {
        break missingId;
      }

      id = R.id.switch_camera;
      ImageButton switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.switch_flash;
      ImageButton switchFlash = ViewBindings.findChildViewById(rootView, id);
      if (switchFlash == null) {
        break missingId;
      }

      id = R.id.take_picture;
      ImageButton takePicture = ViewBindings.findChildViewById(rootView, id);
      if (takePicture == null) {
        break missingId;
      }

      id = R.id.timer;
      // The timer must be a Chronometer in the XML; a plain TextView with this ID would fail the
      // inferred cast.
      Chronometer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.touch_focus;
      RelativeLayout touchFocus = ViewBindings.findChildViewById(rootView, id);
      if (touchFocus == null) {
        break missingId;
      }

      // Arguments follow the constructor's positional order; swapping two of the same type, such
      // as two ImageButtons, would still compile but wire fields to the wrong views.
      return new ControlerviewLayoutBinding((RelativeLayout) rootView, bluetooth, buttom2,
          buttomLayout, cameraParameter, cameraSetting, currentFpsTxt, faceButton, feiyuSetting,
          filter, headLayout, home, image, ivVoicePhoneBt, labelPicker, objectButton,
          parameterButton, parameterNum, parameterTag, paramsAdjustView, switchCamera, switchFlash,
          takePicture, timer, touchFocus);
    }
    // getResourceName converts the last ID tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
