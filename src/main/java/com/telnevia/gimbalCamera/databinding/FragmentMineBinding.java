/*
 * Wraps the view tree of the fragment_mine layout and holds typed references to seventeen of its
 * child views, so callers never look them up by id. An instance is only created through the static
 * methods: inflate builds the tree from the layout and passes its root to bind, and bind also
 * accepts a tree that already exists. bind resolves each child once, in a fixed order, and either
 * returns a fully populated binding or throws. Every public field of a returned binding is
 * therefore non-null. The fields are final and are set only in the private constructor.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.RoundImageView;

import com.telnevia.basic.widget.ArrowItem;
import com.telnevia.gimbalCamera.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot; it is the same object that was passed to
   * bind, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ArrowItem itemAbout;

  @NonNull
  public final RelativeLayout itemActivityCenter;

  @NonNull
  public final ArrowItem itemCameraParams;

  @NonNull
  public final ArrowItem itemFeedback;

  @NonNull
  public final ArrowItem itemInfoLists;

  @NonNull
  public final ArrowItem itemPhoneModel;

  @NonNull
  public final ArrowItem itemPrivatePolicy;

  @NonNull
  public final ArrowItem itemSettings;

  @NonNull
  public final ArrowItem itemSharingList;

  @NonNull
  public final ArrowItem itemSystemInformation;

  @NonNull
  public final ArrowItem itemUpdate;

  @NonNull
  public final ImageView ivActivity;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RoundImageView ivAvatar;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout layoutNewestActivity;

  @NonNull
  public final TextView tvAccount;

  /**
   * Only bind calls this, and only after every argument has been found, so the references are
   * stored without further checks.
   */
  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull ArrowItem itemAbout,
      @NonNull RelativeLayout itemActivityCenter, @NonNull ArrowItem itemCameraParams,
      @NonNull ArrowItem itemFeedback, @NonNull ArrowItem itemInfoLists,
      @NonNull ArrowItem itemPhoneModel, @NonNull ArrowItem itemPrivatePolicy,
      @NonNull ArrowItem itemSettings, @NonNull ArrowItem itemSharingList,
      @NonNull ArrowItem itemSystemInformation, @NonNull ArrowItem itemUpdate,
      @NonNull ImageView ivActivity, @NonNull ImageView ivArrow, @NonNull RoundImageView ivAvatar,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout layoutNewestActivity,
      @NonNull TextView tvAccount) {
    this.rootView = rootView;
    this.itemAbout = itemAbout;
    this.itemActivityCenter = itemActivityCenter;
    this.itemCameraParams = itemCameraParams;
    this.itemFeedback = itemFeedback;
    this.itemInfoLists = itemInfoLists;
    this.itemPhoneModel = itemPhoneModel;
    this.itemPrivatePolicy = itemPrivatePolicy;
    this.itemSettings = itemSettings;
    this.itemSharingList = itemSharingList;
    this.itemSystemInformation = itemSystemInformation;
    this.itemUpdate = itemUpdate;
    this.ivActivity = ivActivity;
    this.ivArrow = ivArrow;
    this.ivAvatar = ivAvatar;
    this.ivIcon = ivIcon;
    this.layoutNewestActivity = layoutNewestActivity;
    this.tvAccount = tvAccount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand just below; parent,
    // when given, still supplies the layout params for the root during inflation.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten just before each lookup, so after a break it still holds the id that
    // failed. The lookup order therefore decides which view is reported when several are missing;
    // with both itemAbout and tvAccount absent, the message names itemAbout.
    missingId: {
      id = R.id.itemAbout;
      ArrowItem itemAbout = ViewBindings.findChildViewById(rootView, id);
      if (itemAbout == null) {
        break missingId;
      }

      id = R.id.itemActivityCenter;
      RelativeLayout itemActivityCenter = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityCenter == null) {
        break missingId;
      }

      id = R.id.itemCameraParams;
      ArrowItem itemCameraParams = ViewBindings.findChildViewById(rootView, id);
      if (itemCameraParams == null) {
        break missingId;
      }

      id = R.id.itemFeedback;
      ArrowItem itemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedback == null) {
        break missingId;
      }

      id = R.id.itemInfoLists;
      ArrowItem itemInfoLists = ViewBindings.findChildViewById(rootView, id);
      if (itemInfoLists == null) {
        break missingId;
      }

      id = R.id.itemPhoneModel;
      ArrowItem itemPhoneModel = ViewBindings.findChildViewById(rootView, id);
      if (itemPhoneModel == null) {
        break missingId;
      }

      id = R.id.itemPrivatePolicy;
      ArrowItem itemPrivatePolicy = ViewBindings.findChildViewById(rootView, id);
      if (itemPrivatePolicy == null) {
        break missingId;
      }

      id = R.id.itemSettings;
      ArrowItem itemSettings = ViewBindings.findChildViewById(rootView, id);
      if (itemSettings == null) {
        break missingId;
      }

      id = R.id.itemSharingList;
      ArrowItem itemSharingList = ViewBindings.findChildViewById(rootView, id);
      if (itemSharingList == null) {
        break missingId;
      }

      id = R.id.itemSystemInformation;
      ArrowItem itemSystemInformation = ViewBindings.findChildViewById(rootView, id);
      if (itemSystemInformation == null) {
        break missingId;
      }

      id = R.id.itemUpdate;
      ArrowItem itemUpdate = ViewBindings.findChildViewById(rootView, id);
      if (itemUpdate == null) {
        break missingId;
      }

      id = R.id.ivActivity;
      ImageView ivActivity = ViewBindings.findChildViewById(rootView, id);
      if (ivActivity == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // findChildViewById is generic and its result is cast to the declared RoundImageView here. A
      // view of an unrelated class under this id throws ClassCastException at this point rather
      // than giving null.
      RoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layoutNewestActivity;
      ConstraintLayout layoutNewestActivity = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewestActivity == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have succeeded.
      return new FragmentMineBinding((ScrollView) rootView, itemAbout, itemActivityCenter,
          itemCameraParams, itemFeedback, itemInfoLists, itemPhoneModel, itemPrivatePolicy,
          itemSettings, itemSharingList, itemSystemInformation, itemUpdate, ivActivity, ivArrow,
          ivAvatar, ivIcon, layoutNewestActivity, tvAccount);
    }
    // Converts the numeric id into its full resource name, in the package:type/entry form, so the
    // message reads as a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, which keeps the non-null guarantee on every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
