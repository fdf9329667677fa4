/*
 * Gives typed access to the views of one layout whose root is a LinearLayout. The inflate methods
 * inflate that layout and pass its root to bind, or a caller can run bind on a view tree it
 * already inflated. bind looks up the five TextViews by id and either builds the binding or throws
 * a NullPointerException naming the first id it could not find. All fields are final and set only
 * in the constructor, so a binding keeps pointing at the same view tree.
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

/**
 * Binds app_tampered_activity: the warning texts, the countdown line and the two TextViews that
 * act as the market and exit buttons.
 */
public final class AppTamperedActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDownCount;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  private AppTamperedActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDownCount,
      @NonNull TextView tvFinish, @NonNull TextView tvGo, @NonNull TextView tvMsg,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDownCount = tvDownCount;
    this.tvFinish = tvFinish;
    this.tvGo = tvGo;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTamperedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, so the root's XML width
    // and height are dropped until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTamperedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root rather than the parent, while a
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.app_tampered_activity, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTamperedActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so with several views absent the message names the earliest one.
    missingId: {
      id = R.id.tvDownCount;
      TextView tvDownCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDownCount == null) {
        break missingId;
      }

      id = R.id.tvFinish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view given to bind is not a LinearLayout.
      return new AppTamperedActivityBinding((LinearLayout) rootView,
          tvDownCount, tvFinish, tvGo, tvMsg, tvTitle);
    }
    // getResourceName gives the full "package:id/name" form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
