/*
 * Binds the time lapse list layout. inflate loads the layout and hands its root to bind. bind
 * looks up the one list child and keeps it with the root in final fields. Callers reach the list
 * through lvTimeLapse and the whole tree through getRoot.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class TimeLapseListviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvTimeLapse;

  private TimeLapseListviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lvTimeLapse) {
    this.rootView = rootView;
    this.lvTimeLapse = lvTimeLapse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLapseListviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLapseListviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off so inflate returns the layout root itself and not the parent; otherwise
    // bind would search the wrong tree. The parent only lends layout params here. When
    // attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.time_lapse_listview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLapseListviewLayoutBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.lvTimeLapse;
      ListView lvTimeLapse = ViewBindings.findChildViewById(rootView, id);
      if (lvTimeLapse == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new TimeLapseListviewLayoutBinding((RelativeLayout) rootView, lvTimeLapse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
