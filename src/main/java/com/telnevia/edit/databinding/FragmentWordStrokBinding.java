/*
 * Binds the fragment_word_strok layout: two SeekBars, sbAlpha and sbWidth, and the RecyclerView
 * strokRecyclerview, all under a LinearLayout root. inflate builds the view tree and hands it to
 * bind. bind looks up each child by ID and stops at the first one that is absent. Otherwise it
 * returns an object holding all three children. Callers then read the public fields and getRoot.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class FragmentWordStrokBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar sbAlpha;

  @NonNull
  public final SeekBar sbWidth;

  @NonNull
  public final RecyclerView strokRecyclerview;

  private FragmentWordStrokBinding(@NonNull LinearLayout rootView, @NonNull SeekBar sbAlpha,
      @NonNull SeekBar sbWidth, @NonNull RecyclerView strokRecyclerview) {
    this.rootView = rootView;
    this.sbAlpha = sbAlpha;
    this.sbWidth = sbWidth;
    this.strokRecyclerview = strokRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordStrokBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordStrokBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters. Attachment is left to the addView call
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_word_strok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordStrokBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order sb_alpha, sb_width, strokRecyclerview, and id is reassigned before
    // each one. If sb_width is absent, for example, the break leaves id at R.id.sb_width, and
    // strokRecyclerview is never searched.
    missingId: {
      id = R.id.sb_alpha;
      SeekBar sbAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbAlpha == null) {
        break missingId;
      }

      id = R.id.sb_width;
      SeekBar sbWidth = ViewBindings.findChildViewById(rootView, id);
      if (sbWidth == null) {
        break missingId;
      }

      id = R.id.strokRecyclerview;
      RecyclerView strokRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (strokRecyclerview == null) {
        break missingId;
      }

      return new FragmentWordStrokBinding((LinearLayout) rootView, sbAlpha, sbWidth,
          strokRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException rather than a dedicated type, so callers that catch it
    // cannot tell it apart from other null failures except by its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
