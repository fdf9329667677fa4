/*
 * Wraps the fragment_text layout in typed fields: a LinearLayout root, the FrameLayout
 * framlayout_text and the Material TabLayout tablayout_text. inflate creates the tree and
 * delegates to bind. bind finds the FrameLayout before the TabLayout and throws with the resource
 * name of the first one missing.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout framlayoutText;

  @NonNull
  public final TabLayout tablayoutText;

  private FragmentTextBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout framlayoutText, @NonNull TabLayout tablayoutText) {
    this.rootView = rootView;
    this.framlayoutText = framlayoutText;
    this.tablayoutText = tablayoutText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search, so after a break it identifies exactly the lookup that
    // returned null.
    missingId: {
      id = R.id.framlayout_text;
      FrameLayout framlayoutText = ViewBindings.findChildViewById(rootView, id);
      if (framlayoutText == null) {
        break missingId;
      }

      id = R.id.tablayout_text;
      // findChildViewById is generic, so its result is assigned to TabLayout without a cast at the
      // call site; a view of another type there would throw ClassCastException on assignment.
      TabLayout tablayoutText = ViewBindings.findChildViewById(rootView, id);
      if (tablayoutText == null) {
        break missingId;
      }

      return new FragmentTextBinding((LinearLayout) rootView, framlayoutText, tablayoutText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
