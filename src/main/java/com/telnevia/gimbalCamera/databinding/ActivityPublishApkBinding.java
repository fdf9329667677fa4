/*
 * Wraps the publish-APK layout, whose root is a LinearLayout, in a view-binding object that
 * exposes only that root. inflate creates the tree and bind casts an existing one.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnevia.gimbalCamera.R;

public final class ActivityPublishApkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityPublishApkBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishApkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishApkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still uses parent to build layout params, and the view is added here
    // only when asked. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_publish_apk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishApkBinding bind(@NonNull View rootView) {
    // Rejects a null root before the cast; a root that is not a LinearLayout fails with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityPublishApkBinding((LinearLayout) rootView);
  }
}
