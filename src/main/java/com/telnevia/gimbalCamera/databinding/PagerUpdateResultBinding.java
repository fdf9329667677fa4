/*
 * Binds the pager_update_result layout: a FrameLayout root holding a ListView and a TextView. The
 * inflate overloads create the tree and pass it to bind, which finds both children by id and wraps
 * them together with the root. If either child is absent, bind throws a NullPointerException
 * naming it.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;

public final class PagerUpdateResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView lv;

  @NonNull
  public final TextView tvNoRecord;

  private PagerUpdateResultBinding(@NonNull FrameLayout rootView, @NonNull ListView lv,
      @NonNull TextView tvNoRecord) {
    this.rootView = rootView;
    this.lv = lv;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerUpdateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerUpdateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; the attach happens through addView so the returned
    // root is always the layout's own FrameLayout. With attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.pager_update_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerUpdateResultBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after this block report whichever of lv or
    // tvNoRecord was missing first.
    missingId: {
      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.tvNoRecord;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException if the view passed to bind is
      // not that type.
      return new PagerUpdateResultBinding((FrameLayout) rootView, lv, tvNoRecord);
    }
    // The resource name, for example package:id/tvNoRecord, becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
