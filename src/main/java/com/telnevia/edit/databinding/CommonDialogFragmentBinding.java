/*
 * Binds the common_dialog_fragment layout to typed references for its root LinearLayout, two
 * buttons, a title RelativeLayout and a message TextView. Both inflate overloads end in bind, and
 * bind is the only place instances are built. Once built, the binding holds fixed references and
 * does no further lookups.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class CommonDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCommonDialogCancle;

  @NonNull
  public final Button btnCommonDialogSure;

  @NonNull
  public final RelativeLayout rootCommonDialogTitle;

  @NonNull
  public final TextView txtCommonDialogMsg;

  private CommonDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCommonDialogCancle, @NonNull Button btnCommonDialogSure,
      @NonNull RelativeLayout rootCommonDialogTitle, @NonNull TextView txtCommonDialogMsg) {
    this.rootView = rootView;
    this.btnCommonDialogCancle = btnCommonDialogCancle;
    this.btnCommonDialogSure = btnCommonDialogSure;
    this.rootCommonDialogTitle = rootCommonDialogTitle;
    this.txtCommonDialogMsg = txtCommonDialogMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that container. The
    // inflater never attaches the root; that is done separately below.
    View root = inflater.inflate(R.layout.common_dialog_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id; it is reported if that view is missing.
    int id;
    // Views are checked in a fixed order, and the first missing one ends the block. For example,
    // if both buttons are absent, id still holds btn_common_dialog_cancle, so that name is
    // reported.
    missingId: {
      id = R.id.btn_common_dialog_cancle;
      Button btnCommonDialogCancle = ViewBindings.findChildViewById(rootView, id);
      if (btnCommonDialogCancle == null) {
        break missingId;
      }

      id = R.id.btn_common_dialog_sure;
      Button btnCommonDialogSure = ViewBindings.findChildViewById(rootView, id);
      if (btnCommonDialogSure == null) {
        break missingId;
      }

      id = R.id.root_common_dialog_title;
      RelativeLayout rootCommonDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (rootCommonDialogTitle == null) {
        break missingId;
      }

      id = R.id.txt_common_dialog_msg;
      TextView txtCommonDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtCommonDialogMsg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // four child views were found.
      return new CommonDialogFragmentBinding((LinearLayout) rootView, btnCommonDialogCancle,
          btnCommonDialogSure, rootCommonDialogTitle, txtCommonDialogMsg);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
