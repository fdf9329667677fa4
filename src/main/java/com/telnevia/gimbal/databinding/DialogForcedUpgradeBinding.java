/*
 * Binds the forced upgrade dialog layout, a RelativeLayout root with one required close image
 * view. Callers inflate through either overload, which ends in bind, or they bind an existing view
 * directly.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class DialogForcedUpgradeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btCloseDialog;

  private DialogForcedUpgradeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btCloseDialog) {
    this.rootView = rootView;
    this.btCloseDialog = btCloseDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForcedUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForcedUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_forced_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForcedUpgradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so any failure message names btCloseDialog.
      id = R.id.btCloseDialog;
      ImageView btCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btCloseDialog == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails with ClassCastException here, after the child
      // lookup has already succeeded.
      return new DialogForcedUpgradeBinding((RelativeLayout) rootView, btCloseDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
