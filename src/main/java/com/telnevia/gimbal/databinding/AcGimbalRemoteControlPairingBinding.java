/*
 * Binds the ac_gimbal_remote_control_pairing layout, whose root is a ConstraintLayout. It exposes
 * a close icon, a title, two images and a label. Both inflate paths end in bind, which looks up
 * five ids in order and throws NullPointerException naming the first one not found; only a fully
 * resolved set reaches the private constructor.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class AcGimbalRemoteControlPairingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBleRemoteConnecting;

  /**
   * The field is typed as AppCompatImageView, not ImageView. The assignment in bind therefore
   * throws ClassCastException if the layout puts a plain view of another class under this id.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivRemoteControlPairing;

  @NonNull
  public final TextView tvBleRemote;

  /**
   * This field is bound from R.id.tv_title, not from an id spelled like the field name. A missing
   * title is therefore reported as id/tv_title.
   */
  @NonNull
  public final AppCompatTextView tvTitle;

  private AcGimbalRemoteControlPairingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBleRemoteConnecting, @NonNull AppCompatImageView ivClose,
      @NonNull ImageView ivRemoteControlPairing, @NonNull TextView tvBleRemote,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivBleRemoteConnecting = ivBleRemoteConnecting;
    this.ivClose = ivClose;
    this.ivRemoteControlPairing = ivRemoteControlPairing;
    this.tvBleRemote = tvBleRemote;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcGimbalRemoteControlPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcGimbalRemoteControlPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and attached by hand below. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ac_gimbal_remote_control_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcGimbalRemoteControlPairingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it at the missing view. If ivClose is
    // absent, for example, the message names id/ivClose, and the three later ids are never
    // checked.
    missingId: {
      id = R.id.ivBleRemoteConnecting;
      ImageView ivBleRemoteConnecting = ViewBindings.findChildViewById(rootView, id);
      if (ivBleRemoteConnecting == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivRemoteControlPairing;
      ImageView ivRemoteControlPairing = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteControlPairing == null) {
        break missingId;
      }

      id = R.id.tvBleRemote;
      TextView tvBleRemote = ViewBindings.findChildViewById(rootView, id);
      if (tvBleRemote == null) {
        break missingId;
      }

      // The resource id uses an underscore, unlike the other ids in this class.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new AcGimbalRemoteControlPairingBinding((ConstraintLayout) rootView,
          ivBleRemoteConnecting, ivClose, ivRemoteControlPairing, tvBleRemote, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
