/*
 * Exposes the views of the item_update_record layout: a divider of plain View type and five text
 * views under a RelativeLayout root. Both inflate overloads end in bind, which is the only path to
 * the private constructor. bind looks up divider, tvApp, tvFirmware, tvGimbal, tvResult and
 * tvStartTime in that order and throws on the first one it cannot find. Since only View is
 * required for divider, any view type under that id is accepted.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;

public final class ItemUpdateRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as View, so the lookup below never fails on type for this id, only on absence.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvApp;

  @NonNull
  public final TextView tvFirmware;

  @NonNull
  public final TextView tvGimbal;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvStartTime;

  private ItemUpdateRecordBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView tvApp, @NonNull TextView tvFirmware, @NonNull TextView tvGimbal,
      @NonNull TextView tvResult, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvApp = tvApp;
    this.tvFirmware = tvFirmware;
    this.tvGimbal = tvGimbal;
    this.tvResult = tvResult;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent, so no layout params come from a parent and nothing is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the layout root itself, which is what bind
    // needs; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_update_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpdateRecordBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Six lookups share one id variable, so the error path can name whichever one failed; with
    // tvResult missing, the message ends ":id/tvResult".
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tvApp;
      TextView tvApp = ViewBindings.findChildViewById(rootView, id);
      if (tvApp == null) {
        break missingId;
      }

      id = R.id.tvFirmware;
      TextView tvFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmware == null) {
        break missingId;
      }

      id = R.id.tvGimbal;
      TextView tvGimbal = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbal == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // After the last check passes, all six locals are non-null, which matches the @NonNull
      // contract of the fields.
      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ItemUpdateRecordBinding((RelativeLayout) rootView, divider, tvApp, tvFirmware,
          tvGimbal, tvResult, tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
