/*
 * Keeps the inflated activity_feedback tree with typed references to the submit button, the
 * feedback input, the product row and two text views. Both inflate overloads inflate the layout
 * and hand the root to bind. bind finds the five children one after another and builds the binding
 * only when all of them exist. Otherwise it throws, naming the first id it could not find.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;

/**
 * Binds activity_feedback. layoutProduct is the clickable product row whose width sizes the
 * product popup; tvProduct inside it shows the chosen product.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final LinearLayout layoutProduct;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvProduct;

  /**
   * Private, so every instance comes through bind with all five views already resolved.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etFeedback, @NonNull LinearLayout layoutProduct, @NonNull TextView tvCount,
      @NonNull TextView tvProduct) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etFeedback = etFeedback;
    this.layoutProduct = layoutProduct;
    this.tvCount = tvCount;
    this.tvProduct = tvProduct;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived LayoutParams and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout's own root; the parent is used only
    // for LayoutParams until the explicit addView.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so with several views absent the message names the earliest one.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.layoutProduct;
      // The generic result is cast at this assignment, so a view with this id that is not a
      // LinearLayout fails with ClassCastException instead of returning null.
      LinearLayout layoutProduct = ViewBindings.findChildViewById(rootView, id);
      if (layoutProduct == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvProduct;
      // Found inside layoutProduct; findChildViewById searches each child's subtree.
      TextView tvProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded; a root that is not a LinearLayout fails the cast.
      return new ActivityFeedbackBinding((LinearLayout) rootView,
          btnSubmit, etFeedback, layoutProduct, tvCount, tvProduct);
    }
    // Example: with btnSubmit present and etFeedback absent, id is R.id.etFeedback, which
    // getResourceName turns into its package:id/etFeedback form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
