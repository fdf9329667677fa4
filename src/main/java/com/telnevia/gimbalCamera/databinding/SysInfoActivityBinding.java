/*
 * Declares the data-binding holder type for sys_info_activity, exposing a RecyclerView and a
 * SimpleTitleBar as public final fields. The inflate and bind overloads only pick a
 * DataBindingComponent: the short forms supply DataBindingUtil's default, and the deprecated forms
 * take one explicitly. Both end in ViewDataBinding's own inflate or bind routines. The concrete
 * subclass supplies the view slots and rebind state.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbalCamera.R;

public abstract class SysInfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleTitleBar titleBar;

  /**
   * Passes the component, root and observed-field count to ViewDataBinding, then keeps the two
   * views in the order recyclerView, titleBar.
   */
  protected SysInfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SimpleTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static SysInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, so ordinary callers avoid the deprecated overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SysInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates sys_info_activity and binds it, passing attachToParent through unchanged rather
    // than attaching by hand.
    return ViewDataBinding.<SysInfoActivityBinding>inflateInternal(inflater, R.layout.sys_info_activity, parent, attachToParent, component);
  }

  @NonNull
  public static SysInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SysInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the root is returned unattached and without parent-derived layout
    // params.
    return ViewDataBinding.<SysInfoActivityBinding>inflateInternal(inflater, R.layout.sys_info_activity, null, false, component);
  }

  public static SysInfoActivityBinding bind(@NonNull View view) {
    // For a view already inflated from sys_info_activity, bound with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SysInfoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The static bind resolves the binding for sys_info_activity; the cast assumes it is a
    // SysInfoActivityBinding.
    return (SysInfoActivityBinding)bind(component, view, R.layout.sys_info_activity);
  }
}
