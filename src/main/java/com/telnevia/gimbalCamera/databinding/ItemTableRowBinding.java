/*
 * Maps the item_table_row layout onto five TextView fields under a LinearLayout root. Both inflate
 * overloads create the tree and delegate to bind. bind resolves chineseTextView, commentsEditText,
 * englishTextView, mathTextView and nameTextView in that order, stopping at the first missing one.
 * The result keeps the root and the five views for the life of the object.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;

public final class ItemTableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chineseTextView;

  /**
   * Declared as TextView, so the layout may place any TextView subclass under this id, but nothing
   * narrower is exposed.
   */
  @NonNull
  public final TextView commentsEditText;

  @NonNull
  public final TextView englishTextView;

  @NonNull
  public final TextView mathTextView;

  @NonNull
  public final TextView nameTextView;

  private ItemTableRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chineseTextView, @NonNull TextView commentsEditText,
      @NonNull TextView englishTextView, @NonNull TextView mathTextView,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.chineseTextView = chineseTextView;
    this.commentsEditText = commentsEditText;
    this.englishTextView = englishTextView;
    this.mathTextView = mathTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no parent-based layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachment, if any, follows through
    // addView.
    View root = inflater.inflate(R.layout.item_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTableRowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that failed,
    // and the error path needs no other state.
    missingId: {
      id = R.id.chineseTextView;
      TextView chineseTextView = ViewBindings.findChildViewById(rootView, id);
      if (chineseTextView == null) {
        break missingId;
      }

      id = R.id.commentsEditText;
      // The generic lookup casts to TextView on assignment; a view of an unrelated type under this
      // id throws ClassCastException instead of taking the missing-view path.
      TextView commentsEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentsEditText == null) {
        break missingId;
      }

      id = R.id.englishTextView;
      TextView englishTextView = ViewBindings.findChildViewById(rootView, id);
      if (englishTextView == null) {
        break missingId;
      }

      id = R.id.mathTextView;
      TextView mathTextView = ViewBindings.findChildViewById(rootView, id);
      if (mathTextView == null) {
        break missingId;
      }

      // If only nameTextView is missing, the four earlier lookups succeed and the message names
      // nameTextView.
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemTableRowBinding((LinearLayout) rootView, chineseTextView, commentsEditText,
          englishTextView, mathTextView, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
