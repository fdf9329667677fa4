/*
 * Wraps the item_section_edit_header layout in typed fields: the LinearLayout root, which is also
 * exposed as llPhotoHeader, and the tv_date TextView. The inflate overloads inflate the layout and
 * hand the root to bind. bind checks for tv_date and either returns the holder or throws.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class ItemSectionEditHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPhotoHeader;

  @NonNull
  public final TextView tvDate;

  private ItemSectionEditHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPhotoHeader, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.llPhotoHeader = llPhotoHeader;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionEditHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionEditHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_section_edit_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionEditHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // No lookup is done here: llPhotoHeader is the root view itself, so it and getRoot() return
      // the same object, and it can never be reported as missing.
      LinearLayout llPhotoHeader = (LinearLayout) rootView;
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Only tv_date can send control to the throw below, so a failure in bind other than a cast
      // error always names that ID.
      return new ItemSectionEditHeaderBinding((LinearLayout) rootView, llPhotoHeader, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
