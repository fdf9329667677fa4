/*
 * Binds the horizontal amplitude dialog layout: a ConstraintLayout root holding three parallel
 * groups and a close image view. Each group is made of a container, an image view and a text view,
 * for the one, one-tenth and one-percent entries. Every child is required. Both inflate overloads
 * end in bind, which looks the children up in order and throws on the first one missing. The view
 * fields use AppCompat classes, so the inflated views must be instances of those classes for the
 * casts in bind to succeed.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class DialogHorizontalAmplitudeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAmplitudeOne;

  @NonNull
  public final ConstraintLayout clAmplitudeOnePercent;

  @NonNull
  public final ConstraintLayout clAmplitudeOneTenth;

  @NonNull
  public final AppCompatImageView ivAmplitudeOne;

  @NonNull
  public final AppCompatImageView ivAmplitudeOnePercent;

  @NonNull
  public final AppCompatImageView ivAmplitudeOneTenth;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvAmplitudeOne;

  @NonNull
  public final AppCompatTextView tvAmplitudeOnePercent;

  @NonNull
  public final AppCompatTextView tvAmplitudeOneTenth;

  /**
   * There are ten views plus the root. Parameters of the same class differ only by name, so the
   * order here and the order of the call in bind have to agree.
   */
  private DialogHorizontalAmplitudeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAmplitudeOne, @NonNull ConstraintLayout clAmplitudeOnePercent,
      @NonNull ConstraintLayout clAmplitudeOneTenth, @NonNull AppCompatImageView ivAmplitudeOne,
      @NonNull AppCompatImageView ivAmplitudeOnePercent,
      @NonNull AppCompatImageView ivAmplitudeOneTenth, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatTextView tvAmplitudeOne, @NonNull AppCompatTextView tvAmplitudeOnePercent,
      @NonNull AppCompatTextView tvAmplitudeOneTenth) {
    this.rootView = rootView;
    this.clAmplitudeOne = clAmplitudeOne;
    this.clAmplitudeOnePercent = clAmplitudeOnePercent;
    this.clAmplitudeOneTenth = clAmplitudeOneTenth;
    this.ivAmplitudeOne = ivAmplitudeOne;
    this.ivAmplitudeOnePercent = ivAmplitudeOnePercent;
    this.ivAmplitudeOneTenth = ivAmplitudeOneTenth;
    this.ivClose = ivClose;
    this.tvAmplitudeOne = tvAmplitudeOne;
    this.tvAmplitudeOnePercent = tvAmplitudeOnePercent;
    this.tvAmplitudeOneTenth = tvAmplitudeOneTenth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHorizontalAmplitudeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHorizontalAmplitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. When attachToParent is true, addView below attaches it, and a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_horizontal_amplitude, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHorizontalAmplitudeBinding bind(@NonNull View rootView) {
    int id;
    // The checks go through the containers first, then the icons, then the close view, then the
    // texts. The first null breaks out of the block, so the later views are never searched.
    missingId: {
      id = R.id.cl_amplitude_one;
      ConstraintLayout clAmplitudeOne = ViewBindings.findChildViewById(rootView, id);
      if (clAmplitudeOne == null) {
        break missingId;
      }

      id = R.id.cl_amplitude_one_percent;
      ConstraintLayout clAmplitudeOnePercent = ViewBindings.findChildViewById(rootView, id);
      if (clAmplitudeOnePercent == null) {
        break missingId;
      }

      id = R.id.cl_amplitude_one_tenth;
      ConstraintLayout clAmplitudeOneTenth = ViewBindings.findChildViewById(rootView, id);
      if (clAmplitudeOneTenth == null) {
        break missingId;
      }

      id = R.id.iv_amplitude_one;
      AppCompatImageView ivAmplitudeOne = ViewBindings.findChildViewById(rootView, id);
      if (ivAmplitudeOne == null) {
        break missingId;
      }

      id = R.id.iv_amplitude_one_percent;
      AppCompatImageView ivAmplitudeOnePercent = ViewBindings.findChildViewById(rootView, id);
      if (ivAmplitudeOnePercent == null) {
        break missingId;
      }

      id = R.id.iv_amplitude_one_tenth;
      AppCompatImageView ivAmplitudeOneTenth = ViewBindings.findChildViewById(rootView, id);
      if (ivAmplitudeOneTenth == null) {
        break missingId;
      }

      id = R.id.ivClose;
      // This ID is camel case, unlike its snake-case neighbours. The layout must declare exactly
      // this name, or this lookup breaks out.
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_amplitude_one;
      AppCompatTextView tvAmplitudeOne = ViewBindings.findChildViewById(rootView, id);
      if (tvAmplitudeOne == null) {
        break missingId;
      }

      id = R.id.tv_amplitude_one_percent;
      AppCompatTextView tvAmplitudeOnePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvAmplitudeOnePercent == null) {
        break missingId;
      }

      id = R.id.tv_amplitude_one_tenth;
      AppCompatTextView tvAmplitudeOneTenth = ViewBindings.findChildViewById(rootView, id);
      if (tvAmplitudeOneTenth == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all ten children are found, so a wrong
      // root type surfaces as ClassCastException, not as a missing-view error.
      return new DialogHorizontalAmplitudeBinding((ConstraintLayout) rootView, clAmplitudeOne,
          clAmplitudeOnePercent, clAmplitudeOneTenth, ivAmplitudeOne, ivAmplitudeOnePercent,
          ivAmplitudeOneTenth, ivClose, tvAmplitudeOne, tvAmplitudeOnePercent, tvAmplitudeOneTenth);
    }
    // Example: if only tv_amplitude_one_tenth is absent, all nine earlier lookups succeed, id ends
    // as R.id.tv_amplitude_one_tenth, and the message ends with id/tv_amplitude_one_tenth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
