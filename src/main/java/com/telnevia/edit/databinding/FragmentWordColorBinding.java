/*
 * Binds the fragment_word_color layout, exposing its LinearLayout root, the RecyclerView
 * colorRecyclerview and the SeekBar sb_color. inflate builds the tree and passes it to bind, which
 * finds the RecyclerView and then the SeekBar. bind returns a binding only when both exist, and
 * otherwise throws with the missing ID's name.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class FragmentWordColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colorRecyclerview;

  @NonNull
  public final SeekBar sbColor;

  private FragmentWordColorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView colorRecyclerview, @NonNull SeekBar sbColor) {
    this.rootView = rootView;
    this.colorRecyclerview = colorRecyclerview;
    this.sbColor = sbColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and lacks container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is needed here only for layout parameters; when attachToParent is true it must also
    // be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_word_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordColorBinding bind(@NonNull View rootView) {
    int id;
    // With both views missing, the error names colorRecyclerview, because the search stops at the
    // first null result.
    missingId: {
      id = R.id.colorRecyclerview;
      RecyclerView colorRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (colorRecyclerview == null) {
        break missingId;
      }

      id = R.id.sb_color;
      SeekBar sbColor = ViewBindings.findChildViewById(rootView, id);
      if (sbColor == null) {
        break missingId;
      }

      return new FragmentWordColorBinding((LinearLayout) rootView, colorRecyclerview, sbColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
