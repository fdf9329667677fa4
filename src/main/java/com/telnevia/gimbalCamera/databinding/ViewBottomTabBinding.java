/*
 * Wraps the bottom tab bar layout so callers reach its twelve child views through final fields: an
 * icon, a label and a container for each of the album, gimbal, mine and skill tabs. Both inflate
 * overloads end in bind, which finds every child and only then calls the private constructor, so a
 * built binding never holds a null field. getRoot returns the same root that bind received.
 */
package com.telnevia.gimbalCamera.databinding;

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

import com.telnevia.gimbalCamera.R;

public final class ViewBottomTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivGimbal;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivSkill;

  @NonNull
  public final LinearLayout tabAlbum;

  @NonNull
  public final LinearLayout tabGimbal;

  @NonNull
  public final LinearLayout tabMine;

  @NonNull
  public final LinearLayout tabSkill;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvGimbal;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final TextView tvSkill;

  private ViewBottomTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAlbum,
      @NonNull ImageView ivGimbal, @NonNull ImageView ivMine, @NonNull ImageView ivSkill,
      @NonNull LinearLayout tabAlbum, @NonNull LinearLayout tabGimbal,
      @NonNull LinearLayout tabMine, @NonNull LinearLayout tabSkill, @NonNull TextView tvAlbum,
      @NonNull TextView tvGimbal, @NonNull TextView tvMine, @NonNull TextView tvSkill) {
    this.rootView = rootView;
    this.ivAlbum = ivAlbum;
    this.ivGimbal = ivGimbal;
    this.ivMine = ivMine;
    this.ivSkill = ivSkill;
    this.tabAlbum = tabAlbum;
    this.tabGimbal = tabGimbal;
    this.tabMine = tabMine;
    this.tabSkill = tabSkill;
    this.tvAlbum = tvAlbum;
    this.tvGimbal = tvGimbal;
    this.tvMine = tvMine;
    this.tvSkill = tvSkill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attach to false lets the inflater build layout params from parent
    // while returning the layout's own root instead of parent; attaching is then done by hand.
    View root = inflater.inflate(R.layout.view_bottom_tab, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labeled block at once. For example, if tabMine is absent,
    // id still holds R.id.tabMine and the remaining five lookups, tabSkill and the four text
    // views, are skipped.
    missingId: {
      id = R.id.ivAlbum;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.ivGimbal;
      ImageView ivGimbal = ViewBindings.findChildViewById(rootView, id);
      if (ivGimbal == null) {
        break missingId;
      }

      id = R.id.ivMine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.ivSkill;
      ImageView ivSkill = ViewBindings.findChildViewById(rootView, id);
      if (ivSkill == null) {
        break missingId;
      }

      id = R.id.tabAlbum;
      LinearLayout tabAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tabAlbum == null) {
        break missingId;
      }

      id = R.id.tabGimbal;
      LinearLayout tabGimbal = ViewBindings.findChildViewById(rootView, id);
      if (tabGimbal == null) {
        break missingId;
      }

      id = R.id.tabMine;
      LinearLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tabSkill;
      LinearLayout tabSkill = ViewBindings.findChildViewById(rootView, id);
      if (tabSkill == null) {
        break missingId;
      }

      id = R.id.tvAlbum;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tvGimbal;
      TextView tvGimbal = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbal == null) {
        break missingId;
      }

      id = R.id.tvMine;
      TextView tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      id = R.id.tvSkill;
      TextView tvSkill = ViewBindings.findChildViewById(rootView, id);
      if (tvSkill == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other view type throws
      // ClassCastException here even when all twelve children exist.
      return new ViewBottomTabBinding((LinearLayout) rootView, ivAlbum, ivGimbal, ivMine, ivSkill,
          tabAlbum, tabGimbal, tabMine, tabSkill, tvAlbum, tvGimbal, tvMine, tvSkill);
    }
    // Turns the integer id into its full package:type/entry resource name, so the message names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
