/*
 * Binds the recorder_controlerview layout, a ConstraintLayout holding buttons, icons, lists, ruler
 * widgets, labels and a Chronometer, to one final field per view. Both inflate overloads create
 * the root and pass it to bind. Bind looks up every required child by id in a fixed order and
 * stops at the first one that is absent, throwing with its resource name. Otherwise it hands all
 * the views to the private constructor. The binding holds nothing beyond these references and
 * never changes after bind returns.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.view.RulerView;
import com.telnevia.android.camera.widget.RuleView;
import com.telnevia.android.camera.widget.TRule;

import pl.droidsonroids.gif.GifImageView;

/**
 * A view Binding object for the recorder_controlerview layout resource file.
 */
public final class RecorderControlerviewBinding implements ViewBinding {

  /**
   * The same object as cLayout; callers reach it through getRoot.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button btPKQ;

  @NonNull public final Button btTest;

  @NonNull public final Button btTest1;

  @NonNull public final Button btTest3;

  @NonNull public final Button btTest4;

  @NonNull public final Button btzhibo;

  /**
   * Not looked up by id: bind assigns the root itself here, so cLayout and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull public final ConstraintLayout cLayout;

  /**
   * TRule, RuleView and both RulerView classes are project widgets. Bind only checks that each is
   * present and of the declared type; it configures none of them.
   */
  @NonNull public final TRule cameraParameterRule;

  /**
   * A ConstraintLayout Group draws nothing itself, but it is still a child view. findChildViewById
   * finds it like any other view, and a missing group aborts bind the same way.
   */
  @NonNull public final Group group;

  @NonNull public final ImageView imgAF;

  @NonNull public final ImageView imgWT;

  @NonNull public final ImageView ivAF;

  @NonNull public final ImageView ivBleRemoteConnectStatus;

  @NonNull public final ImageView ivBluetooth;

  @NonNull public final ImageView ivCameraMode;

  @NonNull public final ImageView ivCameraSettings;

  @NonNull public final ImageView ivClearFaceObject;

  @NonNull public final ImageView ivFaceObject;

  @NonNull public final ImageView ivGallery;

  /**
   * GifImageView comes from the pl.droidsonroids.gif library. A layout that declares a plain
   * ImageView under this id makes bind fail with ClassCastException.
   */
  @NonNull public final GifImageView ivGif;

  @NonNull public final ImageView ivGimbalFollowMode;

  @NonNull public final ImageView ivGimbalSettings;

  @NonNull public final ImageView ivHome;

  @NonNull public final ImageView ivJin;

  @NonNull public final ImageView ivSwitchCamera;

  @NonNull public final ImageView ivSwitchVideoMode;

  @NonNull public final ImageView ivTakePicture;

  @NonNull public final ImageView ivVideoResolution;

  @NonNull public final ImageView ivVoicePhone;

  @NonNull public final ImageView ivWT;

  @NonNull public final ImageView ivWTJin;

  @NonNull public final ImageView ivWTYuan;

  @NonNull public final ImageView ivYuan;

  @NonNull public final ImageView ivZNGS;

  @NonNull public final LinearLayout layoutFaceObject;

  @NonNull public final View lineView;

  /**
   * Bind sets no adapter on this RecyclerView or on the ListView below; callers must attach one
   * before any items appear.
   */
  @NonNull public final RecyclerView listFilters;

  /**
   * Unlike listFilters, this is a framework ListView. Both are required, so a layout lacking
   * either one fails bind.
   */
  @NonNull public final ListView lvCameraParameter;

  @NonNull public final ConstraintLayout mAFLayout;

  /**
   * The RulerView imported from the view package. mWTView shares this type, while mRV does not.
   */
  @NonNull public final RulerView mAFView;

  @NonNull public final com.telnevia.android.camera.widget.RulerView mRV;

  @NonNull public final ConstraintLayout mWTLayout;

  @NonNull public final RulerView mWTView;

  @NonNull public final ImageView rgImgCloseStory;

  @NonNull public final RuleView rulerView;

  @NonNull public final LinearLayout timeLayout;

  @NonNull public final TextView tvAELock;

  @NonNull public final TextView tvCountDown;

  @NonNull public final TextView tvTotalTime;

  @NonNull public final TextView tvyidongshouji;

  /**
   * Bind only locates this Chronometer and never calls start, so timing begins only when a caller
   * starts it.
   */
  @NonNull public final Chronometer videoTimer;

  /**
   * Private, so bind is the only way to create an instance. The arguments are positional and many
   * of them are ImageViews, so reordering them here or in the call inside bind still compiles but
   * stores views in the wrong fields. Keep both lists in the same order.
   */
  private RecorderControlerviewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btPKQ,
      @NonNull Button btTest, @NonNull Button btTest1, @NonNull Button btTest3,
      @NonNull Button btTest4, @NonNull Button btzhibo, @NonNull ConstraintLayout cLayout,
      @NonNull TRule cameraParameterRule, @NonNull Group group, @NonNull ImageView imgAF,
      @NonNull ImageView imgWT, @NonNull ImageView ivAF,
      @NonNull ImageView ivBleRemoteConnectStatus, @NonNull ImageView ivBluetooth,
      @NonNull ImageView ivCameraMode, @NonNull ImageView ivCameraSettings,
      @NonNull ImageView ivClearFaceObject, @NonNull ImageView ivFaceObject,
      @NonNull ImageView ivGallery, @NonNull GifImageView ivGif,
      @NonNull ImageView ivGimbalFollowMode, @NonNull ImageView ivGimbalSettings,
      @NonNull ImageView ivHome, @NonNull ImageView ivJin, @NonNull ImageView ivSwitchCamera,
      @NonNull ImageView ivSwitchVideoMode, @NonNull ImageView ivTakePicture,
      @NonNull ImageView ivVideoResolution, @NonNull ImageView ivVoicePhone,
      @NonNull ImageView ivWT, @NonNull ImageView ivWTJin, @NonNull ImageView ivWTYuan,
      @NonNull ImageView ivYuan, @NonNull ImageView ivZNGS,
      @NonNull LinearLayout layoutFaceObject, @NonNull View lineView,
      @NonNull RecyclerView listFilters, @NonNull ListView lvCameraParameter,
      @NonNull ConstraintLayout mAFLayout, @NonNull RulerView mAFView,
      @NonNull com.telnevia.android.camera.widget.RulerView mRV,
      @NonNull ConstraintLayout mWTLayout, @NonNull RulerView mWTView,
      @NonNull ImageView rgImgCloseStory, @NonNull RuleView rulerView,
      @NonNull LinearLayout timeLayout, @NonNull TextView tvAELock, @NonNull TextView tvCountDown,
      @NonNull TextView tvTotalTime, @NonNull TextView tvyidongshouji,
      @NonNull Chronometer videoTimer) {
    this.rootView = rootView;
    this.btPKQ = btPKQ;
    this.btTest = btTest;
    this.btTest1 = btTest1;
    this.btTest3 = btTest3;
    this.btTest4 = btTest4;
    this.btzhibo = btzhibo;
    this.cLayout = cLayout;
    this.cameraParameterRule = cameraParameterRule;
    this.group = group;
    this.imgAF = imgAF;
    this.imgWT = imgWT;
    this.ivAF = ivAF;
    this.ivBleRemoteConnectStatus = ivBleRemoteConnectStatus;
    this.ivBluetooth = ivBluetooth;
    this.ivCameraMode = ivCameraMode;
    this.ivCameraSettings = ivCameraSettings;
    this.ivClearFaceObject = ivClearFaceObject;
    this.ivFaceObject = ivFaceObject;
    this.ivGallery = ivGallery;
    this.ivGif = ivGif;
    this.ivGimbalFollowMode = ivGimbalFollowMode;
    this.ivGimbalSettings = ivGimbalSettings;
    this.ivHome = ivHome;
    this.ivJin = ivJin;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivSwitchVideoMode = ivSwitchVideoMode;
    this.ivTakePicture = ivTakePicture;
    this.ivVideoResolution = ivVideoResolution;
    this.ivVoicePhone = ivVoicePhone;
    this.ivWT = ivWT;
    this.ivWTJin = ivWTJin;
    this.ivWTYuan = ivWTYuan;
    this.ivYuan = ivYuan;
    this.ivZNGS = ivZNGS;
    this.layoutFaceObject = layoutFaceObject;
    this.lineView = lineView;
    this.listFilters = listFilters;
    this.lvCameraParameter = lvCameraParameter;
    this.mAFLayout = mAFLayout;
    this.mAFView = mAFView;
    this.mRV = mRV;
    this.mWTLayout = mWTLayout;
    this.mWTView = mWTView;
    this.rgImgCloseStory = rgImgCloseStory;
    this.rulerView = rulerView;
    this.timeLayout = timeLayout;
    this.tvAELock = tvAELock;
    this.tvCountDown = tvCountDown;
    this.tvTotalTime = tvTotalTime;
    this.tvyidongshouji = tvyidongshouji;
    this.videoTimer = videoTimer;
  }

  /**
   * Returns the ConstraintLayout that bind received. When the binding was inflated without
   * attaching, the caller must pass this root to setContentView or add it to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. addView is never reached, so the null parent
   * causes no failure, but the root lacks layout parameters from a parent.
   */
  @NonNull
  public static RecorderControlerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderControlerviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters generated by parent without
    // adding it. The optional addView below is what attaches it, and bind runs on the root whether
    // or not it was attached.
    View root = inflater.inflate(R.layout.recorder_controlerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of recorder_controlerview. Any other view either lacks the ids, which causes
   * a NullPointerException naming the first one missing, or fails a cast.
   */
  @NonNull
  public static RecorderControlerviewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    // Every lookup sets id first, so a break out of this block carries the failed id to the lines
    // after it. The return inside the block is the only path that skips the throw.
    missingId: {
      // Lookups run in this order, starting with btPKQ. When several views are missing, only the
      // first in this sequence is reported, and adding it back can reveal the next.
      id = R.id.btPKQ;
      Button btPKQ = ViewBindings.findChildViewById(rootView, id);
      if (btPKQ == null) {
        break missingId;
      }

      id = R.id.btTest;
      Button btTest = ViewBindings.findChildViewById(rootView, id);
      if (btTest == null) {
        break missingId;
      }

      id = R.id.btTest1;
      Button btTest1 = ViewBindings.findChildViewById(rootView, id);
      if (btTest1 == null) {
        break missingId;
      }

      id = R.id.btTest3;
      Button btTest3 = ViewBindings.findChildViewById(rootView, id);
      if (btTest3 == null) {
        break missingId;
      }

      id = R.id.btTest4;
      Button btTest4 = ViewBindings.findChildViewById(rootView, id);
      if (btTest4 == null) {
        break missingId;
      }

      id = R.id.btzhibo;
      Button btzhibo = ViewBindings.findChildViewById(rootView, id);
      if (btzhibo == null) {
        break missingId;
      }

      // Taken straight from the root with no lookup or null check, so cLayout has no missing-id
      // case. The cast throws ClassCastException if the root is not a ConstraintLayout, before any
      // later view is searched.
      ConstraintLayout cLayout = (ConstraintLayout) rootView;

      // findChildViewById searches the views under the root, not the root itself. Its generic
      // result is cast to TRule on assignment, so a view of another type under this id throws
      // ClassCastException instead of breaking out of the block.
      id = R.id.cameraParameterRule;
      TRule cameraParameterRule = ViewBindings.findChildViewById(rootView, id);
      if (cameraParameterRule == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.imgAF;
      ImageView imgAF = ViewBindings.findChildViewById(rootView, id);
      if (imgAF == null) {
        break missingId;
      }

      id = R.id.imgWT;
      ImageView imgWT = ViewBindings.findChildViewById(rootView, id);
      if (imgWT == null) {
        break missingId;
      }

      id = R.id.ivAF;
      ImageView ivAF = ViewBindings.findChildViewById(rootView, id);
      if (ivAF == null) {
        break missingId;
      }

      id = R.id.ivBleRemoteConnectStatus;
      ImageView ivBleRemoteConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivBleRemoteConnectStatus == null) {
        break missingId;
      }

      id = R.id.ivBluetooth;
      ImageView ivBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.ivCameraMode;
      ImageView ivCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraMode == null) {
        break missingId;
      }

      id = R.id.ivCameraSettings;
      ImageView ivCameraSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSettings == null) {
        break missingId;
      }

      id = R.id.ivClearFaceObject;
      ImageView ivClearFaceObject = ViewBindings.findChildViewById(rootView, id);
      if (ivClearFaceObject == null) {
        break missingId;
      }

      id = R.id.ivFaceObject;
      ImageView ivFaceObject = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceObject == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.ivGif;
      GifImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.ivGimbalFollowMode;
      ImageView ivGimbalFollowMode = ViewBindings.findChildViewById(rootView, id);
      if (ivGimbalFollowMode == null) {
        break missingId;
      }

      id = R.id.ivGimbalSettings;
      ImageView ivGimbalSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivGimbalSettings == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivJin;
      ImageView ivJin = ViewBindings.findChildViewById(rootView, id);
      if (ivJin == null) {
        break missingId;
      }

      id = R.id.ivSwitchCamera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.ivSwitchVideoMode;
      ImageView ivSwitchVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchVideoMode == null) {
        break missingId;
      }

      id = R.id.ivTakePicture;
      ImageView ivTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePicture == null) {
        break missingId;
      }

      id = R.id.ivVideoResolution;
      ImageView ivVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoResolution == null) {
        break missingId;
      }

      id = R.id.ivVoicePhone;
      ImageView ivVoicePhone = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicePhone == null) {
        break missingId;
      }

      id = R.id.ivWT;
      ImageView ivWT = ViewBindings.findChildViewById(rootView, id);
      if (ivWT == null) {
        break missingId;
      }

      id = R.id.ivWTJin;
      ImageView ivWTJin = ViewBindings.findChildViewById(rootView, id);
      if (ivWTJin == null) {
        break missingId;
      }

      id = R.id.ivWTYuan;
      ImageView ivWTYuan = ViewBindings.findChildViewById(rootView, id);
      if (ivWTYuan == null) {
        break missingId;
      }

      id = R.id.ivYuan;
      ImageView ivYuan = ViewBindings.findChildViewById(rootView, id);
      if (ivYuan == null) {
        break missingId;
      }

      id = R.id.ivZNGS;
      ImageView ivZNGS = ViewBindings.findChildViewById(rootView, id);
      if (ivZNGS == null) {
        break missingId;
      }

      id = R.id.layoutFaceObject;
      LinearLayout layoutFaceObject = ViewBindings.findChildViewById(rootView, id);
      if (layoutFaceObject == null) {
        break missingId;
      }

      // lineView is typed only as View, so any view class under this id passes; only its absence
      // fails.
      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.listFilters;
      RecyclerView listFilters = ViewBindings.findChildViewById(rootView, id);
      if (listFilters == null) {
        break missingId;
      }

      id = R.id.lvCameraParameter;
      ListView lvCameraParameter = ViewBindings.findChildViewById(rootView, id);
      if (lvCameraParameter == null) {
        break missingId;
      }

      id = R.id.mAFLayout;
      ConstraintLayout mAFLayout = ViewBindings.findChildViewById(rootView, id);
      if (mAFLayout == null) {
        break missingId;
      }

      id = R.id.mAFView;
      RulerView mAFView = ViewBindings.findChildViewById(rootView, id);
      if (mAFView == null) {
        break missingId;
      }

      // Written fully qualified because RulerView in this file already names the view-package
      // class; this lookup expects the widget-package class of the same simple name.
      id = R.id.mRV;
      com.telnevia.android.camera.widget.RulerView mRV = ViewBindings.findChildViewById(rootView, id);
      if (mRV == null) {
        break missingId;
      }

      id = R.id.mWTLayout;
      ConstraintLayout mWTLayout = ViewBindings.findChildViewById(rootView, id);
      if (mWTLayout == null) {
        break missingId;
      }

      id = R.id.mWTView;
      RulerView mWTView = ViewBindings.findChildViewById(rootView, id);
      if (mWTView == null) {
        break missingId;
      }

      id = R.id.rgImgCloseStory;
      ImageView rgImgCloseStory = ViewBindings.findChildViewById(rootView, id);
      if (rgImgCloseStory == null) {
        break missingId;
      }

      id = R.id.rulerView;
      RuleView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.tvAELock;
      TextView tvAELock = ViewBindings.findChildViewById(rootView, id);
      if (tvAELock == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tvyidongshouji;
      TextView tvyidongshouji = ViewBindings.findChildViewById(rootView, id);
      if (tvyidongshouji == null) {
        break missingId;
      }

      // videoTimer is the last lookup. Reaching the return means every searched id was found and
      // every cast succeeded.
      id = R.id.videoTimer;
      Chronometer videoTimer = ViewBindings.findChildViewById(rootView, id);
      if (videoTimer == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and cLayout end up as the same instance. The
      // argument order must match the constructor's parameter list exactly.
      return new RecorderControlerviewBinding((ConstraintLayout) rootView, btPKQ, btTest, btTest1,
          btTest3, btTest4, btzhibo, cLayout, cameraParameterRule, group, imgAF, imgWT, ivAF,
          ivBleRemoteConnectStatus, ivBluetooth, ivCameraMode, ivCameraSettings, ivClearFaceObject,
          ivFaceObject, ivGallery, ivGif, ivGimbalFollowMode, ivGimbalSettings, ivHome, ivJin,
          ivSwitchCamera, ivSwitchVideoMode, ivTakePicture, ivVideoResolution, ivVoicePhone, ivWT,
          ivWTJin, ivWTYuan, ivYuan, ivZNGS, layoutFaceObject, lineView, listFilters,
          lvCameraParameter, mAFLayout, mAFView, mRV, mWTLayout, mWTView, rgImgCloseStory,
          rulerView, timeLayout, tvAELock, tvCountDown, tvTotalTime, tvyidongshouji, videoTimer);
    }
    // Reached only through a break. id holds the first missing view's id, and getResourceName
    // turns it into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception signals a layout that is out of step with this binding; bind never returns a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
