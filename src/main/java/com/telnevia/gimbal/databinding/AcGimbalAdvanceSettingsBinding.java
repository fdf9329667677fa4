/*
 * Binds the ac_gimbal_advance_settings screen. It exposes a title bar, a reset button, a settings
 * list, two switch rows (each with a container, a switch and a label) and two remote-control row
 * containers. Callers get an instance from inflate or bind. Inflate creates the view tree and
 * hands it to bind, which resolves the eleven required ids one by one and passes them to the
 * private constructor, failing fast on the first missing one. Fields are final and set once, so an
 * instance always refers to the same views for its whole life.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.SwitchButton;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class AcGimbalAdvanceSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundButton btnReset;

  /**
   * This is the row container. The switch and the label are bound on their own as swAIPower and
   * tvAIPower, so the layout must give ids to the row and to each child.
   */
  @NonNull
  public final ConstraintLayout layoutAIPower;

  @NonNull
  public final ConstraintLayout layoutAutoCenter;

  /**
   * This field and layoutRemoteControlPairing are bound only as containers; no child views of
   * theirs are exposed here.
   */
  @NonNull
  public final LinearLayout layoutRemoteControl;

  @NonNull
  public final LinearLayout layoutRemoteControlPairing;

  /**
   * Only the RecyclerView itself is bound. Its adapter and layout manager are not set here, and
   * the list shows no items until the caller supplies them.
   */
  @NonNull
  public final RecyclerView rvSettings;

  @NonNull
  public final SwitchButton swAIPower;

  @NonNull
  public final SwitchButton swAutoCenter;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final TextView tvAIPower;

  @NonNull
  public final TextView tvAutoCenter;

  private AcGimbalAdvanceSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RoundButton btnReset, @NonNull ConstraintLayout layoutAIPower,
      @NonNull ConstraintLayout layoutAutoCenter, @NonNull LinearLayout layoutRemoteControl,
      @NonNull LinearLayout layoutRemoteControlPairing, @NonNull RecyclerView rvSettings,
      @NonNull SwitchButton swAIPower, @NonNull SwitchButton swAutoCenter,
      @NonNull SimpleTitleBar titleBar, @NonNull TextView tvAIPower, @NonNull TextView tvAutoCenter) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.layoutAIPower = layoutAIPower;
    this.layoutAutoCenter = layoutAutoCenter;
    this.layoutRemoteControl = layoutRemoteControl;
    this.layoutRemoteControlPairing = layoutRemoteControlPairing;
    this.rvSettings = rvSettings;
    this.swAIPower = swAIPower;
    this.swAutoCenter = swAutoCenter;
    this.titleBar = titleBar;
    this.tvAIPower = tvAIPower;
    this.tvAutoCenter = tvAutoCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcGimbalAdvanceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment; the caller adds
    // getRoot() to a container or uses it as the content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcGimbalAdvanceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so that parent can supply layout params, then attached below
    // only if requested. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.ac_gimbal_advance_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcGimbalAdvanceSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The order here fixes which id is reported when several are missing. For example, if both
    // swAutoCenter and tvAIPower are absent, the block breaks at swAutoCenter, and the message
    // names id/swAutoCenter only.
    missingId: {
      id = R.id.btnReset;
      RoundButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.layoutAIPower;
      ConstraintLayout layoutAIPower = ViewBindings.findChildViewById(rootView, id);
      if (layoutAIPower == null) {
        break missingId;
      }

      id = R.id.layoutAutoCenter;
      ConstraintLayout layoutAutoCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoCenter == null) {
        break missingId;
      }

      id = R.id.layoutRemoteControl;
      LinearLayout layoutRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemoteControl == null) {
        break missingId;
      }

      id = R.id.layoutRemoteControlPairing;
      LinearLayout layoutRemoteControlPairing = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemoteControlPairing == null) {
        break missingId;
      }

      id = R.id.rvSettings;
      RecyclerView rvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvSettings == null) {
        break missingId;
      }

      id = R.id.swAIPower;
      // findChildViewById is generic, so the assignment to SwitchButton checks the type. A view of
      // another class under this id throws ClassCastException, not the missing-view error.
      SwitchButton swAIPower = ViewBindings.findChildViewById(rootView, id);
      if (swAIPower == null) {
        break missingId;
      }

      id = R.id.swAutoCenter;
      SwitchButton swAutoCenter = ViewBindings.findChildViewById(rootView, id);
      if (swAutoCenter == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAIPower;
      TextView tvAIPower = ViewBindings.findChildViewById(rootView, id);
      if (tvAIPower == null) {
        break missingId;
      }

      id = R.id.tvAutoCenter;
      TextView tvAutoCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCenter == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups return non-null. The root cast requires a
      // LinearLayout root.
      return new AcGimbalAdvanceSettingsBinding((LinearLayout) rootView, btnReset, layoutAIPower,
          layoutAutoCenter, layoutRemoteControl, layoutRemoteControlPairing, rvSettings, swAIPower,
          swAutoCenter, titleBar, tvAIPower, tvAutoCenter);
    }
    // id still holds the failing lookup's id, and it is turned into a package:id/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
