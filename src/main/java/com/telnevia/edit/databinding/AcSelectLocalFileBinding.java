/*
 * Connects the local file selection layout to code: inflate builds the ac_select_local_file tree
 * and hands its root to bind. bind finds the magic indicator, title bar, select label and view
 * pager by ID and keeps them in final fields. Lookups run in a fixed order, and the first absent
 * view stops the search and throws, so a binding only exists when all four were found.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.telnevia.edit.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class AcSelectLocalFileBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MagicIndicator magicIndicator;

  /**
   * Holds the binding that TitleBarBinding.bind made from the included title bar view, so its
   * children are reached through this object rather than through this class.
   */
  public final TitleBarBinding titleBar;

  public final TextView tvSelect;

  public final ViewPager viewPager;

  private AcSelectLocalFileBinding(LinearLayout rootView, MagicIndicator magicIndicator,
      TitleBarBinding titleBar, TextView tvSelect, ViewPager viewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.tvSelect = tvSelect;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AcSelectLocalFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AcSelectLocalFileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching
    // happens separately below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ac_select_local_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AcSelectLocalFileBinding bind(View rootView) {
    // id holds the first view that was not found when breaking out of the block.
    int id;
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; another root type throws
      // ClassCastException here even after every lookup succeeded.
      return new AcSelectLocalFileBinding((LinearLayout) rootView, magicIndicator, binding_titleBar,
          tvSelect, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
