/*
 * Binds the toast layout. Its root RelativeLayout is itself exposed as toastReLayout, and its text
 * view txtToast is looked up by id. inflate builds the view tree and bind wraps it. Both fields
 * and getRoot are fixed once the binding exists.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class ToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout toastReLayout;

  @NonNull
  public final TextView txtToast;

  private ToastBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout toastReLayout,
      @NonNull TextView txtToast) {
    this.rootView = rootView;
    this.toastReLayout = toastReLayout;
    this.txtToast = txtToast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the layout root, not the parent, because attach is off. When attachToParent is true,
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below with its id.
    int id;
    missingId: {
      // The root view is cast, not searched for, so this step never breaks out. Only the text
      // child can be missing. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout toastReLayout = (RelativeLayout) rootView;

      id = R.id.txt_toast;
      TextView txtToast = ViewBindings.findChildViewById(rootView, id);
      if (txtToast == null) {
        break missingId;
      }

      return new ToastBinding((RelativeLayout) rootView, toastReLayout, txtToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
