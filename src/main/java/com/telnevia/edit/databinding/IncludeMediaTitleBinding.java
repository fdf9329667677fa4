/*
 * Binds the include_media_title layout, a RelativeLayout root holding three ImageViews: ivBack,
 * ivHelp and ivShare. Both inflate methods end in bind, which resolves the images by ID in that
 * order and throws on the first one that is absent. The returned object exposes the root twice, as
 * getRoot and as rlTitleBar, and both are the same view.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class IncludeMediaTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final RelativeLayout rlTitleBar;

  private IncludeMediaTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivHelp, @NonNull ImageView ivShare,
      @NonNull RelativeLayout rlTitleBar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHelp = ivHelp;
    this.ivShare = ivShare;
    this.rlTitleBar = rlTitleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMediaTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMediaTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here with false lets the parent supply layout parameters without attaching.
    // parent must be non-null if attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.include_media_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMediaTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      // This field is taken from the root itself, with no ID and no null check. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlTitleBar = (RelativeLayout) rootView;

      return new IncludeMediaTitleBinding((RelativeLayout) rootView, ivBack, ivHelp, ivShare,
          rlTitleBar);
    }
    // id names whichever lookup broke out. For example, it is iv_help when ivBack was found but
    // ivHelp was not, and in that case ivShare is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
