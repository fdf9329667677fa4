/*
 * Binds the one RecyclerView of the ac_media_resolution layout. It follows the same path: inflate
 * without attaching, optionally addView, then bind, which returns a binding only when the view is
 * found under the root.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class AcMediaResolutionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewResolution;

  /**
   * Only bind calls this, after the null check, so recyclerviewResolution is never null in a built
   * binding.
   */
  private AcMediaResolutionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerviewResolution) {
    this.rootView = rootView;
    this.recyclerviewResolution = recyclerviewResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcMediaResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcMediaResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated LinearLayout itself, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.ac_media_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcMediaResolutionBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.recyclerviewResolution;
      RecyclerView recyclerviewResolution = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewResolution == null) {
        break missingId;
      }

      // The LinearLayout cast runs after the lookup, so a root of another type that contains the
      // view throws ClassCastException instead of the missing-view error.
      return new AcMediaResolutionBinding((LinearLayout) rootView, recyclerviewResolution);
    }
    // With a single lookup, id here is always R.id.recyclerviewResolution.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
