/*
 * Declares the typed handle for the privacy screen layout, R.layout.activity_privacy. Four public
 * final fields give direct access to its policy item, agreement item, list and title bar, and a
 * concrete subclass fills them once through the protected constructor. Every static inflate and
 * bind entry point ends in the data-binding library, which builds or wraps the view tree and
 * returns the matching subclass. The overloads without a component pass the process-wide default
 * component, so callers normally use those and then read views from the returned object.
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

import com.telnevia.basic.widget.ArrowItem;
import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbalCamera.R;

/**
 * Warnings from unchecked operations are suppressed for the whole class rather than at each cast.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final ArrowItem itemPrivacyPolicy;

  @NonNull
  public final ArrowItem itemUserAgreement;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleTitleBar titleBar;

  /**
   * Subclasses pass views they have already located, and _localFieldCount tells the base class how
   * many observable fields it must track for change listeners.
   */
  protected ActivityPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArrowItem itemPrivacyPolicy, ArrowItem itemUserAgreement, RecyclerView recyclerView,
      SimpleTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.itemUserAgreement = itemUserAgreement;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, so any component set through
    // DataBindingUtil.setDefaultComponent is applied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_privacy, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and attaches it to root only when attachToRoot is true.
    // It then returns the binding created for that layout; component may be null.
    return ViewDataBinding.<ActivityPrivacyBinding>inflateInternal(inflater, R.layout.activity_privacy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and inflates a tree with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_privacy, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false yields a detached tree, so the caller must add getRoot() to a parent
    // itself.
    return ViewDataBinding.<ActivityPrivacyBinding>inflateInternal(inflater, R.layout.activity_privacy, null, false, component);
  }

  public static ActivityPrivacyBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, for example one found inside a larger hierarchy,
    // using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static ActivityPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns an untyped ViewDataBinding looked up by layout id, hence the cast. The
    // view must come from R.layout.activity_privacy for the lookup to yield this type.
    return (ActivityPrivacyBinding)bind(component, view, R.layout.activity_privacy);
  }
}
