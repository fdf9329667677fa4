/*
 * Binds the fragment_album layout to typed references for its RelativeLayout root and twelve child
 * views. These are an app bar with a collapsing toolbar and a toolbar, a tab layout, a
 * ViNoScrollViewPager from the app's customize package, an ImageView and several TextViews. Both
 * inflate overloads pass the inflated root to bind. bind looks every child up by id in the order
 * written, stops at the first one missing, and only then builds the binding. The binding wires no
 * listeners and keeps no state beyond the found references.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViNoScrollViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView btEditFree;

  @NonNull
  public final TextView btEditIntelligent;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAlbumTitle;

  @NonNull
  public final TextView tvPromptSelect;

  @NonNull
  public final TextView tvSelectCancle;

  @NonNull
  public final TextView tvSelectNumber;

  /**
   * Returned by the lookup typed as ViNoScrollViewPager. Nothing in this binding configures its
   * paging or scrolling.
   */
  @NonNull
  public final ViNoScrollViewPager viewPager;

  private FragmentAlbumBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView btEditFree, @NonNull TextView btEditIntelligent,
      @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull ImageView ivBack,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull TextView tvAlbumTitle,
      @NonNull TextView tvPromptSelect, @NonNull TextView tvSelectCancle,
      @NonNull TextView tvSelectNumber, @NonNull ViNoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btEditFree = btEditFree;
    this.btEditIntelligent = btEditIntelligent;
    this.collapsingLayout = collapsingLayout;
    this.ivBack = ivBack;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvAlbumTitle = tvAlbumTitle;
    this.tvPromptSelect = tvPromptSelect;
    this.tvSelectCancle = tvSelectCancle;
    this.tvSelectNumber = tvSelectNumber;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that was passed to bind, or that inflate created.
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only shapes layout params. The addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id; it is reported if that view is missing.
    int id;
    // Twelve lookups run in sequence. If toolbar is missing, for example, the six checks before it
    // pass and id is left at R.id.toolbar. The break then skips the five later lookups.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bt_edit_free;
      TextView btEditFree = ViewBindings.findChildViewById(rootView, id);
      if (btEditFree == null) {
        break missingId;
      }

      id = R.id.bt_edit_intelligent;
      TextView btEditIntelligent = ViewBindings.findChildViewById(rootView, id);
      if (btEditIntelligent == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.tv_prompt_select;
      TextView tvPromptSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptSelect == null) {
        break missingId;
      }

      id = R.id.tv_select_cancle;
      TextView tvSelectCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCancle == null) {
        break missingId;
      }

      id = R.id.tv_select_number;
      TextView tvSelectNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectNumber == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViNoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached when all twelve children were found. The root cast throws ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new FragmentAlbumBinding((RelativeLayout) rootView, appBar, btEditFree,
          btEditIntelligent, collapsingLayout, ivBack, tabLayout, toolbar, tvAlbumTitle,
          tvPromptSelect, tvSelectCancle, tvSelectNumber, viewPager);
    }
    // getResourceName yields the package-qualified resource name, so the message names the missing
    // id as it is declared in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
