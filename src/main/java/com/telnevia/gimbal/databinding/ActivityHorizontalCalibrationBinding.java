/*
 * Holds typed references to the fourteen views of the activity_horizontal_calibration layout, plus
 * static entry points that inflate or attach that layout as a data-binding object. Each overload
 * without a component argument fills in DataBindingUtil's default component and delegates to its
 * deprecated twin, which passes the layout id to the base class. The abstract class only stores
 * the view references; a concrete subclass finds the views and runs the rebind passes.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundTextView;

import com.telnevia.gimbal.R;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * The constructor is protected, so callers get instances from the static factories or a subclass,
 * never by direct construction.
 */
public abstract class ActivityHorizontalCalibrationBinding extends ViewDataBinding {
  @NonNull
  public final IndicatorSeekBar amplitudeAxis;

  @NonNull
  public final View bgAmplitude;

  @NonNull
  public final ConstraintLayout clAxis;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final FrameLayout flAmplitudeAxis;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final RoundTextView tvAmplitudeAccurate;

  @NonNull
  public final AppCompatTextView tvAuto;

  @NonNull
  public final RoundTextView tvMinus;

  @NonNull
  public final RoundTextView tvPlus;

  @NonNull
  public final AppCompatTextView tvSeekBarValue;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final RoundTextView tvmanual;

  /**
   * Every view field is final and set once here, so a binding keeps the same view objects for its
   * whole life; _localFieldCount tells the base class how many observable local fields it tracks.
   */
  protected ActivityHorizontalCalibrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IndicatorSeekBar amplitudeAxis, View bgAmplitude,
      ConstraintLayout clAxis, ConstraintLayout clTop, FrameLayout flAmplitudeAxis,
      AppCompatImageView ivClose, AppCompatImageView ivDevice, RoundTextView tvAmplitudeAccurate,
      AppCompatTextView tvAuto, RoundTextView tvMinus, RoundTextView tvPlus,
      AppCompatTextView tvSeekBarValue, AppCompatTextView tvTitle, RoundTextView tvmanual) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amplitudeAxis = amplitudeAxis;
    this.bgAmplitude = bgAmplitude;
    this.clAxis = clAxis;
    this.clTop = clTop;
    this.flAmplitudeAxis = flAmplitudeAxis;
    this.ivClose = ivClose;
    this.ivDevice = ivDevice;
    this.tvAmplitudeAccurate = tvAmplitudeAccurate;
    this.tvAuto = tvAuto;
    this.tvMinus = tvMinus;
    this.tvPlus = tvPlus;
    this.tvSeekBarValue = tvSeekBarValue;
    this.tvTitle = tvTitle;
    this.tvmanual = tvmanual;
  }

  @NonNull
  public static ActivityHorizontalCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component so the caller need not; parent provides layout parameters,
    // and attachToParent decides whether the new root is added to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHorizontalCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout resource id fixes which XML is inflated; the explicit type argument types the
    // result without a cast.
    return ViewDataBinding.<ActivityHorizontalCalibrationBinding>inflateInternal(inflater, R.layout.activity_horizontal_calibration, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityHorizontalCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHorizontalCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHorizontalCalibrationBinding>inflateInternal(inflater, R.layout.activity_horizontal_calibration, null, false, component);
  }

  public static ActivityHorizontalCalibrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHorizontalCalibrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base lookup returns the general binding type, so the cast narrows it; the view is
    // expected to be the root of activity_horizontal_calibration.
    return (ActivityHorizontalCalibrationBinding)bind(component, view, R.layout.activity_horizontal_calibration);
  }
}
