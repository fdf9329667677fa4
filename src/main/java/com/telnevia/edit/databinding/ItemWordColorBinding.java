/*
 * Binds the item_word_color layout, a RelativeLayout holding two plain Views found under the
 * view_color and view_color_select IDs. inflate builds the tree and calls bind. bind requires both
 * views and throws, naming the first one absent.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class ItemWordColorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both child fields are plain View, so bind checks only that they are present; their widget
   * class in the layout is not constrained.
   */
  @NonNull
  public final View viewColor;

  @NonNull
  public final View viewColorSelect;

  private ItemWordColorBinding(@NonNull RelativeLayout rootView, @NonNull View viewColor,
      @NonNull View viewColorSelect) {
    this.rootView = rootView;
    this.viewColor = viewColor;
    this.viewColorSelect = viewColorSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_word_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordColorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // Reached only after view_color was found. If this lookup fails, id is view_color_select,
      // and that is the name reported.
      id = R.id.view_color_select;
      View viewColorSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewColorSelect == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; otherwise this cast throws ClassCastException even
      // though both children were found.
      return new ItemWordColorBinding((RelativeLayout) rootView, viewColor, viewColorSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
