/*
 * Binds delay_item, whose RelativeLayout root holds a nested RelativeLayout item_view and a
 * TextView txt. inflate creates the views and bind finds both, throwing a NullPointerException
 * with the resource name of the first absent one.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class DelayItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * itemView is a RelativeLayout looked up below the root by the item_view ID, so it is a separate
   * view from rootView even though both have the same type.
   */
  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView txt;

  private DelayItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout itemView,
      @NonNull TextView txt) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.txt = txt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the row root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the row root; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.delay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelayItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // item_view is checked before txt, so if both are absent, the error names item_view.
      id = R.id.item_view;
      RelativeLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The cast requires delay_item's root to be a RelativeLayout, otherwise a ClassCastException
      // is thrown.
      return new DelayItemBinding((RelativeLayout) rootView, itemView, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
