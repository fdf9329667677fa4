/*
 * Declares the typed handle for the third-party sharing list layout,
 * R.layout.activity_third_party_sharing_list, with a title bar and five text views as public final
 * fields. A concrete subclass fills the fields once through the protected constructor. All static
 * inflate and bind methods end in the data-binding library, which inflates or wraps the tree and
 * returns that subclass. The overloads without a component pass the default component.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbalCamera.R;

/**
 * Unchecked warnings are suppressed for the whole class rather than at each cast.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityThirdPartySharingListBinding extends ViewDataBinding {
  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvBugly;

  @NonNull
  public final AppCompatTextView tvKuaiShou;

  @NonNull
  public final AppCompatTextView tvMeiShe;

  @NonNull
  public final AppCompatTextView tvMob;

  @NonNull
  public final AppCompatTextView tvYouMeng;

  /**
   * The view parameters follow field order, not the order the subclass finds them in;
   * _localFieldCount sizes the base class's tracking of observable fields.
   */
  protected ActivityThirdPartySharingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleTitleBar titleBar, AppCompatTextView tvBugly,
      AppCompatTextView tvKuaiShou, AppCompatTextView tvMeiShe, AppCompatTextView tvMob,
      AppCompatTextView tvYouMeng) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.tvBugly = tvBugly;
    this.tvKuaiShou = tvKuaiShou;
    this.tvMeiShe = tvMeiShe;
    this.tvMob = tvMob;
    this.tvYouMeng = tvYouMeng;
  }

  @NonNull
  public static ActivityThirdPartySharingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so one set globally is applied here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_third_party_sharing_list, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityThirdPartySharingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true, and
    // returns the binding created for it; component may be null.
    return ViewDataBinding.<ActivityThirdPartySharingListBinding>inflateInternal(inflater, R.layout.activity_third_party_sharing_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityThirdPartySharingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a tree with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_third_party_sharing_list, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityThirdPartySharingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false produce a detached tree, which the caller must add to a parent through
    // getRoot().
    return ViewDataBinding.<ActivityThirdPartySharingListBinding>inflateInternal(inflater, R.layout.activity_third_party_sharing_list, null, false, component);
  }

  public static ActivityThirdPartySharingListBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static ActivityThirdPartySharingListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns an untyped ViewDataBinding found by layout id, hence the cast. The
    // view must come from this layout to yield this type.
    return (ActivityThirdPartySharingListBinding)bind(component, view, R.layout.activity_third_party_sharing_list);
  }
}
