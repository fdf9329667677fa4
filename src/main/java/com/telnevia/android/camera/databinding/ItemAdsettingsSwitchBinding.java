/*
 * Wraps the item_adsettings_switch layout, a LinearLayout root with a SwitchButton and a title
 * text view, in a holder whose fields are filled by bind after inflate creates the tree.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.SwitchButton;

import com.telnevia.android.camera.R;

public final class ItemAdsettingsSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton swAdvance;

  @NonNull
  public final TextView tvAdvanceTitle;

  private ItemAdsettingsSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton swAdvance, @NonNull TextView tvAdvanceTitle) {
    this.rootView = rootView;
    this.swAdvance = swAdvance;
    this.tvAdvanceTitle = tvAdvanceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdsettingsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root stays detached and gets no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdsettingsSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_adsettings_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdsettingsSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById returns a generic type that is cast to SwitchButton on assignment. A
      // view of another class under sw_advance throws ClassCastException rather than reaching the
      // missing-ID path.
      id = R.id.sw_advance;
      SwitchButton swAdvance = ViewBindings.findChildViewById(rootView, id);
      if (swAdvance == null) {
        break missingId;
      }

      id = R.id.tv_advance_title;
      TextView tvAdvanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvanceTitle == null) {
        break missingId;
      }

      return new ItemAdsettingsSwitchBinding((LinearLayout) rootView, swAdvance, tvAdvanceTitle);
    }
    // Reached only after a break, with id still set to sw_advance or tv_advance_title, whichever
    // was looked up last and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
