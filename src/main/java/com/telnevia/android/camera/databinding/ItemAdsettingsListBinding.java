/*
 * Binds the item_adsettings_list layout to typed fields. inflate creates the LinearLayout tree,
 * and bind finds two text views and one plain view by ID, storing all three with the root. A
 * holder is built only when every lookup succeeds; otherwise bind throws with the name of the
 * first missing ID.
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

import com.telnevia.android.camera.R;

public final class ItemAdsettingsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAdvanceListTitle;

  @NonNull
  public final TextView tvAdvanceListValue;

  /**
   * Typed as plain View, so whatever widget the layout places under view_line_list is accepted
   * without a cast failure.
   */
  @NonNull
  public final View viewLineList;

  private ItemAdsettingsListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAdvanceListTitle, @NonNull TextView tvAdvanceListValue,
      @NonNull View viewLineList) {
    this.rootView = rootView;
    this.tvAdvanceListTitle = tvAdvanceListTitle;
    this.tvAdvanceListValue = tvAdvanceListValue;
    this.viewLineList = viewLineList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdsettingsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdsettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. When attachToParent is true it is added to parent afterwards,
    // so parent must then not be null.
    View root = inflater.inflate(R.layout.item_adsettings_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdsettingsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_advance_list_title;
      TextView tvAdvanceListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvanceListTitle == null) {
        break missingId;
      }

      id = R.id.tv_advance_list_value;
      TextView tvAdvanceListValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvanceListValue == null) {
        break missingId;
      }

      id = R.id.view_line_list;
      // The lookup's generic return adapts to the declared type. For View no narrowing happens, so
      // only absence can fail here.
      View viewLineList = ViewBindings.findChildViewById(rootView, id);
      if (viewLineList == null) {
        break missingId;
      }

      return new ItemAdsettingsListBinding((LinearLayout) rootView, tvAdvanceListTitle,
          tvAdvanceListValue, viewLineList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
