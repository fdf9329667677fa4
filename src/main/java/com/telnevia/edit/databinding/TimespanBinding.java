/*
 * Binds the timespan layout, a RelativeLayout with two handle images, a selectview container, a
 * shadow view and a time label. inflate creates the tree and hands it to bind, which resolves all
 * five children by id in order and returns them with the root as final fields, or throws naming
 * the first id it could not find. None of the fields is optional.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class TimespanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView leftHandle;

  @NonNull
  public final ImageView rightHandle;

  @NonNull
  public final RelativeLayout selectview;

  @NonNull
  public final View timeSpanShadow;

  @NonNull
  public final TextView tvSpanTime;

  private TimespanBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leftHandle,
      @NonNull ImageView rightHandle, @NonNull RelativeLayout selectview,
      @NonNull View timeSpanShadow, @NonNull TextView tvSpanTime) {
    this.rootView = rootView;
    this.leftHandle = leftHandle;
    this.rightHandle = rightHandle;
    this.selectview = selectview;
    this.timeSpanShadow = timeSpanShadow;
    this.tvSpanTime = tvSpanTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimespanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimespanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never passed to the inflater, so it returns the layout root rather than parent,
    // and bind relies on that root; attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.timespan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimespanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leftHandle;
      ImageView leftHandle = ViewBindings.findChildViewById(rootView, id);
      if (leftHandle == null) {
        break missingId;
      }

      id = R.id.rightHandle;
      ImageView rightHandle = ViewBindings.findChildViewById(rootView, id);
      if (rightHandle == null) {
        break missingId;
      }

      id = R.id.selectview;
      // findChildViewById casts to the declared type without checking, so if selectview were not a
      // RelativeLayout this assignment would throw ClassCastException.
      RelativeLayout selectview = ViewBindings.findChildViewById(rootView, id);
      if (selectview == null) {
        break missingId;
      }

      id = R.id.timeSpanShadow;
      View timeSpanShadow = ViewBindings.findChildViewById(rootView, id);
      if (timeSpanShadow == null) {
        break missingId;
      }

      id = R.id.tv_span_time;
      TextView tvSpanTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSpanTime == null) {
        break missingId;
      }

      return new TimespanBinding((RelativeLayout) rootView, leftHandle, rightHandle, selectview,
          timeSpanShadow, tvSpanTime);
    }
    // Reached only through a break; id then holds the failed lookup, for example
    // R.id.timeSpanShadow when the shadow view is absent, and the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
