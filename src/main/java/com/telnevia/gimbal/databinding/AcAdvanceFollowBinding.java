/*
 * Gives typed access to the ac_advance_follow layout: its LinearLayout root, a title bar, and an
 * included follow-settings section wrapped in its own IncludeFollowSettingsBinding. inflate builds
 * the layout detached, adds it to the parent only when asked, and passes the root to bind. bind
 * finds each child by id and throws on the first one missing.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class AcAdvanceFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeFollowSettingsBinding followSettings;

  @NonNull
  public final SimpleTitleBar titleBar;

  private AcAdvanceFollowBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeFollowSettingsBinding followSettings,
      @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.followSettings = followSettings;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAdvanceFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAdvanceFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and calling addView afterwards keeps root as the layout's own root; with
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.ac_advance_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAdvanceFollowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // break leaves the block on the first failed lookup with id still set to that view's id, so
    // the message below names it.
    missingId: {
      id = R.id.followSettings;
      View followSettings = ViewBindings.findChildViewById(rootView, id);
      if (followSettings == null) {
        break missingId;
      }
      // The nested bind can throw on its own for views missing inside the included layout.
      IncludeFollowSettingsBinding binding_followSettings = IncludeFollowSettingsBinding.bind(followSettings);

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new AcAdvanceFollowBinding((LinearLayout) rootView, binding_followSettings, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
