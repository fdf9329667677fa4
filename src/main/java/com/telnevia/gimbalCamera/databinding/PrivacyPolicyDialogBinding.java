/*
 * Typed holder for privacy_policy_dialog: a LinearLayout root, two RoundButtons and an
 * AppCompatTextView. The inflate overloads build the tree and always finish in bind. bind finds
 * each child by id and returns the holder only when all three exist, otherwise throwing a
 * NullPointerException that names the missing id. The fields are final, so a holder always refers
 * to one inflated tree.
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

import cn.wandersnail.widget.textview.RoundButton;

import com.telnevia.gimbalCamera.R;

public final class PrivacyPolicyDialogBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundButton btnAgree;

  @NonNull
  public final RoundButton btnRefuse;

  @NonNull
  public final AppCompatTextView tvContent;

  private PrivacyPolicyDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RoundButton btnAgree, @NonNull RoundButton btnRefuse,
      @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnRefuse = btnRefuse;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with a null parent the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root returned is always the LinearLayout from this layout;
    // when attachToParent is true, addView attaches it, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.privacy_policy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyDialogBinding bind(@NonNull View rootView) {
    int id;
    // Before each search id is set, so a failed lookup breaks out with id naming that view; the
    // order is btnAgree, btnRefuse, tvContent.
    missingId: {
      id = R.id.btnAgree;
      RoundButton btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnRefuse;
      RoundButton btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the LinearLayout cast throws
      // ClassCastException for a root of any other type.
      return new PrivacyPolicyDialogBinding((LinearLayout) rootView, btnAgree, btnRefuse,
          tvContent);
    }
    // The resource name makes the message identify the missing view rather than print a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
