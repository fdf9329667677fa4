/*
 * Binds the include_generate_file layout, whose RelativeLayout root holds three ImageViews, two
 * LinearLayouts, a nested RelativeLayout, a ViMatrixProgressBar and five TextViews. Either inflate
 * method builds the tree and passes it to bind. bind resolves twelve children by ID in a fixed
 * order and returns an object with thirteen public view fields. All fields are final, so each
 * instance stays tied to the one tree it was bound from.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViMatrixProgressBar;

public final class IncludeGenerateFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivGenerateIcon;

  @NonNull
  public final LinearLayout llGeneratePrompt;

  @NonNull
  public final ViMatrixProgressBar pbGenerate;

  @NonNull
  public final RelativeLayout rlGenerateIcon;

  @NonNull
  public final LinearLayout rootComplete;

  @NonNull
  public final RelativeLayout rootGenerateFile;

  @NonNull
  public final TextView tvContinueEditing;

  @NonNull
  public final TextView tvGenerateCancle;

  @NonNull
  public final TextView tvGeneratePrompt;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvShape;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. rootView and rootGenerateFile receive the same object.
   */
  private IncludeGenerateFileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCopy,
      @NonNull ImageView ivDelete, @NonNull ImageView ivGenerateIcon,
      @NonNull LinearLayout llGeneratePrompt, @NonNull ViMatrixProgressBar pbGenerate,
      @NonNull RelativeLayout rlGenerateIcon, @NonNull LinearLayout rootComplete,
      @NonNull RelativeLayout rootGenerateFile, @NonNull TextView tvContinueEditing,
      @NonNull TextView tvGenerateCancle, @NonNull TextView tvGeneratePrompt,
      @NonNull TextView tvOk, @NonNull TextView tvShape) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.ivDelete = ivDelete;
    this.ivGenerateIcon = ivGenerateIcon;
    this.llGeneratePrompt = llGeneratePrompt;
    this.pbGenerate = pbGenerate;
    this.rlGenerateIcon = rlGenerateIcon;
    this.rootComplete = rootComplete;
    this.rootGenerateFile = rootGenerateFile;
    this.tvContinueEditing = tvContinueEditing;
    this.tvGenerateCancle = tvGenerateCancle;
    this.tvGeneratePrompt = tvGeneratePrompt;
    this.tvOk = tvOk;
    this.tvShape = tvShape;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGenerateFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGenerateFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without being attached, so the parent supplies only
    // layout parameters. The addView call below needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.include_generate_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGenerateFileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still naming the view just searched. If tv_ok is
    // absent, for example, the ten lookups before it have succeeded, tv_shape is never searched,
    // and the message names tv_ok.
    missingId: {
      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_generate_icon;
      ImageView ivGenerateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGenerateIcon == null) {
        break missingId;
      }

      id = R.id.ll_generate_prompt;
      LinearLayout llGeneratePrompt = ViewBindings.findChildViewById(rootView, id);
      if (llGeneratePrompt == null) {
        break missingId;
      }

      id = R.id.pb_generate;
      // The result is cast to the declared variable type at this assignment. If the view with
      // pb_generate is not a ViMatrixProgressBar, a ClassCastException follows instead of the
      // missing-ID error.
      ViMatrixProgressBar pbGenerate = ViewBindings.findChildViewById(rootView, id);
      if (pbGenerate == null) {
        break missingId;
      }

      id = R.id.rl_generate_icon;
      RelativeLayout rlGenerateIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlGenerateIcon == null) {
        break missingId;
      }

      id = R.id.root_complete;
      LinearLayout rootComplete = ViewBindings.findChildViewById(rootView, id);
      if (rootComplete == null) {
        break missingId;
      }

      // This field is taken from the root with no lookup, so the missing-ID check does not cover
      // it. If the root is not a RelativeLayout, this line throws ClassCastException.
      RelativeLayout rootGenerateFile = (RelativeLayout) rootView;

      id = R.id.tv_continue_editing;
      TextView tvContinueEditing = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueEditing == null) {
        break missingId;
      }

      id = R.id.tv_generate_cancle;
      TextView tvGenerateCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateCancle == null) {
        break missingId;
      }

      id = R.id.tv_generate_prompt;
      TextView tvGeneratePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratePrompt == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_shape;
      TextView tvShape = ViewBindings.findChildViewById(rootView, id);
      if (tvShape == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list, because several neighbours
      // share a type. Swapping tvOk and tvShape, for example, would still compile but would bind
      // each field to the other view.
      return new IncludeGenerateFileBinding((RelativeLayout) rootView, ivCopy, ivDelete,
          ivGenerateIcon, llGeneratePrompt, pbGenerate, rlGenerateIcon, rootComplete,
          rootGenerateFile, tvContinueEditing, tvGenerateCancle, tvGeneratePrompt, tvOk, tvShape);
    }
    // This line is reached only through a break. getResourceName turns the numeric ID into a name
    // of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
