/*
 * Declares the data-binding holder type for permission_item, with four text views exposed as
 * public final fields. It holds no layout logic itself: each inflate overload either fills in the
 * default DataBindingComponent or passes an explicit one to ViewDataBinding.inflateInternal. The
 * bind overloads follow the same pattern and go through ViewDataBinding's static bind. The
 * concrete subclass supplies the view lookup and the rebind state.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnevia.gimbalCamera.R;

public abstract class PermissionItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvGo;

  @NonNull
  public final TextView tvItemInstruction;

  @NonNull
  public final AppCompatTextView tvState;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * _localFieldCount is the number of observed fields passed on to ViewDataBinding; the subclass
   * shown here passes 0. The view arguments are stored as given, in the order tvGo,
   * tvItemInstruction, tvState, tvTitle.
   */
  protected PermissionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvGo, TextView tvItemInstruction, AppCompatTextView tvState,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvGo = tvGo;
    this.tvItemInstruction = tvItemInstruction;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in the process-wide default component from DataBindingUtil, so callers without a
    // custom component never touch the deprecated overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates permission_item and binds it with the given component; unlike the ViewBinding
    // classes, attachToParent is passed straight through to the inflate.
    return ViewDataBinding.<PermissionItemBinding>inflateInternal(inflater, R.layout.permission_item, parent, attachToParent, component);
  }

  @NonNull
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attach, so the returned root has no parent and no parent-derived
    // layout params.
    return ViewDataBinding.<PermissionItemBinding>inflateInternal(inflater, R.layout.permission_item, null, false, component);
  }

  public static PermissionItemBinding bind(@NonNull View view) {
    // Binds an already inflated permission_item view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PermissionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind resolves the binding for permission_item; the cast assumes
    // that binding is a PermissionItemBinding.
    return (PermissionItemBinding)bind(component, view, R.layout.permission_item);
  }
}
