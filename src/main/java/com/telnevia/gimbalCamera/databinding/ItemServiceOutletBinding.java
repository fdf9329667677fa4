/*
 * Gives typed access to the six text views of the item_service_outlet layout under a LinearLayout
 * root. Either inflate overload creates the view tree and then calls bind on its root, so every
 * path to an instance goes through the same id checks. bind fetches tvEmail, tvName, tvPhone,
 * tvTimezone, tvWorkTime and tvWorkday in that order. It stops at the first one it cannot find and
 * reports it by resource name. The constructor is private, so bind is the only way to obtain an
 * instance.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;

public final class ItemServiceOutletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTimezone;

  @NonNull
  public final TextView tvWorkTime;

  @NonNull
  public final TextView tvWorkday;

  private ItemServiceOutletBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmail,
      @NonNull TextView tvName, @NonNull TextView tvPhone, @NonNull TextView tvTimezone,
      @NonNull TextView tvWorkTime, @NonNull TextView tvWorkday) {
    this.rootView = rootView;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvTimezone = tvTimezone;
    this.tvWorkTime = tvWorkTime;
    this.tvWorkday = tvWorkday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceOutletBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent supplies layout params and nothing is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceOutletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false here and adding below keeps the returned root the
    // inflated layout itself rather than the parent.
    View root = inflater.inflate(R.layout.item_service_outlet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceOutletBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block; if tvPhone and tvWorkday are both missing, the
    // loop never reaches tvWorkday and only tvPhone is reported.
    missingId: {
      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvTimezone;
      TextView tvTimezone = ViewBindings.findChildViewById(rootView, id);
      if (tvTimezone == null) {
        break missingId;
      }

      id = R.id.tvWorkTime;
      TextView tvWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTime == null) {
        break missingId;
      }

      // Last lookup; only after all six succeed does control reach the constructor.
      id = R.id.tvWorkday;
      TextView tvWorkday = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkday == null) {
        break missingId;
      }

      // Casting here throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemServiceOutletBinding((LinearLayout) rootView, tvEmail, tvName, tvPhone,
          tvTimezone, tvWorkTime, tvWorkday);
    }
    // getResourceName gives the package-qualified name of the failing id, such as a name ending in
    // ":id/tvWorkTime", which is clearer in the message than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
