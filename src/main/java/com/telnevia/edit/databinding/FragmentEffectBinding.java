/*
 * Gives typed access to the fragment_effect layout: a LinearLayout root, the RecyclerView
 * douyinRecyclerView and the TextView tv_changan. inflate builds the tree and forwards it to bind,
 * which finds both children in order. bind either returns a fully populated binding or throws
 * naming the first absent ID.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class FragmentEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView douyinRecyclerView;

  @NonNull
  public final TextView tvChangan;

  private FragmentEffectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView douyinRecyclerView, @NonNull TextView tvChangan) {
    this.rootView = rootView;
    this.douyinRecyclerView = douyinRecyclerView;
    this.tvChangan = tvChangan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, so the caller has to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEffectBinding bind(@NonNull View rootView) {
    int id;
    // douyinRecyclerView is checked first, so if both views are missing the exception names
    // douyinRecyclerView, not tv_changan.
    missingId: {
      id = R.id.douyinRecyclerView;
      RecyclerView douyinRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (douyinRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_changan;
      TextView tvChangan = ViewBindings.findChildViewById(rootView, id);
      if (tvChangan == null) {
        break missingId;
      }

      return new FragmentEffectBinding((LinearLayout) rootView, douyinRecyclerView, tvChangan);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
