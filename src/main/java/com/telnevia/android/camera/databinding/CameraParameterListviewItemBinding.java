/*
 * Binds the camera_parameter_listview_item layout, whose LinearLayout root holds two TextViews
 * under the IDs tvPaiameter and tvPaiameterValue. inflate builds the tree and passes its root to
 * bind. bind finds both children and fails with a NullPointerException naming the first one
 * missing.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class CameraParameterListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPaiameter;

  @NonNull
  public final TextView tvPaiameterValue;

  private CameraParameterListviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPaiameter, @NonNull TextView tvPaiameterValue) {
    this.rootView = rootView;
    this.tvPaiameter = tvPaiameter;
    this.tvPaiameterValue = tvPaiameterValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraParameterListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the item root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraParameterListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is fixed here so the inflater returns the item root and bind works on it; with
    // attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.camera_parameter_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraParameterListviewItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, and a break leaves id on the failing ID for the message below.
    missingId: {
      id = R.id.tvPaiameter;
      TextView tvPaiameter = ViewBindings.findChildViewById(rootView, id);
      if (tvPaiameter == null) {
        break missingId;
      }

      id = R.id.tvPaiameterValue;
      TextView tvPaiameterValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaiameterValue == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise a ClassCastException
      // is thrown before any instance exists.
      return new CameraParameterListviewItemBinding((LinearLayout) rootView, tvPaiameter,
          tvPaiameterValue);
    }
    // getResourceName converts the stored ID into its resource name, so the exception shows a name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
