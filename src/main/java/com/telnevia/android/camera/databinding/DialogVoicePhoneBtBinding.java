/*
 * Holds typed references into the dialog_voice_phone_bt layout, whose root is a LinearLayout. The
 * inflate overloads create that tree, optionally add it to a parent, and always finish in bind.
 * bind resolves two image views, two frame layouts and two text views by ID and passes them to the
 * private constructor. A holder exists only when all six were found.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class DialogVoicePhoneBtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVoiceBt;

  @NonNull
  public final ImageView ivVoicePhone;

  @NonNull
  public final FrameLayout layoutVoiceBt;

  @NonNull
  public final FrameLayout layoutVoicePhone;

  @NonNull
  public final TextView tvVoiceBt;

  @NonNull
  public final TextView tvVoicePhone;

  private DialogVoicePhoneBtBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVoiceBt,
      @NonNull ImageView ivVoicePhone, @NonNull FrameLayout layoutVoiceBt,
      @NonNull FrameLayout layoutVoicePhone, @NonNull TextView tvVoiceBt,
      @NonNull TextView tvVoicePhone) {
    this.rootView = rootView;
    this.ivVoiceBt = ivVoiceBt;
    this.ivVoicePhone = ivVoicePhone;
    this.layoutVoiceBt = layoutVoiceBt;
    this.layoutVoicePhone = layoutVoicePhone;
    this.tvVoiceBt = tvVoiceBt;
    this.tvVoicePhone = tvVoicePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoicePhoneBtBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the resulting root has no parent and no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoicePhoneBtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root's layout attributes be
    // resolved against that parent, while the returned view stays the layout root.
    View root = inflater.inflate(R.layout.dialog_voice_phone_bt, parent, false);
    // Requires a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoicePhoneBtBinding bind(@NonNull View rootView) {
    // Lookups run in field order: ivVoiceBt, ivVoicePhone, layoutVoiceBt, layoutVoicePhone,
    // tvVoiceBt, tvVoicePhone. The first one missing stops the search, and id is left holding that
    // ID for the message below.
    int id;
    missingId: {
      id = R.id.ivVoiceBt;
      ImageView ivVoiceBt = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceBt == null) {
        break missingId;
      }

      id = R.id.ivVoicePhone;
      ImageView ivVoicePhone = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicePhone == null) {
        break missingId;
      }

      id = R.id.layoutVoiceBt;
      FrameLayout layoutVoiceBt = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceBt == null) {
        break missingId;
      }

      id = R.id.layoutVoicePhone;
      FrameLayout layoutVoicePhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoicePhone == null) {
        break missingId;
      }

      id = R.id.tvVoiceBt;
      TextView tvVoiceBt = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceBt == null) {
        break missingId;
      }

      id = R.id.tvVoicePhone;
      TextView tvVoicePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvVoicePhone == null) {
        break missingId;
      }

      // Because rootView is cast here, bind on a non-LinearLayout root fails with
      // ClassCastException, but only after all six lookups succeed.
      return new DialogVoicePhoneBtBinding((LinearLayout) rootView, ivVoiceBt, ivVoicePhone,
          layoutVoiceBt, layoutVoicePhone, tvVoiceBt, tvVoicePhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
