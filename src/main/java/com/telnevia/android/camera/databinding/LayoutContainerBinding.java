/*
 * Wraps the inflated layout_container, whose root is a FrameLayout. The root is also the public
 * container field, so callers add their content straight into that root.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.telnevia.android.camera.R;

/**
 * A view Binding object for the layout_container layout resource file.
 */
public final class LayoutContainerBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final FrameLayout container;

  private LayoutContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root gets no layout parameters from a
    // parent. The null parent is never dereferenced, because addView runs only when attachToParent
    // is true.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here: container is the root itself, and the cast throws
    // ClassCastException for any other view type.
    FrameLayout container = (FrameLayout) rootView;

    return new LayoutContainerBinding((FrameLayout) rootView, container);
  }
}
