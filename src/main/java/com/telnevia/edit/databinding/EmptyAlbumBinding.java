/*
 * Binds the empty_album layout: a LinearLayout root holding one TextView, tv_empty_prompt.
 * Inflating and binding both end in bind, which returns a binding only when that text view is
 * present.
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

public final class EmptyAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmptyPrompt;

  private EmptyAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmptyPrompt) {
    this.rootView = rootView;
    this.tvEmptyPrompt = tvEmptyPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_album, parent, false);
    // When true, parent must be non-null, because addView is called on it after inflating
    // detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyAlbumBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id; it is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.tv_empty_prompt;
      TextView tvEmptyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyPrompt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though the text view was
      // found.
      return new EmptyAlbumBinding((LinearLayout) rootView, tvEmptyPrompt);
    }
    // With a single lookup, the only name this can report is tv_empty_prompt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
