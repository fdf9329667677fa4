/*
 * Gives typed access to the views of an email login layout: a CheckBox, an EditText, a nested
 * LinearLayout and three TextViews under a LinearLayout root. inflate inflates the layout and
 * hands its root to bind, and bind can also be called on a tree inflated elsewhere. bind finds
 * each view by id in a fixed order. It either returns a binding holding all six or throws a
 * NullPointerException that names the first id it could not find. The fields are final, so each
 * binding stays tied to one view tree.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;

/**
 * Binds fragment_email_login. etMail sits in a RelativeLayout (EmailLoginFragment casts its params
 * to RelativeLayout.LayoutParams); tvRegetCode is the login button; mLayoutEmail is the consent
 * row holding cbEmailAgree, tvPolicy and tvAgreement.
 */
public final class FragmentEmailLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbEmailAgree;

  @NonNull
  public final EditText etMail;

  /**
   * This nested LinearLayout is found by id inside the root and is a separate object from
   * rootView.
   */
  @NonNull
  public final LinearLayout mLayoutEmail;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvRegetCode;

  private FragmentEmailLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbEmailAgree,
      @NonNull EditText etMail, @NonNull LinearLayout mLayoutEmail, @NonNull TextView tvAgreement,
      @NonNull TextView tvPolicy, @NonNull TextView tvRegetCode) {
    this.rootView = rootView;
    this.cbEmailAgree = cbEmailAgree;
    this.etMail = etMail;
    this.mLayoutEmail = mLayoutEmail;
    this.tvAgreement = tvAgreement;
    this.tvPolicy = tvPolicy;
    this.tvRegetCode = tvRegetCode;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML layout params are not applied until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the layout root instead of the parent. A given
    // parent still generates the root's layout params.
    View root = inflater.inflate(R.layout.fragment_email_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so with several views absent the message names the earliest one.
    missingId: {
      id = R.id.cbEmailAgree;
      CheckBox cbEmailAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbEmailAgree == null) {
        break missingId;
      }

      id = R.id.etMail;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment, not with the missing-view error.
      EditText etMail = ViewBindings.findChildViewById(rootView, id);
      if (etMail == null) {
        break missingId;
      }

      id = R.id.mLayoutEmail;
      LinearLayout mLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutEmail == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvRegetCode;
      TextView tvRegetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRegetCode == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new FragmentEmailLoginBinding((LinearLayout) rootView,
          cbEmailAgree, etMail, mLayoutEmail, tvAgreement, tvPolicy, tvRegetCode);
    }
    // The resource name has the full "package:id/name" form, which identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
