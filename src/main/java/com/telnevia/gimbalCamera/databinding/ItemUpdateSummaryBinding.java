/*
 * Binds the item_update_summary layout, a RelativeLayout root holding a TableLayout container, a
 * divider, a LinearLayout title and two text views. inflate creates the view tree, optionally adds
 * it to a parent and hands the root to bind. bind resolves the five views in field order and
 * throws, naming the first missing id. The instance then keeps these references unchanged.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;

public final class ItemUpdateSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TableLayout, so the view under this id must be a TableLayout or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TableLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final TextView tvGimbal;

  @NonNull
  public final TextView tvTotalRate;

  private ItemUpdateSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull TableLayout container, @NonNull View divider, @NonNull LinearLayout title,
      @NonNull TextView tvGimbal, @NonNull TextView tvTotalRate) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.title = title;
    this.tvGimbal = tvGimbal;
    this.tvTotalRate = tvTotalRate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root has no parent-based layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; any attachment follows through addView.
    View root = inflater.inflate(R.layout.item_update_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpdateSummaryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The first failed lookup breaks here; if container is missing, none of the other four ids are
    // checked.
    missingId: {
      id = R.id.container;
      TableLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      // The view under this id must be a LinearLayout, or the cast on assignment throws
      // ClassCastException.
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvGimbal;
      TextView tvGimbal = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbal == null) {
        break missingId;
      }

      id = R.id.tvTotalRate;
      TextView tvTotalRate = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRate == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new ItemUpdateSummaryBinding((RelativeLayout) rootView, container, divider, title,
          tvGimbal, tvTotalRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
