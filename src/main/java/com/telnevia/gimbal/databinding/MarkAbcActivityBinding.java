package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

/**
 * Holds typed references to the views of mark_abc_activity. Fields are non-null because bind()
 * throws when any id is missing.
 */
public final class MarkAbcActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar sbAttitude;

  @NonNull
  public final SeekBar sbFocus;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final TextView tvValueAttitude;

  @NonNull
  public final TextView tvValueAuto;

  private MarkAbcActivityBinding(@NonNull LinearLayout rootView, @NonNull SeekBar sbAttitude,
      @NonNull SeekBar sbFocus, @NonNull SimpleTitleBar titleBar,
      @NonNull TextView tvValueAttitude, @NonNull TextView tvValueAuto) {
    this.rootView = rootView;
    this.sbAttitude = sbAttitude;
    this.sbFocus = sbFocus;
    this.titleBar = titleBar;
    this.tvValueAttitude = tvValueAttitude;
    this.tvValueAuto = tvValueAuto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkAbcActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent means the root's layout_* attributes are not applied. The caller supplies layout
    // params on attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkAbcActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind() receives the layout root, not the parent.
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.mark_abc_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkAbcActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.sbAttitude;
      SeekBar sbAttitude = ViewBindings.findChildViewById(rootView, id);
      if (sbAttitude == null) {
        break missingId;
      }

      id = R.id.sbFocus;
      SeekBar sbFocus = ViewBindings.findChildViewById(rootView, id);
      if (sbFocus == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvValueAttitude;
      TextView tvValueAttitude = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAttitude == null) {
        break missingId;
      }

      id = R.id.tvValueAuto;
      TextView tvValueAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAuto == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MarkAbcActivityBinding((LinearLayout) rootView, sbAttitude, sbFocus, titleBar,
          tvValueAttitude, tvValueAuto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
