/*
 * Binds the item_multi_language layout, a RelativeLayout root holding a divider view, an ImageView
 * and a TextView, all resolved once by bind into final public fields. inflate creates the tree
 * from the layout and passes the root to bind. A binding is either returned with all three views
 * found or not returned at all, because bind throws.
 */
package com.telnevia.gimbalCamera.databinding;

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

import com.telnevia.gimbalCamera.R;

public final class ItemMultiLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for this id without breaking the
   * binding.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivHook;

  @NonNull
  public final TextView tvName;

  /**
   * Reached only from bind, which has already checked each argument against null.
   */
  private ItemMultiLanguageBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView ivHook, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivHook = ivHook;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; when attachToParent is true it is added by hand, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_multi_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order divider, ivHook, tvName. A layout lacking both ivHook and tvName
    // therefore fails with the ivHook name, and tvName is never searched for.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivHook;
      ImageView ivHook = ViewBindings.findChildViewById(rootView, id);
      if (ivHook == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemMultiLanguageBinding((RelativeLayout) rootView, divider, ivHook, tvName);
    }
    // The resource name of the failing id makes the message identify the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
