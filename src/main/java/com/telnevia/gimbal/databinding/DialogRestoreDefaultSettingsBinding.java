/*
 * Binds the restore-default-settings dialog layout to typed final fields, so callers reach its
 * seven child views without doing their own lookups. Either inflate overload builds the view tree
 * and passes it to bind, or a caller hands an already inflated tree straight to bind. Bind
 * resolves every child in a fixed order and constructs the binding only when all of them are
 * found. The root must be a ConstraintLayout, because bind casts it before the constructor stores
 * it.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class DialogRestoreDefaultSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final AVLoadingIndicatorView indicator;

  @NonNull
  public final ConstraintLayout layoutConfirm;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvResetOk;

  @NonNull
  public final View verticalDivider;

  /**
   * Private, so bind, which rejects any missing view, is the only way an instance comes into
   * being; that is what backs the NonNull on each field.
   */
  private DialogRestoreDefaultSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View horizontalDivider, @NonNull AVLoadingIndicatorView indicator,
      @NonNull ConstraintLayout layoutConfirm, @NonNull TextView tvCancel, @NonNull TextView tvOk,
      @NonNull TextView tvResetOk, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.horizontalDivider = horizontalDivider;
    this.indicator = indicator;
    this.layoutConfirm = layoutConfirm;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvResetOk = tvResetOk;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestoreDefaultSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestoreDefaultSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout's own root
    // instead of parent, and root is then added by hand. If attachToParent is true with a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_restore_default_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestoreDefaultSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still set, which skips the constructor.
    // Each lookup searches below rootView, so rootView's own id never matches.
    missingId: {
      id = R.id.horizontalDivider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.indicator;
      AVLoadingIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layoutConfirm;
      ConstraintLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirm == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvResetOk;
      TextView tvResetOk = ViewBindings.findChildViewById(rootView, id);
      if (tvResetOk == null) {
        break missingId;
      }

      id = R.id.verticalDivider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      return new DialogRestoreDefaultSettingsBinding((ConstraintLayout) rootView,
          horizontalDivider, indicator, layoutConfirm, tvCancel, tvOk, tvResetOk, verticalDivider);
    }
    // For example, if horizontalDivider through tvCancel resolve but tvOk does not, id is
    // R.id.tvOk here and the message carries its full resource name; verticalDivider is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
