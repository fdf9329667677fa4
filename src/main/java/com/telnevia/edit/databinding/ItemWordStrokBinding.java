/*
 * Wraps the item_word_strok layout: the static inflate methods build the view tree and hand its
 * root to bind, which looks up the two required children by id and fails fast if either is absent,
 * then keeps them with the root in final fields. The root RelativeLayout doubles as rootStrok, so
 * those two fields point at the same view.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class ItemWordStrokBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivStrokNull;

  @NonNull
  public final RelativeLayout rootStrok;

  @NonNull
  public final View viewStrok;

  private ItemWordStrokBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivStrokNull,
      @NonNull RelativeLayout rootStrok, @NonNull View viewStrok) {
    this.rootView = rootView;
    this.ivStrokNull = ivStrokNull;
    this.rootStrok = rootStrok;
    this.viewStrok = viewStrok;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordStrokBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordStrokBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which then uses parent only for layout
    // params and returns the layout root that bind needs; attaching is done below, so parent must
    // be non-null whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_word_strok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordStrokBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding exactly the view that was missing,
    // and the message after the block names it.
    missingId: {
      id = R.id.iv_strok_null;
      ImageView ivStrokNull = ViewBindings.findChildViewById(rootView, id);
      if (ivStrokNull == null) {
        break missingId;
      }

      RelativeLayout rootStrok = (RelativeLayout) rootView;

      id = R.id.view_strok;
      View viewStrok = ViewBindings.findChildViewById(rootView, id);
      if (viewStrok == null) {
        break missingId;
      }

      return new ItemWordStrokBinding((RelativeLayout) rootView, ivStrokNull, rootStrok,
          viewStrok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
