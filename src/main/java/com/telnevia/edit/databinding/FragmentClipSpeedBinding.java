/*
 * Binds the fragment_clip_speed layout: a RelativeLayout root holding a SeekBar and a prompt
 * TextView, found by sb_speed and tv_speed_prompt. It takes the same two-step path as the other
 * bindings: inflate builds the tree, then bind checks both ids and returns a binding holding the
 * references.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class FragmentClipSpeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar sbSpeed;

  @NonNull
  public final TextView tvSpeedPrompt;

  private FragmentClipSpeedBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar sbSpeed,
      @NonNull TextView tvSpeedPrompt) {
    this.rootView = rootView;
    this.sbSpeed = sbSpeed;
    this.tvSpeedPrompt = tvSpeedPrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClipSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is
    // free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClipSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clip_speed, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since it was not used to attach during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClipSpeedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id; it is reported if that view is missing.
    int id;
    // If sb_speed is absent, the block exits at once and tv_speed_prompt is not looked up.
    missingId: {
      id = R.id.sb_speed;
      SeekBar sbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_prompt;
      TextView tvSpeedPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedPrompt == null) {
        break missingId;
      }

      return new FragmentClipSpeedBinding((RelativeLayout) rootView, sbSpeed, tvSpeedPrompt);
    }
    // Reached only via break. The resource name of the first missing id goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
