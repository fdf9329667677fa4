/*
 * Binds the connecting dialog layout, whose ConstraintLayout root holds a guideline, two image
 * views and two text views. Both inflate overloads end in bind, which finds each child by ID in
 * order and throws with the name of the first missing ID. The root is exposed twice, through
 * getRoot() and through the public root field, and both refer to the same object.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class DialogConnectingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivConnecting;

  @NonNull
  public final ImageView ivProduct;

  /**
   * This is the same object as rootView. bind fills it by casting the root view, not by looking it
   * up.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvProduct;

  @NonNull
  public final TextView tvResult;

  private DialogConnectingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine, @NonNull ImageView ivConnecting,
      @NonNull ImageView ivProduct, @NonNull ConstraintLayout root, @NonNull TextView tvProduct,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.ivConnecting = ivConnecting;
    this.ivProduct = ivProduct;
    this.root = root;
    this.tvProduct = tvProduct;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params for the root. Attaching happens only
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ivConnecting;
      ImageView ivConnecting = ViewBindings.findChildViewById(rootView, id);
      if (ivConnecting == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      // root gets no lookup and no null check because it is the passed view itself, so it can
      // never be the missing view. A root that is not a ConstraintLayout throws ClassCastException
      // here, before tvProduct is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvProduct;
      TextView tvProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      return new DialogConnectingBinding((ConstraintLayout) rootView, guideLine, ivConnecting,
          ivProduct, root, tvProduct, tvResult);
    }
    // This is reached only through a break, with id still holding the failed lookup.
    // getResourceName turns that ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
