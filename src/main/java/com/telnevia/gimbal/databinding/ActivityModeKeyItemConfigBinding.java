/*
 * Wraps the activity_mode_key_item_config layout, a LinearLayout root holding a RecyclerView and a
 * title bar. inflate builds the view tree and passes it to bind, which resolves both children by
 * id before it constructs the binding.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class ActivityModeKeyItemConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFunctions;

  @NonNull
  public final SimpleTitleBar titleBar;

  private ActivityModeKeyItemConfigBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFunctions, @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.rvFunctions = rvFunctions;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModeKeyItemConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModeKeyItemConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout's own root; adding it to parent
    // happens separately, so the same bind call serves both cases.
    View root = inflater.inflate(R.layout.activity_mode_key_item_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModeKeyItemConfigBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labeled block early skips the constructor and reaches the throw with id still
    // set to the child that was not found; if both children are absent, only rvFunctions is
    // reported.
    missingId: {
      id = R.id.rvFunctions;
      RecyclerView rvFunctions = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctions == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityModeKeyItemConfigBinding((LinearLayout) rootView, rvFunctions, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
