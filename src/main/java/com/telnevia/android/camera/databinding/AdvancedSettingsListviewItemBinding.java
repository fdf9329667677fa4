/*
 * Binds the advanced_settings_listview_item layout, a ConstraintLayout with an ImageView and a
 * TextView, to final fields. inflate builds that tree and passes it to bind, which looks up the
 * two ids in order and creates the binding only when both exist.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class AdvancedSettingsListviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLvItem;

  @NonNull
  public final TextView tvLvItem;

  private AdvancedSettingsListviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLvItem, @NonNull TextView tvLvItem) {
    this.rootView = rootView;
    this.ivLvItem = ivLvItem;
    this.tvLvItem = tvLvItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedSettingsListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedSettingsListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout params because attachToRoot is false;
    // attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.advanced_settings_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedSettingsListviewItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Looked up first, so if both views are missing the error names this id.
      id = R.id.ivLvItem;
      ImageView ivLvItem = ViewBindings.findChildViewById(rootView, id);
      if (ivLvItem == null) {
        break missingId;
      }

      id = R.id.tvLvItem;
      // A view with this id of another class throws ClassCastException here.
      TextView tvLvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvLvItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new AdvancedSettingsListviewItemBinding((ConstraintLayout) rootView, ivLvItem,
          tvLvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
