/*
 * Binds the dialog_layout layout to typed references for its RelativeLayout root and eight named
 * members, one of them a RealtimeBlurView from an external widget library. inflate creates the
 * view tree and passes its root to bind. bind resolves seven children by id in a fixed order and
 * reports the first one missing; otherwise it builds the binding. popRootLayout is not looked up
 * but taken from the root itself.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.github.mmin18.widget.RealtimeBlurView;

public final class DialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivPrompt;

  @NonNull
  public final CardView popLayout;

  /**
   * Same object as the root returned by getRoot(), assigned in bind without a lookup.
   */
  @NonNull
  public final RelativeLayout popRootLayout;

  /**
   * Typed as plain View, so any view class carrying the root_bg id satisfies bind.
   */
  @NonNull
  public final View rootBg;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvOk;

  private DialogLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RealtimeBlurView blurView,
      @NonNull TextView content, @NonNull ImageView ivPrompt, @NonNull CardView popLayout,
      @NonNull RelativeLayout popRootLayout, @NonNull View rootBg, @NonNull TextView tvCancle,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.content = content;
    this.ivPrompt = ivPrompt;
    this.popLayout = popLayout;
    this.popRootLayout = popRootLayout;
    this.rootBg = rootBg;
    this.tvCancle = tvCancle;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. Attaching to parent happens next
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id; it is reported if that view is missing.
    int id;
    // Lookup order decides the reported id. If iv_prompt and tv_ok are both absent, the break
    // comes at iv_prompt, so that name is thrown.
    missingId: {
      id = R.id.blur_view;
      RealtimeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_prompt;
      ImageView ivPrompt = ViewBindings.findChildViewById(rootView, id);
      if (ivPrompt == null) {
        break missingId;
      }

      id = R.id.pop_layout;
      CardView popLayout = ViewBindings.findChildViewById(rootView, id);
      if (popLayout == null) {
        break missingId;
      }

      // No id is assigned here, so id still holds pop_layout. A root that is not a RelativeLayout
      // throws ClassCastException at this cast, before root_bg is checked.
      RelativeLayout popRootLayout = (RelativeLayout) rootView;

      id = R.id.root_bg;
      View rootBg = ViewBindings.findChildViewById(rootView, id);
      if (rootBg == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      return new DialogLayoutBinding((RelativeLayout) rootView, blurView, content, ivPrompt,
          popLayout, popRootLayout, rootBg, tvCancle, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
