/*
 * Binds the dialog_cancelabl_load layout, made of a loading indicator, a cancel text and a message
 * text, to typed fields. inflate never lets the inflater attach the view; it adds the root to the
 * parent itself when asked, then hands the view to bind. bind looks up each required child by id
 * in turn, and the first missing one breaks out of the labelled block with its resource name put
 * into a NullPointerException. A layout lacking any of the three views therefore fails at once
 * instead of yielding null fields.
 */
package com.telnevia.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class DialogCancelablLoadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView indicator;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMsg;

  private DialogCancelablLoadBinding(@NonNull RelativeLayout rootView,
      @NonNull AVLoadingIndicatorView indicator, @NonNull TextView tvCancel,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tvCancel = tvCancel;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelablLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelablLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards lets the parent supply layout parameters
    // during inflation while keeping attachment under this method's control.
    View root = inflater.inflate(R.layout.dialog_cancelabl_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelablLoadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.indicator;
      AVLoadingIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new DialogCancelablLoadBinding((RelativeLayout) rootView, indicator, tvCancel, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
