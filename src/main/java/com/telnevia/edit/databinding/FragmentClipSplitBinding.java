/*
 * Binds the fragment_clip_split layout to typed references for its root LinearLayout and three
 * TextViews. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * child once, in a fixed order, and throws if any is absent, so a returned binding always holds
 * non-null views.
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

public final class FragmentClipSplitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvClipSplit;

  @NonNull
  public final TextView tvLeftCrop;

  @NonNull
  public final TextView tvRightCrop;

  private FragmentClipSplitBinding(@NonNull LinearLayout rootView, @NonNull TextView tvClipSplit,
      @NonNull TextView tvLeftCrop, @NonNull TextView tvRightCrop) {
    this.rootView = rootView;
    this.tvClipSplit = tvClipSplit;
    this.tvLeftCrop = tvLeftCrop;
    this.tvRightCrop = tvRightCrop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClipSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClipSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout parameters suited to that
    // container. Attaching is done separately below, and a true attachToParent with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.fragment_clip_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClipSplitBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it still holds the ID that failed. For
    // example, a missing tv_left_crop is reported by name, and tv_right_crop is never searched.
    missingId: {
      id = R.id.tv_clip_split;
      TextView tvClipSplit = ViewBindings.findChildViewById(rootView, id);
      if (tvClipSplit == null) {
        break missingId;
      }

      id = R.id.tv_left_crop;
      TextView tvLeftCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftCrop == null) {
        break missingId;
      }

      id = R.id.tv_right_crop;
      TextView tvRightCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvRightCrop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a LinearLayout.
      return new FragmentClipSplitBinding((LinearLayout) rootView, tvClipSplit, tvLeftCrop,
          tvRightCrop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
