/*
 * Binds the fragment_phone_login layout, a RelativeLayout root, and exposes twenty of its
 * descendants as final, typed public fields. inflate creates the tree from the layout resource and
 * hands the root to bind, and bind can also be called on its own with an existing tree. bind
 * resolves the children in a fixed order and either builds a complete binding or throws. No field
 * of a returned instance can be null, and none can change afterwards.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundTextView;

import com.telnevia.gimbalCamera.R;

public final class FragmentPhoneLoginBinding implements ViewBinding {
  /**
   * The RelativeLayout given to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbLoginAgree;

  @NonNull
  public final LinearLayout codeContainer;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final RelativeLayout layoutCode;

  @NonNull
  public final RelativeLayout layoutPhone;

  /**
   * Declared as plain View, so any view class placed under this id binds without a narrowing cast.
   */
  @NonNull
  public final View linePhone;

  @NonNull
  public final LinearLayout mLayoutLogin;

  @NonNull
  public final LinearLayout mLayoutRegetCode;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAgreementReget;

  @NonNull
  public final TextView tvCode1;

  @NonNull
  public final TextView tvCode2;

  @NonNull
  public final TextView tvCode3;

  @NonNull
  public final TextView tvCode4;

  /**
   * RoundTextView comes from an external widget library. The layout must use exactly this class,
   * or a subclass of it, for this id.
   */
  @NonNull
  public final RoundTextView tvLogin;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPolicyReget;

  @NonNull
  public final RoundTextView tvRegetCode;

  /**
   * The only caller is bind, which passes views already known to be non-null.
   */
  private FragmentPhoneLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbLoginAgree, @NonNull LinearLayout codeContainer, @NonNull EditText etCode,
      @NonNull EditText etPhone, @NonNull RelativeLayout layoutCode,
      @NonNull RelativeLayout layoutPhone, @NonNull View linePhone,
      @NonNull LinearLayout mLayoutLogin, @NonNull LinearLayout mLayoutRegetCode,
      @NonNull TextView tvAgreement, @NonNull TextView tvAgreementReget, @NonNull TextView tvCode1,
      @NonNull TextView tvCode2, @NonNull TextView tvCode3, @NonNull TextView tvCode4,
      @NonNull RoundTextView tvLogin, @NonNull TextView tvPhone, @NonNull TextView tvPolicy,
      @NonNull TextView tvPolicyReget, @NonNull RoundTextView tvRegetCode) {
    this.rootView = rootView;
    this.cbLoginAgree = cbLoginAgree;
    this.codeContainer = codeContainer;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.layoutCode = layoutCode;
    this.layoutPhone = layoutPhone;
    this.linePhone = linePhone;
    this.mLayoutLogin = mLayoutLogin;
    this.mLayoutRegetCode = mLayoutRegetCode;
    this.tvAgreement = tvAgreement;
    this.tvAgreementReget = tvAgreementReget;
    this.tvCode1 = tvCode1;
    this.tvCode2 = tvCode2;
    this.tvCode3 = tvCode3;
    this.tvCode4 = tvCode4;
    this.tvLogin = tvLogin;
    this.tvPhone = tvPhone;
    this.tvPolicy = tvPolicy;
    this.tvPolicyReget = tvPolicyReget;
    this.tvRegetCode = tvRegetCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens in the next step with addView, and then bind
    // runs on the detached or attached root alike.
    View root = inflater.inflate(R.layout.fragment_phone_login, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it
    // unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each assignment to id comes right before its lookup, so a break leaves the failing id
    // behind. For example, if etCode is absent, cbLoginAgree and codeContainer have already been
    // found, id holds R.id.etCode, and the remaining seventeen lookups are skipped.
    missingId: {
      id = R.id.cbLoginAgree;
      CheckBox cbLoginAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginAgree == null) {
        break missingId;
      }

      id = R.id.codeContainer;
      LinearLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.layoutCode;
      RelativeLayout layoutCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      RelativeLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.linePhone;
      View linePhone = ViewBindings.findChildViewById(rootView, id);
      if (linePhone == null) {
        break missingId;
      }

      id = R.id.mLayoutLogin;
      LinearLayout mLayoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutLogin == null) {
        break missingId;
      }

      id = R.id.mLayoutRegetCode;
      LinearLayout mLayoutRegetCode = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutRegetCode == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvAgreementReget;
      TextView tvAgreementReget = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementReget == null) {
        break missingId;
      }

      id = R.id.tvCode1;
      TextView tvCode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1 == null) {
        break missingId;
      }

      id = R.id.tvCode2;
      TextView tvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tvCode3;
      TextView tvCode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3 == null) {
        break missingId;
      }

      id = R.id.tvCode4;
      TextView tvCode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4 == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      // The generic lookup result is cast to RoundTextView on assignment, so a mismatched class
      // fails here with ClassCastException and never reaches the null check.
      RoundTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvPolicyReget;
      TextView tvPolicyReget = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyReget == null) {
        break missingId;
      }

      id = R.id.tvRegetCode;
      RoundTextView tvRegetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRegetCode == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned a view.
      return new FragmentPhoneLoginBinding((RelativeLayout) rootView, cbLoginAgree, codeContainer,
          etCode, etPhone, layoutCode, layoutPhone, linePhone, mLayoutLogin, mLayoutRegetCode,
          tvAgreement, tvAgreementReget, tvCode1, tvCode2, tvCode3, tvCode4, tvLogin, tvPhone,
          tvPolicy, tvPolicyReget, tvRegetCode);
    }
    // getResourceName gives the package:type/entry name of the id that broke out of the block,
    // making the error identify the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so no partially filled binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
