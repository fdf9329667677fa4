/*
 * Holds the inflated activity_instruction_tuorial tree with references to the tab indicator, the
 * title bar and the view pager. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up the three children in field order and calls the private constructor only
 * when all of them are found; otherwise it throws a NullPointerException naming the missing id.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbalCamera.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds activity_instruction_tuorial (spelling kept from the layout name): title bar, tab
 * indicator and the tutorial/instructions pager.
 */
public final class ActivityInstructionTuorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only from bind, after every view has been checked for null.
   */
  private ActivityInstructionTuorialBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull SimpleTitleBar titleBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstructionTuorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstructionTuorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams here; adding it is left to the attachToParent
    // branch, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_instruction_tuorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstructionTuorialBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so with several views absent the message names the earliest one.
    missingId: {
      id = R.id.magicIndicator;
      // The view with this id must really be a MagicIndicator, because the cast at this assignment
      // throws ClassCastException otherwise.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All three lookups passed here; the root must be a LinearLayout for the cast to succeed.
      return new ActivityInstructionTuorialBinding((LinearLayout) rootView,
          magicIndicator, titleBar, viewPager);
    }
    // Example: if magicIndicator is found but titleBar is not, id holds R.id.titleBar and its full
    // resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
