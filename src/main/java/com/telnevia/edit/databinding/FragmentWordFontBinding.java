/*
 * Gives typed access to the views of the fragment_word_font layout, a RelativeLayout root holding
 * one RecyclerView. Both inflate methods end in bind, which can also be called on a view inflated
 * elsewhere. The resulting object hands out the root through getRoot and the list through
 * recyclerviewFont.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class FragmentWordFontBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewFont;

  private FragmentWordFontBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerviewFont) {
    this.rootView = rootView;
    this.recyclerviewFont = recyclerviewFont;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but never attached here, so the parent only supplies
    // layout parameters. Attachment happens below instead, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_word_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordFontBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerviewFont;
      RecyclerView recyclerviewFont = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFont == null) {
        break missingId;
      }

      return new FragmentWordFontBinding((RelativeLayout) rootView, recyclerviewFont);
    }
    // This line is reached only after the lookup failed, and id still holds the missing ID.
    // getResourceName turns that ID into a name of the form package:id/recyclerviewFont for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
