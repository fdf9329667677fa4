/*
 * Binds the dialog_load layout, a loading indicator and a message text under a LinearLayout root,
 * to typed fields. The inflate overloads always route through bind, so the same missing-view check
 * applies whether the view was inflated here or elsewhere. bind searches for the indicator first
 * and then tvMsg. Whichever lookup fails leaves its id in id, and that id's resource name becomes
 * the exception message.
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

import com.telnevia.basic.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class DialogLoadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView indicator;

  @NonNull
  public final TextView tvMsg;

  private DialogLoadBinding(@NonNull LinearLayout rootView,
      @NonNull AVLoadingIndicatorView indicator, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root whether or not it was attached, so its lookups search the inflated
    // tree itself.
    return bind(root);
  }

  @NonNull
  public static DialogLoadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.indicator;
      AVLoadingIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root must be a LinearLayout, since this cast fails for any other root type; getRoot
      // later returns this same view.
      return new DialogLoadBinding((LinearLayout) rootView, indicator, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
