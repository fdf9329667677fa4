/*
 * Wraps a view_title_bar layout: a LinearLayout root with nine child views found by id, exposed as
 * public fields. Both inflate overloads inflate the layout and pass it to bind. bind resolves ids
 * in a fixed order, casting the root between layoutBarContent and statusView, and throws naming
 * the first id it cannot find. The private rootView_ backs getRoot, and the public rootView is the
 * same LinearLayout.
 */
package com.telnevia.basic.databinding;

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

import com.telnevia.basic.R;

public final class ViewTitleBarBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this private field apart from the public rootView field; both
   * are set from the one rootLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final View backView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEnd;

  @NonNull
  public final RelativeLayout layoutBarContent;

  /**
   * This is the same instance as rootView_, so it and getRoot() return the identical LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View statusView;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvStart;

  private ViewTitleBarBinding(@NonNull LinearLayout rootView_, @NonNull View backView,
      @NonNull RelativeLayout contentContainer, @NonNull View divider, @NonNull ImageView ivBack,
      @NonNull ImageView ivEnd, @NonNull RelativeLayout layoutBarContent,
      @NonNull LinearLayout rootView, @NonNull View statusView, @NonNull TextView tvEnd,
      @NonNull TextView tvStart) {
    this.rootView_ = rootView_;
    this.backView = backView;
    this.contentContainer = contentContainer;
    this.divider = divider;
    this.ivBack = ivBack;
    this.ivEnd = ivEnd;
    this.layoutBarContent = layoutBarContent;
    this.rootView = rootView;
    this.statusView = statusView;
    this.tvEnd = tvEnd;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact View that bind received, typed as a LinearLayout.
    return rootView_;
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds layout params from it without attaching. Attachment happens
    // only when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id holding the id just tried. For
    // example, if backView through ivBack are found but ivEnd is not, id is R.id.ivEnd, the later
    // lookups are skipped, and the message names ivEnd.
    missingId: {
      id = R.id.backView;
      View backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivEnd;
      ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      id = R.id.layoutBarContent;
      RelativeLayout layoutBarContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutBarContent == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a LinearLayout throws
      // ClassCastException here, after the six lookups above have passed and before statusView is
      // searched.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.statusView;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // rootLayout is passed twice, once for rootView_ and once for rootView, so both fields
      // reference the same object.
      return new ViewTitleBarBinding(rootLayout, backView, contentContainer, divider,
          ivBack, ivEnd, layoutBarContent, rootLayout, statusView, tvEnd, tvStart);
    }
    // Turns the failing int id into its full "package:id/name" resource name so the exception
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
