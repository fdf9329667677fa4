/*
 * Wraps a view_simple_title_bar layout: a RelativeLayout root with one TextView, tvTitle, found by
 * id. inflate inflates the layout and passes it to bind. bind throws a message naming tvTitle if
 * the lookup fails, and casts the root only when building the binding.
 */
package com.telnevia.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.R;

public final class ViewSimpleTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private ViewSimpleTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimpleTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSimpleTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It is attached below when attachToParent is true, so it
    // must then be non-null.
    View root = inflater.inflate(R.layout.view_simple_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSimpleTitleBarBinding bind(@NonNull View rootView) {
    // A single required child needs no labeled block; the id is resolved to its resource name only
    // on failure.
    int id = R.id.tvTitle;
    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the lookup, so a missing tvTitle is reported before a non-RelativeLayout
    // root throws ClassCastException.
    return new ViewSimpleTitleBarBinding((RelativeLayout) rootView, tvTitle);
  }
}
