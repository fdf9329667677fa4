/*
 * Holds the inflated activity_add_work_mark tree along with direct references to five of its child
 * views, so callers look each view up only once. Both inflate overloads build the tree and pass
 * its root to bind. bind resolves each child by id and only then calls the private constructor,
 * and it can also be used on a tree that was inflated elsewhere.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telnevia.gimbalCamera.R;

/**
 * Binds activity_add_work_mark: the zoomable preview iv (fed through setImage(ImageSource)) and
 * the four actions of AddWorkMarkActivity. All five views are required.
 */
public final class ActivityAddWorkMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGenerate;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSelectPic;

  @NonNull
  public final SubsamplingScaleImageView iv;

  @NonNull
  public final TextView tvSelectGimbal;

  /**
   * Private, so instances come only from bind, which has already rejected any null lookup.
   */
  private ActivityAddWorkMarkBinding(@NonNull LinearLayout rootView, @NonNull Button btnGenerate,
      @NonNull Button btnSave, @NonNull Button btnSelectPic, @NonNull SubsamplingScaleImageView iv,
      @NonNull TextView tvSelectGimbal) {
    this.rootView = rootView;
    this.btnGenerate = btnGenerate;
    this.btnSave = btnSave;
    this.btnSelectPic = btnSelectPic;
    this.iv = iv;
    this.tvSelectGimbal = tvSelectGimbal;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddWorkMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddWorkMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply the root's LayoutParams
    // without adding it, so bind always receives the layout root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_add_work_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddWorkMarkBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so with several views absent the message names the earliest one.
    missingId: {
      id = R.id.btnGenerate;
      // findChildViewById searches below rootView, not rootView itself, and yields null when
      // rootView is not a ViewGroup, so this first id would be reported.
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSelectPic;
      Button btnSelectPic = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPic == null) {
        break missingId;
      }

      id = R.id.iv;
      SubsamplingScaleImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tvSelectGimbal;
      TextView tvSelectGimbal = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectGimbal == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; throws ClassCastException if the layout root
      // is not a LinearLayout.
      return new ActivityAddWorkMarkBinding((LinearLayout) rootView,
          btnGenerate, btnSave, btnSelectPic, iv, tvSelectGimbal);
    }
    // Example: if btnGenerate is found but btnSave is not, id still holds R.id.btnSave, and the
    // message ends with its full package:id/btnSave name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
