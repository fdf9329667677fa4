/*
 * Binds the fragment_clip_beauty layout: a RelativeLayout root with a SeekBar and a prompt
 * TextView. The binding only holds references and sets no listener or range on the SeekBar.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class FragmentClipBeautyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar sbBeauty;

  @NonNull
  public final TextView tvBeautyPrompt;

  private FragmentClipBeautyBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar sbBeauty,
      @NonNull TextView tvBeautyPrompt) {
    this.rootView = rootView;
    this.sbBeauty = sbBeauty;
    this.tvBeautyPrompt = tvBeautyPrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClipBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes have no container to build LayoutParams
    // from, and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClipBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clip_beauty, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClipBeautyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id; it is reported if that view is missing.
    int id;
    // sb_beauty is checked first, so if both views are missing, the message names sb_beauty.
    missingId: {
      id = R.id.sb_beauty;
      SeekBar sbBeauty = ViewBindings.findChildViewById(rootView, id);
      if (sbBeauty == null) {
        break missingId;
      }

      id = R.id.tv_beauty_prompt;
      TextView tvBeautyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvBeautyPrompt == null) {
        break missingId;
      }

      // The root is cast at this point. A root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view error.
      return new FragmentClipBeautyBinding((RelativeLayout) rootView, sbBeauty, tvBeautyPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
