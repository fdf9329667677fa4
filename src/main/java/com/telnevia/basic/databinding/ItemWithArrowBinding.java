/*
 * Wraps one inflated item_with_arrow layout: its RelativeLayout root plus eight child views found
 * by id, exposed as fields. Both inflate overloads inflate the layout and hand the result to bind.
 * bind looks up each id in a fixed order and throws on the first one it cannot find, so a returned
 * binding never holds a null view. The public root and the private rootView are the same
 * RelativeLayout, and no field changes after construction.
 */
package com.telnevia.basic.databinding;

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

import cn.wandersnail.widget.textview.RoundTextView;

import com.telnevia.basic.R;

public final class ItemWithArrowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RoundTextView newView;

  /**
   * bind passes the one cast root for both this field and rootView, so this is the outermost
   * layout under a public name.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RoundTextView tvMsgNum;

  @NonNull
  public final TextView tvValue;

  private ItemWithArrowBinding(@NonNull RelativeLayout rootView, @NonNull View bottomDivider,
      @NonNull ImageView ivArrow, @NonNull ImageView ivIcon, @NonNull RoundTextView newView,
      @NonNull RelativeLayout root, @NonNull View topDivider, @NonNull TextView tvContent,
      @NonNull RoundTextView tvMsgNum, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.newView = newView;
    this.root = root;
    this.topDivider = topDivider;
    this.tvContent = tvContent;
    this.tvMsgNum = tvMsgNum;
    this.tvValue = tvValue;
  }

  /**
   * Returns the exact View that bind received, typed as its RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithArrowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from it without attaching.
    // Attaching happens next only when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_with_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithArrowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the throw below names the first absent view. For example, if bottomDivider and ivArrow
    // are found but ivIcon is not, id is R.id.ivIcon and the later lookups never run.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.newView;
      RoundTextView newView = ViewBindings.findChildViewById(rootView, id);
      if (newView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a RelativeLayout throws
      // ClassCastException here, but only after the four lookups above have succeeded.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvMsgNum;
      RoundTextView tvMsgNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgNum == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemWithArrowBinding((RelativeLayout) rootView, bottomDivider, ivArrow, ivIcon,
          newView, root, topDivider, tvContent, tvMsgNum, tvValue);
    }
    // getResourceName turns the int id into its full "package:id/name" form so the message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
