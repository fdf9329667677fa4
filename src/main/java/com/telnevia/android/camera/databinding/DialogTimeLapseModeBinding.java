/*
 * Binds the dialog_time_lapse_mode layout to typed fields. The inflate methods build the view tree
 * from that layout and hand its root to bind. bind looks up the four required child views by ID
 * and wraps them, with the root, in one holder whose fields are final. bind also works on a view
 * tree inflated elsewhere, provided its root is a LinearLayout and all four IDs exist beneath it.
 */
package com.telnevia.android.camera.databinding;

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

import com.telnevia.android.camera.R;

public final class DialogTimeLapseModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundButton btNextStep;

  @NonNull
  public final ImageView imgCloseDialog;

  @NonNull
  public final TextView tvDelayTitle;

  @NonNull
  public final TouchableViewPager vpager;

  private DialogTimeLapseModeBinding(@NonNull LinearLayout rootView,
      @NonNull RoundButton btNextStep, @NonNull ImageView imgCloseDialog, @NonNull TextView tvDelayTitle,
      @NonNull TouchableViewPager vpager) {
    this.rootView = rootView;
    this.btNextStep = btNextStep;
    this.imgCloseDialog = imgCloseDialog;
    this.tvDelayTitle = tvDelayTitle;
    this.vpager = vpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeLapseModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeLapseModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach set to false, so the parent's layout parameters are
    // applied to the root but the root is not added yet. Adding happens below only when asked.
    // parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.dialog_time_lapse_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeLapseModeBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names the first view that was not found, in
    // lookup order.
    int id;
    missingId: {
      id = R.id.btNextStep;
      RoundButton btNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btNextStep == null) {
        break missingId;
      }

      id = R.id.imgCloseDialog;
      ImageView imgCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseDialog == null) {
        break missingId;
      }

      id = R.id.tvDelayTitle;
      TextView tvDelayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayTitle == null) {
        break missingId;
      }

      id = R.id.vpager;
      TouchableViewPager vpager = ViewBindings.findChildViewById(rootView, id);
      if (vpager == null) {
        break missingId;
      }

      return new DialogTimeLapseModeBinding((LinearLayout) rootView, btNextStep, imgCloseDialog,
          tvDelayTitle, vpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
