/*
 * Wraps dial_function_activity, exposing its recycler view, title bar and description text under a
 * LinearLayout root. inflate creates the tree, optionally adds it to a parent, and passes the root
 * to bind. bind turns it into a binding only when all three children resolve.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class DialFunctionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final TextView tvDesc;

  private DialFunctionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SimpleTitleBar titleBar,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialFunctionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no container-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialFunctionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dial_function_activity, parent, false);
    // Attaching after inflation, rather than inside inflate, keeps root equal to the layout's top
    // view; parent must be non-null on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialFunctionActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search only the root's descendants. For example, a missing tvDesc lets the first
      // two checks pass, leaves id as R.id.tvDesc, and ends in the exception below.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new DialFunctionActivityBinding((LinearLayout) rootView, recyclerView, titleBar,
          tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so every field of a returned binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
