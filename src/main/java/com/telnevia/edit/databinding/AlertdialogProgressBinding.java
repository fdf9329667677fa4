/*
 * Connects the progress dialog layout alertdialog_progress to code: bind finds the progress bar
 * and the message label by ID, and the binding keeps them, with the LinearLayout root, in final
 * fields.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class AlertdialogProgressBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar pbDialogProgress;

  public final TextView tvDialogMessage01;

  private AlertdialogProgressBinding(LinearLayout rootView, ProgressBar pbDialogProgress,
      TextView tvDialogMessage01) {
    this.rootView = rootView;
    this.pbDialogProgress = pbDialogProgress;
    this.tvDialogMessage01 = tvDialogMessage01;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached and no parent layout params are
   * applied.
   */
  public static AlertdialogProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AlertdialogProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root, not the parent;
    // addView then attaches it when asked.
    View root = inflater.inflate(R.layout.alertdialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlertdialogProgressBinding bind(View rootView) {
    // id holds the first view that was not found when breaking out of the block.
    int id;
    missingId: {
      // Checked first, so if both views are absent the message names pbDialogProgress.
      id = R.id.pbDialogProgress;
      ProgressBar pbDialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbDialogProgress == null) {
        break missingId;
      }

      id = R.id.tvDialogMessage01;
      TextView tvDialogMessage01 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage01 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException although
      // both children were found.
      return new AlertdialogProgressBinding((LinearLayout) rootView, pbDialogProgress,
          tvDialogMessage01);
    }
    // e.g. "com.telnevia.edit:id/tvDialogMessage01" when only the message view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
