/*
 * Gives typed access to the item_word_animation layout: a LinearLayout root with an icon
 * ImageView, a name TextView and a plain background View. Both inflate overloads reach bind, which
 * finds the three children in order. It returns a holder of final references, or throws a
 * NullPointerException whose message names the first child it could not find.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class ItemWordAnimationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAnimationIcon;

  @NonNull
  public final TextView tvAnimationName;

  /**
   * Typed as plain View, so a widget of any class with the view_bg ID binds here without a cast
   * failure.
   */
  @NonNull
  public final View viewBg;

  private ItemWordAnimationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAnimationIcon, @NonNull TextView tvAnimationName,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.ivAnimationIcon = ivAnimationIcon;
    this.tvAnimationName = tvAnimationName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_word_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordAnimationBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_animation_icon;
      ImageView ivAnimationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimationIcon == null) {
        break missingId;
      }

      id = R.id.tv_animation_name;
      TextView tvAnimationName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimationName == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new ItemWordAnimationBinding((LinearLayout) rootView, ivAnimationIcon,
          tvAnimationName, viewBg);
    }
    // Reached only through a break. id then holds the ID of the lookup that returned null, since
    // each lookup sets it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
