/*
 * Wraps the inflated item_param layout, whose root is itself a TextView, so one view is both the
 * root and the public tv field. Both inflate overloads end in bind, and bind is the only way to
 * get an instance.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.telnevia.android.camera.R;

/**
 * A view Binding object for the item_param layout resource file.
 */
public final class ItemParamBinding implements ViewBinding {

  @NonNull private final TextView rootView;

  @NonNull public final TextView tv;

  private ItemParamBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParamBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout parameters without adding it to
    // the parent. Attaching happens separately below, and only when asked.
    View root = inflater.inflate(R.layout.item_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParamBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a TextView.
    TextView tv = (TextView) rootView;

    return new ItemParamBinding((TextView) rootView, tv);
  }
}
