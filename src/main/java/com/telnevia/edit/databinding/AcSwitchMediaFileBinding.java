/*
 * Connects the ac_switch_media_file layout to code: bind finds the image button and the custom
 * view pager by ID, and takes the root itself as the rlSwitchMediafile container. A missing child
 * ends the lookups with a NullPointerException naming its ID.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViSwichMedieViewPager;

public final class AcSwitchMediaFileBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageButton imgBtKuaiShou;

  /**
   * Same object as rootView, exposed under the layout's own ID name.
   */
  public final RelativeLayout rlSwitchMediafile;

  public final ViSwichMedieViewPager viewPager;

  private AcSwitchMediaFileBinding(RelativeLayout rootView, ImageButton imgBtKuaiShou,
      RelativeLayout rlSwitchMediafile, ViSwichMedieViewPager viewPager) {
    this.rootView = rootView;
    this.imgBtKuaiShou = imgBtKuaiShou;
    this.rlSwitchMediafile = rlSwitchMediafile;
    this.viewPager = viewPager;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AcSwitchMediaFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AcSwitchMediaFileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_switch_media_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AcSwitchMediaFileBinding bind(View rootView) {
    // id holds the first view that was not found when breaking out of the block.
    int id;
    missingId: {
      id = R.id.imgBtKuaiShou;
      ImageButton imgBtKuaiShou = ViewBindings.findChildViewById(rootView, id);
      if (imgBtKuaiShou == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only below the root, so the root's own view is
      // taken by casting it directly, and it cannot be reported missing.
      RelativeLayout rlSwitchMediafile = (RelativeLayout) rootView;

      id = R.id.view_pager;
      // The view with this ID must be a ViSwichMedieViewPager, not a plain ViewPager, or the
      // assignment fails with ClassCastException.
      ViSwichMedieViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new AcSwitchMediaFileBinding((RelativeLayout) rootView, imgBtKuaiShou,
          rlSwitchMediafile, viewPager);
    }
    // Only imgBtKuaiShou or view_pager can be named here, since the root is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
