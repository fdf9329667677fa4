/*
 * Binds one row of the time-lapse path list by resolving its views and holding them as fields. It
 * either inflates the time_lapse_path_listview_item layout or takes a root that is already
 * inflated. It then finds the three line ImageViews, the add and delete point icons and the two
 * delay TextViews by ID. Callers can then reach these views without looking them up again. Both
 * inflate methods end in bind, the one place where views are resolved and the instance is built.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbal.R;

public final class TimeLapsePathListviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blueLine1;

  @NonNull
  public final ImageView blueLine2;

  @NonNull
  public final ImageView blueLine3;

  @NonNull
  public final ImageView ivGimbalAddPoints;

  @NonNull
  public final ImageView ivGimbalDeletePoints;

  @NonNull
  public final TextView tvGimbalDelay;

  @NonNull
  public final TextView tvGimbalDelayPoints;

  /**
   * Only bind calls this, and only after every view has been found, so no public field ends up
   * null.
   */
  private TimeLapsePathListviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blueLine1, @NonNull ImageView blueLine2, @NonNull ImageView blueLine3,
      @NonNull ImageView ivGimbalAddPoints, @NonNull ImageView ivGimbalDeletePoints,
      @NonNull TextView tvGimbalDelay, @NonNull TextView tvGimbalDelayPoints) {
    this.rootView = rootView;
    this.blueLine1 = blueLine1;
    this.blueLine2 = blueLine2;
    this.blueLine3 = blueLine3;
    this.ivGimbalAddPoints = ivGimbalAddPoints;
    this.ivGimbalDeletePoints = ivGimbalDeletePoints;
    this.tvGimbalDelay = tvGimbalDelay;
    this.tvGimbalDelayPoints = tvGimbalDelayPoints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLapsePathListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLapsePathListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout params without attaching the row; when
    // attachToParent is true, the next step adds the row and needs a non-null parent.
    View root = inflater.inflate(R.layout.time_lapse_path_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLapsePathListviewItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. The first view that is not found breaks
    // out of this labelled block with id still naming it, and later lookups are skipped. For
    // example, if blueLine3 is absent, id holds R.id.blueLine3 and the error below names that
    // resource.
    missingId: {
      id = R.id.blueLine1;
      ImageView blueLine1 = ViewBindings.findChildViewById(rootView, id);
      if (blueLine1 == null) {
        break missingId;
      }

      id = R.id.blueLine2;
      ImageView blueLine2 = ViewBindings.findChildViewById(rootView, id);
      if (blueLine2 == null) {
        break missingId;
      }

      id = R.id.blueLine3;
      ImageView blueLine3 = ViewBindings.findChildViewById(rootView, id);
      if (blueLine3 == null) {
        break missingId;
      }

      id = R.id.ivGimbalAddPoints;
      ImageView ivGimbalAddPoints = ViewBindings.findChildViewById(rootView, id);
      if (ivGimbalAddPoints == null) {
        break missingId;
      }

      id = R.id.ivGimbalDeletePoints;
      ImageView ivGimbalDeletePoints = ViewBindings.findChildViewById(rootView, id);
      if (ivGimbalDeletePoints == null) {
        break missingId;
      }

      id = R.id.tvGimbalDelay;
      TextView tvGimbalDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbalDelay == null) {
        break missingId;
      }

      id = R.id.tvGimbalDelayPoints;
      TextView tvGimbalDelayPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbalDelayPoints == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of any other type throws
      // ClassCastException.
      return new TimeLapsePathListviewItemBinding((ConstraintLayout) rootView, blueLine1, blueLine2,
          blueLine3, ivGimbalAddPoints, ivGimbalDeletePoints, tvGimbalDelay, tvGimbalDelayPoints);
    }
    // Reached only through a break; the resource name turns the numeric ID into readable text for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
