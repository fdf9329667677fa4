/*
 * Binds the dialog_ai_layout layout to typed references for its root ConstraintLayout and three
 * image views. Both inflate overloads hand the new root to bind. bind finds each child by id and
 * aborts with the id of the first one absent; otherwise it builds the binding in one step.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class DialogAiLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind sets it to the root itself, so aiLayout and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout aiLayout;

  @NonNull
  public final AppCompatImageView ivCancelAI;

  @NonNull
  public final ImageView ivPreviewAIPhoto;

  @NonNull
  public final AppCompatImageView ivSavaAIPhoto;

  private DialogAiLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aiLayout, @NonNull AppCompatImageView ivCancelAI,
      @NonNull ImageView ivPreviewAIPhoto, @NonNull AppCompatImageView ivSavaAIPhoto) {
    this.rootView = rootView;
    this.aiLayout = aiLayout;
    this.ivCancelAI = ivCancelAI;
    this.ivPreviewAIPhoto = ivPreviewAIPhoto;
    this.ivSavaAIPhoto = ivSavaAIPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true, parent must be non-null for the
    // addView call that follows.
    View root = inflater.inflate(R.layout.dialog_ai_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id; it is reported if that view is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, and no id is set for it. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException rather than the missing-view
      // message.
      ConstraintLayout aiLayout = (ConstraintLayout) rootView;
      id = R.id.ivCancelAI;
      AppCompatImageView ivCancelAI = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelAI == null) {
        break missingId;
      }

      id = R.id.ivPreviewAIPhoto;
      ImageView ivPreviewAIPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewAIPhoto == null) {
        break missingId;
      }

      id = R.id.ivSavaAIPhoto;
      AppCompatImageView ivSavaAIPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivSavaAIPhoto == null) {
        break missingId;
      }

      // Reached only when all three image views were found. For example, if ivCancelAI is absent,
      // the block is left at the first check and its name is reported below.
      return new DialogAiLayoutBinding((ConstraintLayout) rootView, aiLayout, ivCancelAI,
          ivPreviewAIPhoto, ivSavaAIPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
