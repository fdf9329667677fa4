/*
 * Holds the views of the layout_container_with_simple_titlebar layout: a FrameLayout container and
 * a SimpleTitleBar under a LinearLayout root. Each inflate overload builds the tree and passes its
 * root to bind. bind resolves container first, then titleBar, and throws on the first one missing.
 * The holder keeps these references, and getRoot returns the same LinearLayout each time.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbalCamera.R;

public final class LayoutContainerWithSimpleTitlebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SimpleTitleBar titleBar;

  private LayoutContainerWithSimpleTitlebarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.container = container;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContainerWithSimpleTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params come from a parent and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContainerWithSimpleTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the returned view is always the layout root
    // passed to bind.
    View root = inflater.inflate(R.layout.layout_container_with_simple_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContainerWithSimpleTitlebarBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Breaking out skips the return; id still holds the failed lookup, so a missing titleBar ends
    // the message with ":id/titleBar".
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // The view under this id must be a SimpleTitleBar, or the generic cast on assignment throws
      // ClassCastException.
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // This cast needs a LinearLayout root.
      return new LayoutContainerWithSimpleTitlebarBinding((LinearLayout) rootView, container,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
