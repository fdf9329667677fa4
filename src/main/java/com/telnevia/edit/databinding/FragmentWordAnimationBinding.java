/*
 * Provides typed references into the fragment_word_animation layout: a LinearLayout root and the
 * RecyclerView animationRecyclerview. Every instance comes from bind, reached either directly or
 * through inflate, and bind returns only after the RecyclerView has been found.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class FragmentWordAnimationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView animationRecyclerview;

  private FragmentWordAnimationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView animationRecyclerview) {
    this.rootView = rootView;
    this.animationRecyclerview = animationRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the inflated root rather than
    // the parent. Attaching is deferred to the following check, so bind receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.fragment_word_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordAnimationBinding bind(@NonNull View rootView) {
    int id;
    // A missing animationRecyclerview breaks out here and leads to the NullPointerException below.
    missingId: {
      id = R.id.animationRecyclerview;
      RecyclerView animationRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (animationRecyclerview == null) {
        break missingId;
      }

      // The root is stored as a LinearLayout; a different root type would throw ClassCastException
      // during this cast.
      return new FragmentWordAnimationBinding((LinearLayout) rootView, animationRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
