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

/**
 * Binds activity_about. The two link rows are clickable TextViews (AboutActivity only sets click
 * listeners on them); the version and filing-number texts are filled in by AboutActivity.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemOfficial;

  @NonNull
  public final TextView itemServiceOutlet;

  @NonNull
  public final TextView tvAPPNum;

  @NonNull
  public final TextView tvVer;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView itemOfficial,
      @NonNull TextView itemServiceOutlet, @NonNull TextView tvAPPNum, @NonNull TextView tvVer) {
    this.rootView = rootView;
    this.itemOfficial = itemOfficial;
    this.itemServiceOutlet = itemServiceOutlet;
    this.tvAPPNum = tvAPPNum;
    this.tvVer = tvVer;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so with several views absent the message names the earliest one.
    missingId: {
      id = R.id.itemOfficial;
      TextView itemOfficial = ViewBindings.findChildViewById(rootView, id);
      if (itemOfficial == null) {
        break missingId;
      }

      id = R.id.itemServiceOutlet;
      TextView itemServiceOutlet = ViewBindings.findChildViewById(rootView, id);
      if (itemServiceOutlet == null) {
        break missingId;
      }

      id = R.id.tvAPPNum;
      TextView tvAPPNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAPPNum == null) {
        break missingId;
      }

      id = R.id.tvVer;
      TextView tvVer = ViewBindings.findChildViewById(rootView, id);
      if (tvVer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAboutBinding((LinearLayout) rootView,
          itemOfficial, itemServiceOutlet, tvAPPNum, tvVer);
    }
    // Only the first missing id is reported; later views were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
