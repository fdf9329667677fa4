/*
 * Binds the item_transitions layout, whose root is a RelativeLayout, to four named children: two
 * ImageViews, a LinearLayout and a TextView. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing view to bind. Both paths end in the same four lookups and
 * the same missing-view exception.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class ItemTransitionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTransitionsBg;

  @NonNull
  public final ImageView ivTransitionsIcon;

  @NonNull
  public final LinearLayout llTransitions;

  @NonNull
  public final TextView tvTransitionsName;

  private ItemTransitionsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTransitionsBg, @NonNull ImageView ivTransitionsIcon,
      @NonNull LinearLayout llTransitions, @NonNull TextView tvTransitionsName) {
    this.rootView = rootView;
    this.ivTransitionsBg = ivTransitionsBg;
    this.ivTransitionsIcon = ivTransitionsIcon;
    this.llTransitions = llTransitions;
    this.tvTransitionsName = tvTransitionsName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransitionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransitionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_transitions, parent, false);
    if (attachToParent) {
      // Adding the view here after inflating it unattached places it in the parent, while bind
      // still receives the layout root itself rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransitionsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each step assigns id before searching, which lets the single exit after the block report
      // the right name. A search that fails for ll_transitions, say, leaves id at ll_transitions
      // and skips the remaining lookup.
      id = R.id.iv_transitions_bg;
      ImageView ivTransitionsBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTransitionsBg == null) {
        break missingId;
      }

      id = R.id.iv_transitions_icon;
      ImageView ivTransitionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTransitionsIcon == null) {
        break missingId;
      }

      id = R.id.ll_transitions;
      LinearLayout llTransitions = ViewBindings.findChildViewById(rootView, id);
      if (llTransitions == null) {
        break missingId;
      }

      id = R.id.tv_transitions_name;
      TextView tvTransitionsName = ViewBindings.findChildViewById(rootView, id);
      if (tvTransitionsName == null) {
        break missingId;
      }

      // Every argument here was checked for null above, matching the NonNull annotations on the
      // constructor.
      return new ItemTransitionsBinding((RelativeLayout) rootView, ivTransitionsBg,
          ivTransitionsIcon, llTransitions, tvTransitionsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
