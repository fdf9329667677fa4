/*
 * Binds the views of the dialog_progress layout: inflate builds the view tree, optionally adds it
 * to a parent, then passes it to bind, which finds each required child by id and throws as soon as
 * one is absent. The root view serves both as the value returned by getRoot and as contentLayout.
 * Callers reach the progress bar, the message text and the negative text through the public final
 * fields.
 */
package com.telnevia.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.NumberProgressBar;

import com.telnevia.basic.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NumberProgressBar progressBar;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView negativeView;

  private DialogProgressBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout contentLayout, @NonNull NumberProgressBar progressBar,
      @NonNull TextView messageView, @NonNull TextView negativeView) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.messageView = messageView;
    this.negativeView = negativeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params declared on the XML root are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below, so the
    // returned root is the inflated view rather than the parent. Passing attachToParent as true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // contentLayout is the root itself, cast without any lookup, so a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.progressBar;
      NumberProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.tvNegative;
      TextView negativeView = ViewBindings.findChildViewById(rootView, id);
      if (negativeView == null) {
        break missingId;
      }

      return new DialogProgressBinding((LinearLayout) rootView, contentLayout, progressBar,
          messageView, negativeView);
    }
    // getResourceName turns the numeric id of the first missing view into its readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
