/*
 * Binds the item_smart_clip layout, a RelativeLayout holding a ViMultiThumbnailSequenceView, a
 * number TextView and a background View, into one holder of final fields. The inflate overloads
 * inflate the layout and defer to bind. bind looks up the three children in a fixed order and
 * builds the holder only when all are present.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViMultiThumbnailSequenceView;

public final class ItemSmartClipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViMultiThumbnailSequenceView sequenceView;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final View viewBackground;

  private ItemSmartClipBinding(@NonNull RelativeLayout rootView,
      @NonNull ViMultiThumbnailSequenceView sequenceView, @NonNull TextView tvNumber,
      @NonNull View viewBackground) {
    this.rootView = rootView;
    this.sequenceView = sequenceView;
    this.tvNumber = tvNumber;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_smart_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartClipBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The generic findChildViewById result is assigned to the declared type. A view with this ID
      // that is not a ViMultiThumbnailSequenceView therefore raises ClassCastException rather than
      // the missing-view exception.
      id = R.id.sequenceView;
      ViMultiThumbnailSequenceView sequenceView = ViewBindings.findChildViewById(rootView, id);
      if (sequenceView == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Lookups run in order and stop at the first miss. If both tv_number and view_background are
      // absent, id still holds tv_number when control breaks out, so that is the name in the
      // message.
      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      return new ItemSmartClipBinding((RelativeLayout) rootView, sequenceView, tvNumber,
          viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
