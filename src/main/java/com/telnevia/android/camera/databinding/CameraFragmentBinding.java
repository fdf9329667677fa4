/*
 * Wraps the inflated camera_fragment layout and exposes its required child views as final fields,
 * so callers never look them up again. Either inflate overload builds the view tree and hands its
 * root to bind. bind finds each child by resource ID, stops at the first one that is absent and
 * reports it by name, and otherwise builds the instance. One child is passed on to
 * RecorderControlerviewBinding.bind, so that control panel gets its own nested binding instead of
 * a plain view.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.gl.MyTextureView;
import com.telnevia.android.camera.widget.TouchViewContainer;

/**
 * Every instance holds references to one inflated tree; a second call to inflate gives an
 * independent tree and binding.
 */
public final class CameraFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecorderControlerviewBinding recorderCtrlView;

  @NonNull
  public final MyTextureView recorderView;

  @NonNull
  public final ConstraintLayout ssssss;

  @NonNull
  public final TouchViewContainer touchViewContainer;

  private CameraFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecorderControlerviewBinding recorderCtrlView, @NonNull MyTextureView recorderView,
      @NonNull ConstraintLayout ssssss, @NonNull TouchViewContainer touchViewContainer) {
    this.rootView = rootView;
    this.recorderCtrlView = recorderCtrlView;
    this.recorderView = recorderView;
    this.ssssss = ssssss;
    this.touchViewContainer = touchViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and its XML layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself and bind
    // gets that root rather than the parent; when attachToParent is true the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.camera_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path, and id keeps the
    // last ID tried, so the message names the first view not found.
    missingId: {
      id = R.id.recorderCtrlView;
      View recorderCtrlView = ViewBindings.findChildViewById(rootView, id);
      if (recorderCtrlView == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, before recorderView and
      // touchViewContainer are checked.
      RecorderControlerviewBinding binding_recorderCtrlView = RecorderControlerviewBinding.bind(recorderCtrlView);

      id = R.id.recorderView;
      MyTextureView recorderView = ViewBindings.findChildViewById(rootView, id);
      if (recorderView == null) {
        break missingId;
      }

      // ssssss is the root view itself, cast the same way as rootView, so both fields refer to one
      // ConstraintLayout; a root of another type fails here with ClassCastException.
      ConstraintLayout ssssss = (ConstraintLayout) rootView;

      id = R.id.touchViewContainer;
      TouchViewContainer touchViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (touchViewContainer == null) {
        break missingId;
      }

      return new CameraFragmentBinding((ConstraintLayout) rootView, binding_recorderCtrlView,
          recorderView, ssssss, touchViewContainer);
    }
    // Only reached through a break; getResourceName turns the numeric ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
