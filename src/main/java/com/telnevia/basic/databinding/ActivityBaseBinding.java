/*
 * Declares the typed binding for the activity_base layout: four non-null view fields for the
 * status-bar layers and the content container, plus static factories. Every inflate overload
 * funnels into ViewDataBinding.inflateInternal with R.layout.activity_base and passes the default
 * DataBindingComponent when none is given. bind looks the binding up by layout id for the given
 * view. Concrete instances come from ActivityBaseBindingImpl, which fills the fields from the
 * inflated view tree.
 */
package com.telnevia.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnevia.basic.R;

public abstract class ActivityBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout baseContentContainer;

  @NonNull
  public final RelativeLayout statusBarBg;

  @NonNull
  public final View statusBarFg;

  @NonNull
  public final View statusBarOverlay;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ActivityBaseBindingImpl passes 0, so none are tracked.
   */
  protected ActivityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout baseContentContainer, RelativeLayout statusBarBg, View statusBarFg,
      View statusBarOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseContentContainer = baseContentContainer;
    this.statusBarBg = statusBarBg;
    this.statusBarFg = statusBarFg;
    this.statusBarOverlay = statusBarOverlay;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBaseBinding>inflateInternal(inflater, R.layout.activity_base, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout parameters are not resolved
    // against any container, and the view is returned unattached.
    return ViewDataBinding.<ActivityBaseBinding>inflateInternal(inflater, R.layout.activity_base, null, false, component);
  }

  public static ActivityBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBaseBinding)bind(component, view, R.layout.activity_base);
  }
}
