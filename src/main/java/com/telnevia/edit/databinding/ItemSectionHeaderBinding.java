/*
 * Holds typed references into the item_section_header layout: its LinearLayout root, published a
 * second time as llPhotoHeader, and the tv_date TextView inside it. inflate creates the view tree
 * and passes it to bind, which checks tv_date before building the holder. The fields are final, so
 * a holder stays tied to one view tree.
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

public final class ItemSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPhotoHeader;

  @NonNull
  public final TextView tvDate;

  private ItemSectionHeaderBinding(@NonNull LinearLayout rootView,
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
  public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still takes layout params from parent but does not add
    // the view, so the addView below runs at most once.
    View root = inflater.inflate(R.layout.item_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // llPhotoHeader aliases rootView rather than being searched for, so a root that is not a
      // LinearLayout throws ClassCastException here, before tv_date is checked.
      LinearLayout llPhotoHeader = (LinearLayout) rootView;
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      return new ItemSectionHeaderBinding((LinearLayout) rootView, llPhotoHeader, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
