/*
 * Wraps a toast layout whose RelativeLayout root doubles as toastReLayout and contains one
 * TextView found by id. inflate inflates the layout and passes it to bind. bind casts the root
 * first, then looks up txt_toast and throws a message naming that id if it is absent.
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
    // parent only supplies layout params here. The root is added to parent below when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastBinding bind(@NonNull View rootView) {
    // Casting before the lookup means a root of another type fails with ClassCastException before
    // txt_toast is searched.
    RelativeLayout toastReLayout = (RelativeLayout) rootView;

    int id = R.id.txt_toast;
    TextView txtToast = ViewBindings.findChildViewById(rootView, id);
    if (txtToast == null) {
      // getResourceName gives the "package:id/txt_toast" form of the id for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ToastBinding((RelativeLayout) rootView, toastReLayout, txtToast);
  }
}
