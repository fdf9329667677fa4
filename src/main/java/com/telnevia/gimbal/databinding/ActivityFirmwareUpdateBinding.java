/*
 * Binds the activity_firmware_update screen. It exposes a title bar, a scroll view, current and
 * new text, update notes, a confirmation checkbox, an upgrade button, and a progress area with a
 * bar, progress text and a state label. Inflate creates the tree and passes it to bind, which
 * resolves eleven ids in a fixed order. bind throws NullPointerException naming the first id not
 * found, or else builds the binding through the private constructor, whose final fields are set
 * once.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundTextView;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class ActivityFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView btnUpgrade;

  @NonNull
  public final CheckBox chkGotIt;

  /**
   * This container is bound separately from progressBar and tvProgress. findChildViewById searches
   * the whole tree below the root, so those two fields resolve whether or not they sit inside this
   * container.
   */
  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the ScrollView is bound; any content inside it is reached through its own field, such as
   * tvUpdateContent, when that view has an id here.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvUpdateContent;

  private ActivityFirmwareUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView btnUpgrade, @NonNull CheckBox chkGotIt,
      @NonNull RelativeLayout layoutProgress, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull SimpleTitleBar titleBar, @NonNull TextView tvCurrent,
      @NonNull TextView tvNew, @NonNull TextView tvProgress, @NonNull TextView tvState,
      @NonNull TextView tvUpdateContent) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.chkGotIt = chkGotIt;
    this.layoutProgress = layoutProgress;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tvCurrent = tvCurrent;
    this.tvNew = tvNew;
    this.tvProgress = tvProgress;
    this.tvState = tvState;
    this.tvUpdateContent = tvUpdateContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false mean the root is returned unattached, with no parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, then added manually if attachToParent is true. That path
    // needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups stop at the first miss, so fixing one reported id may expose the next. For example,
    // with chkGotIt and tvState both absent, the first run names id/chkGotIt; after it is
    // restored, a later run names id/tvState.
    missingId: {
      id = R.id.btnUpgrade;
      RoundTextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.chkGotIt;
      // The assignment checks the type, so a view of another class under this id throws
      // ClassCastException, not the missing-view error.
      CheckBox chkGotIt = ViewBindings.findChildViewById(rootView, id);
      if (chkGotIt == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      RelativeLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCurrent;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tvNew;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvUpdateContent;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      // This is reached only when all eleven views were found; the root must also be a
      // LinearLayout for the cast to succeed.
      return new ActivityFirmwareUpdateBinding((LinearLayout) rootView, btnUpgrade, chkGotIt,
          layoutProgress, progressBar, scrollView, titleBar, tvCurrent, tvNew, tvProgress, tvState,
          tvUpdateContent);
    }
    // id holds the id of the failed lookup; getResourceName expands it to package:id/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
