/*
 * Holds the inflated activity_multi_language tree with references to its language ListView and its
 * title bar. Both inflate overloads inflate the layout and hand the root to bind. bind looks up
 * both children and builds the binding only when both exist; otherwise it throws, naming the first
 * missing id.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbalCamera.R;

/**
 * Binds activity_multi_language: the title bar (its end text saves) and the language list.
 */
public final class ActivityMultiLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lv;

  @NonNull
  public final SimpleTitleBar titleBar;

  private ActivityMultiLanguageBinding(@NonNull LinearLayout rootView, @NonNull ListView lv,
      @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.lv = lv;
    this.titleBar = titleBar;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-based LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout root; attaching happens afterwards
    // only when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_multi_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so with several views absent the message names the earliest one.
    missingId: {
      id = R.id.lv;
      // Searches the descendants of rootView, not rootView itself; a null result means the layout
      // lacks this id.
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws if the root is not a
      // LinearLayout.
      return new ActivityMultiLanguageBinding((LinearLayout) rootView, lv, titleBar);
    }
    // Example: with lv present and titleBar absent, id is R.id.titleBar, and the message carries
    // its package:id/titleBar name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
