/*
 * Wraps advance_setting_common_layout, a LinearLayout root with a recycler view, a title bar and a
 * description text. inflate and bind share one path, so a binding is either complete or not
 * created at all.
 */
package com.telnevia.gimbal.databinding;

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

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class AdvanceSettingCommonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final TextView tvDesc;

  private AdvanceSettingCommonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SimpleTitleBar titleBar,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvanceSettingCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvanceSettingCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater compute layout parameters, while false keeps root pointing
    // at the layout's own top view, which bind needs.
    View root = inflater.inflate(R.layout.advance_setting_common_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvanceSettingCommonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the view that was
    // missing, and later views are not checked.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The constructor arguments follow the lookup order; the root cast requires a LinearLayout.
      return new AdvanceSettingCommonLayoutBinding((LinearLayout) rootView, recyclerView, titleBar,
          tvDesc);
    }
    // Resources.getResourceName converts the id to its full name so the message is readable; an id
    // unknown to the resources raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
