/*
 * Binds the item_my_feedback layout, a RelativeLayout root with six required descendants: an
 * ImageView, a LinearLayout and four TextViews. inflate builds the tree from the layout and hands
 * the root to bind, which finds each view once in a fixed order. bind returns a binding whose
 * fields are all non-null, or it throws, so callers never check these fields. The fields are final
 * and set only by the private constructor.
 */
package com.telnevia.gimbalCamera.databinding;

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

import com.telnevia.gimbalCamera.R;

public final class ItemMyFeedbackBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and handed out by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGood;

  @NonNull
  public final LinearLayout replyContainer;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvContinueFeedback;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvWorkTime;

  /**
   * Only bind invokes this, with six views it has already found.
   */
  private ItemMyFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGood,
      @NonNull LinearLayout replyContainer, @NonNull TextView tvAsk,
      @NonNull TextView tvContinueFeedback, @NonNull TextView tvCount,
      @NonNull TextView tvWorkTime) {
    this.rootView = rootView;
    this.ivGood = ivGood;
    this.replyContainer = replyContainer;
    this.tvAsk = tvAsk;
    this.tvContinueFeedback = tvContinueFeedback;
    this.tvCount = tvCount;
    this.tvWorkTime = tvWorkTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. It is added with addView only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_my_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because id is set before each lookup, the failing id survives the break. For example, if
    // replyContainer is missing, ivGood has been found, id holds R.id.replyContainer, and the four
    // text view lookups never run.
    missingId: {
      id = R.id.ivGood;
      ImageView ivGood = ViewBindings.findChildViewById(rootView, id);
      if (ivGood == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      // The generic result is cast to LinearLayout on assignment; a view of another class under
      // this id throws ClassCastException instead of reaching the null check.
      LinearLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.tvAsk;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tvContinueFeedback;
      TextView tvContinueFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueFeedback == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvWorkTime;
      TextView tvWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTime == null) {
        break missingId;
      }

      // Reached only once all six views were found.
      return new ItemMyFeedbackBinding((RelativeLayout) rootView, ivGood, replyContainer, tvAsk,
          tvContinueFeedback, tvCount, tvWorkTime);
    }
    // Turns the id that broke out of the block into its package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the gap as a NullPointerException rather than returning a binding with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
