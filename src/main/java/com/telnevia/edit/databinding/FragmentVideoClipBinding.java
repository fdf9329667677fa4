/*
 * Gives typed access to the fragment_video_clip layout: a LinearLayout root, the FrameLayout
 * framlayout_content and the Material TabLayout tablayout. Both inflate overloads funnel into
 * bind, which resolves the FrameLayout and then the TabLayout. bind either returns a binding
 * holding both or throws naming the first ID that was not found.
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

public final class FragmentVideoClipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout framlayoutContent;

  @NonNull
  public final TabLayout tablayout;

  private FragmentVideoClipBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout framlayoutContent, @NonNull TabLayout tablayout) {
    this.rootView = rootView;
    this.framlayoutContent = framlayoutContent;
    this.tablayout = tablayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout parameters for the root. attachToParent
    // controls the separate addView call, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_video_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoClipBinding bind(@NonNull View rootView) {
    int id;
    // If framlayout_content is absent, the block is left at once, so the exception names it and
    // tablayout is never looked up.
    missingId: {
      id = R.id.framlayout_content;
      FrameLayout framlayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (framlayoutContent == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      return new FragmentVideoClipBinding((LinearLayout) rootView, framlayoutContent, tablayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
