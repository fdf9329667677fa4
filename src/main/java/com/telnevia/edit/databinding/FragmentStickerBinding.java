/*
 * Binds the fragment_sticker layout, exposing its LinearLayout root and the RecyclerView with ID
 * stikerRecyclerview. inflate produces the view tree and bind resolves that single child, refusing
 * to build a binding without it.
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

public final class FragmentStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView stikerRecyclerview;

  private FragmentStickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView stikerRecyclerview) {
    this.rootView = rootView;
    this.stikerRecyclerview = stikerRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but without attaching gives the root that container's layout
    // parameters; attachToParent then decides whether addView is called.
    View root = inflater.inflate(R.layout.fragment_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of the block, skipping the constructor, and the code after it
    // throws a NullPointerException carrying the stikerRecyclerview resource name.
    missingId: {
      id = R.id.stikerRecyclerview;
      RecyclerView stikerRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (stikerRecyclerview == null) {
        break missingId;
      }

      return new FragmentStickerBinding((LinearLayout) rootView, stikerRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
