/*
 * Binds the time-lapse path dialog layout, rooted at a LinearLayout, to four typed fields: a
 * RoundButton, a TouchableViewPager, an ImageView and a TextView. The inflate overloads pass the
 * tree to bind, which looks the four views up in order and constructs the binding only when all of
 * them exist. Otherwise it throws NullPointerException naming the first absent id.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.viewpager.TouchableViewPager;

import com.telnevia.gimbal.R;

public final class DialogTimeLapsePathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundButton btGimbalNextStep;

  /**
   * TouchableViewPager is a cn.wandersnail widget; bind's assignment throws ClassCastException if
   * gimbalVpager in the layout is a different pager class.
   */
  @NonNull
  public final TouchableViewPager gimbalVpager;

  @NonNull
  public final ImageView imgGimbalCloseDialog;

  @NonNull
  public final TextView tvGimbalDelayTitle;

  private DialogTimeLapsePathBinding(@NonNull LinearLayout rootView,
      @NonNull RoundButton btGimbalNextStep, @NonNull TouchableViewPager gimbalVpager,
      @NonNull ImageView imgGimbalCloseDialog, @NonNull TextView tvGimbalDelayTitle) {
    this.rootView = rootView;
    this.btGimbalNextStep = btGimbalNextStep;
    this.gimbalVpager = gimbalVpager;
    this.imgGimbalCloseDialog = imgGimbalCloseDialog;
    this.tvGimbalDelayTitle = tvGimbalDelayTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeLapsePathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeLapsePathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand, so the returned root is the dialog's own
    // LinearLayout, which the root cast in bind depends on.
    View root = inflater.inflate(R.layout.dialog_time_lapse_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeLapsePathBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // For example, if imgGimbalCloseDialog is absent, btGimbalNextStep and gimbalVpager resolve,
    // the block is left with id on that view, and tvGimbalDelayTitle is never checked.
    missingId: {
      id = R.id.btGimbalNextStep;
      RoundButton btGimbalNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btGimbalNextStep == null) {
        break missingId;
      }

      id = R.id.gimbalVpager;
      TouchableViewPager gimbalVpager = ViewBindings.findChildViewById(rootView, id);
      if (gimbalVpager == null) {
        break missingId;
      }

      id = R.id.imgGimbalCloseDialog;
      ImageView imgGimbalCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (imgGimbalCloseDialog == null) {
        break missingId;
      }

      id = R.id.tvGimbalDelayTitle;
      TextView tvGimbalDelayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGimbalDelayTitle == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root class throws ClassCastException even with all
      // four children present.
      return new DialogTimeLapsePathBinding((LinearLayout) rootView, btGimbalNextStep, gimbalVpager,
          imgGimbalCloseDialog, tvGimbalDelayTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
