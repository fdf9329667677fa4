/*
 * Binds the prompts layout: a LinearLayout root holding two buttons and a text input. inflate
 * builds the tree and calls bind, which resolves cancel, ok and user_input by id and throws if one
 * is missing. The layoutRoot field is the root view itself, not a child, so it needs no lookup.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class PromptsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final Button ok;

  @NonNull
  public final EditText userInput;

  private PromptsBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull LinearLayout layoutRoot, @NonNull Button ok, @NonNull EditText userInput) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.layoutRoot = layoutRoot;
    this.ok = ok;
    this.userInput = userInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromptsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so inflate always returns the layout's own root,
    // which bind needs; attaching is a separate addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.prompts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the lookups search only beneath rootView;
      // a root of another type throws ClassCastException here.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.user_input;
      EditText userInput = ViewBindings.findChildViewById(rootView, id);
      if (userInput == null) {
        break missingId;
      }

      return new PromptsBinding((LinearLayout) rootView, cancel, layoutRoot, ok, userInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
