/*
 * Gives typed access to the item_smart_music layout: a RelativeLayout root with a music icon
 * ImageView and a name TextView. inflate builds the view tree and passes it to bind. bind can also
 * be used on a view already inflated from this layout.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class ItemSmartMusicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMusicIcon;

  @NonNull
  public final TextView tvMusicName;

  private ItemSmartMusicBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMusicIcon,
      @NonNull TextView tvMusicName) {
    this.rootView = rootView;
    this.ivMusicIcon = ivMusicIcon;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_smart_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartMusicBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so the code after the labeled block can turn the ID
      // of whichever view was missing into a resource name.
      id = R.id.iv_music_icon;
      ImageView ivMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicIcon == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      return new ItemSmartMusicBinding((RelativeLayout) rootView, ivMusicIcon, tvMusicName);
    }
    // getResourceName returns the full package:type/entry form, so a missing tv_music_name is
    // reported with its package and id type rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
