/*
 * Binds the sys_info_item layout: a LinearLayout root with two AppCompatTextViews. The inflate
 * overloads create the tree and call bind. bind finds both children by id and builds the holder,
 * or throws a NullPointerException naming the one it could not find. The fields are final and
 * always belong to the same inflated tree.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;

public final class SysInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvValue;

  private SysInfoItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SysInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; no parent means the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SysInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the LinearLayout root is what bind receives; a separate
    // addView attaches it, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.sys_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SysInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being searched, so after a break it names the missing view: tvTitle is
    // checked before tvValue.
    missingId: {
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root passed to bind has another
      // type.
      return new SysInfoItemBinding((LinearLayout) rootView, tvTitle, tvValue);
    }
    // The resource name gives the exception message a readable view name in place of the integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
