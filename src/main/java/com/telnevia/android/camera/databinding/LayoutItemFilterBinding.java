/*
 * Binds layout_item_filter, a FrameLayout root holding a border view and a TextView. The inflate
 * overloads create the root and hand it to bind. Bind looks both children up by id and builds the
 * binding only when both exist; otherwise it throws with the resource name of the missing one.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

/**
 * A view Binding object for the layout_item_filter layout resource file.
 */
public final class LayoutItemFilterBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final View borderView;

  @NonNull public final TextView textView;

  private LayoutItemFilterBinding(@NonNull FrameLayout rootView, @NonNull View borderView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFilterBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    // Each lookup sets id before it searches, so after a break id holds the failed one. The order
    // is borderView, then textView. The root is cast to FrameLayout only after both lookups
    // succeed.
    missingId: {
      id = R.id.borderView;
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutItemFilterBinding((FrameLayout) rootView, borderView, textView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // id declared in the layout rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
