/*
 * Binds the duration-picker dialog layout, rooted at a ConstraintLayout, to typed fields for a
 * divider, two text views and three WheelView instances named for hour, minute and second. The
 * inflate overloads feed bind, which resolves the six children in order and throws with the name
 * of the first one missing. WheelView comes from the app's own widget package, so each wheel id
 * must belong to a view of that class.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;
import com.telnevia.gimbal.widget.wheelview.WheelView;

public final class DialogSelectDurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View portraitDivider;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  /**
   * The three wheels share one type, so nothing but their ids tells them apart; bind fills each
   * one from its own id.
   */
  @NonNull
  public final WheelView wheelHour;

  @NonNull
  public final WheelView wheelMinute;

  @NonNull
  public final WheelView wheelSecond;

  /**
   * Only bind calls this, after checking all six views. wheelHour, wheelMinute and wheelSecond sit
   * next to each other in the list, so their order here and in bind's return must agree.
   */
  private DialogSelectDurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View portraitDivider, @NonNull TextView tvCancel, @NonNull TextView tvOk,
      @NonNull WheelView wheelHour, @NonNull WheelView wheelMinute,
      @NonNull WheelView wheelSecond) {
    this.rootView = rootView;
    this.portraitDivider = portraitDivider;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.wheelHour = wheelHour;
    this.wheelMinute = wheelMinute;
    this.wheelSecond = wheelSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added manually, so the returned root is the dialog's
    // own ConstraintLayout and not parent. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_select_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectDurationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.portraitDivider;
      View portraitDivider = ViewBindings.findChildViewById(rootView, id);
      if (portraitDivider == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.wheelHour;
      WheelView wheelHour = ViewBindings.findChildViewById(rootView, id);
      if (wheelHour == null) {
        break missingId;
      }

      id = R.id.wheelMinute;
      WheelView wheelMinute = ViewBindings.findChildViewById(rootView, id);
      if (wheelMinute == null) {
        break missingId;
      }

      id = R.id.wheelSecond;
      WheelView wheelSecond = ViewBindings.findChildViewById(rootView, id);
      if (wheelSecond == null) {
        break missingId;
      }

      return new DialogSelectDurationBinding((ConstraintLayout) rootView, portraitDivider,
          tvCancel, tvOk, wheelHour, wheelMinute, wheelSecond);
    }
    // For example, if wheelMinute is missing, portraitDivider, tvCancel, tvOk and wheelHour
    // resolve first, wheelSecond is never checked, and the message names the minute wheel's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
