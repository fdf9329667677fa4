/*
 * Wraps activity_somatosensory_control, a ConstraintLayout screen with start and end buttons, a
 * title bar and two pairs of angle label and value texts. inflate builds the tree and hands its
 * root to bind. bind must find all seven children before the binding exists, and the fields then
 * stay fixed for the binding's life. getRoot returns the ConstraintLayout root itself.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class ActivitySomatosensoryControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btEnd;

  @NonNull
  public final Button btStart;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final TextView tvAngle;

  @NonNull
  public final TextView tvAngle1;

  @NonNull
  public final TextView tvAngleValue;

  @NonNull
  public final TextView tvAngleValue1;

  /**
   * Only bind calls this constructor, and only after every argument has been checked to be
   * non-null.
   */
  private ActivitySomatosensoryControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btEnd, @NonNull Button btStart, @NonNull SimpleTitleBar titleBar,
      @NonNull TextView tvAngle, @NonNull TextView tvAngle1, @NonNull TextView tvAngleValue,
      @NonNull TextView tvAngleValue1) {
    this.rootView = rootView;
    this.btEnd = btEnd;
    this.btStart = btStart;
    this.titleBar = titleBar;
    this.tvAngle = tvAngle;
    this.tvAngle1 = tvAngle1;
    this.tvAngleValue = tvAngleValue;
    this.tvAngleValue1 = tvAngleValue1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySomatosensoryControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySomatosensoryControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does that, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_somatosensory_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySomatosensoryControlBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in declaration order, and the first null breaks out with id naming
    // that view. For example, if tvAngle1 is absent, the checks for btEnd, btStart, titleBar and
    // tvAngle pass, id is R.id.tvAngle1, and the last two lookups are skipped.
    missingId: {
      id = R.id.btEnd;
      Button btEnd = ViewBindings.findChildViewById(rootView, id);
      if (btEnd == null) {
        break missingId;
      }

      id = R.id.btStart;
      Button btStart = ViewBindings.findChildViewById(rootView, id);
      if (btStart == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAngle;
      TextView tvAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvAngle == null) {
        break missingId;
      }

      id = R.id.tvAngle1;
      TextView tvAngle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAngle1 == null) {
        break missingId;
      }

      id = R.id.tvAngleValue;
      TextView tvAngleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAngleValue == null) {
        break missingId;
      }

      id = R.id.tvAngleValue1;
      TextView tvAngleValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAngleValue1 == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root cast needs a ConstraintLayout root.
      return new ActivitySomatosensoryControlBinding((ConstraintLayout) rootView, btEnd, btStart,
          titleBar, tvAngle, tvAngle1, tvAngleValue, tvAngleValue1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
