/*
 * Gives typed access to sixteen views of the ac_advance_rotation_ak layout under its LinearLayout
 * root: four LinearLayout containers, a title bar, a TableLayout with two TableRow references, and
 * eight TextViews. inflate builds the layout detached, adds it to the parent only when asked, then
 * passes it to bind. bind looks up every view by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. No included layout is wrapped in a
 * nested binding here, so every field is a plain view.
 */
package com.telnevia.gimbal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbal.R;

public final class AcAdvanceRotationAkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four LinearLayout fields are separate from the TextViews that bind finds by their own ids,
   * so a row container and the text inside it are reached through different fields.
   */
  @NonNull
  public final LinearLayout layouPhotoStopTime;

  @NonNull
  public final LinearLayout layoutCourseRotationTime;

  @NonNull
  public final LinearLayout layoutPhotoInterval;

  @NonNull
  public final LinearLayout layoutPitchRotationTime;

  @NonNull
  public final SimpleTitleBar titleBar;

  /**
   * bind finds the table and its two rows by id anywhere under the root, without checking that the
   * rows actually sit inside this table.
   */
  @NonNull
  public final TableLayout tlRotationing;

  @NonNull
  public final TableRow trPhotoNum;

  @NonNull
  public final TableRow trPhotoNumTip;

  /**
   * Each TextView field is assigned straight from the lookup, so a view of another type at one of
   * these ids fails with a ClassCastException rather than the missing-id exception.
   */
  @NonNull
  public final TextView tvCourseRemainTime;

  @NonNull
  public final TextView tvCourseRotationTime;

  @NonNull
  public final TextView tvPhotoInterval;

  @NonNull
  public final TextView tvPhotoStopTime;

  @NonNull
  public final TextView tvPhotosTaken;

  @NonNull
  public final TextView tvPitchRemainTime;

  @NonNull
  public final TextView tvPitchRotationTime;

  @NonNull
  public final TextView tvTotalPhotos;

  /**
   * The constructor is private; instances come only from bind, which passes only non-null views.
   */
  private AcAdvanceRotationAkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layouPhotoStopTime, @NonNull LinearLayout layoutCourseRotationTime,
      @NonNull LinearLayout layoutPhotoInterval, @NonNull LinearLayout layoutPitchRotationTime,
      @NonNull SimpleTitleBar titleBar, @NonNull TableLayout tlRotationing,
      @NonNull TableRow trPhotoNum, @NonNull TableRow trPhotoNumTip,
      @NonNull TextView tvCourseRemainTime, @NonNull TextView tvCourseRotationTime,
      @NonNull TextView tvPhotoInterval, @NonNull TextView tvPhotoStopTime,
      @NonNull TextView tvPhotosTaken, @NonNull TextView tvPitchRemainTime,
      @NonNull TextView tvPitchRotationTime, @NonNull TextView tvTotalPhotos) {
    this.rootView = rootView;
    this.layouPhotoStopTime = layouPhotoStopTime;
    this.layoutCourseRotationTime = layoutCourseRotationTime;
    this.layoutPhotoInterval = layoutPhotoInterval;
    this.layoutPitchRotationTime = layoutPitchRotationTime;
    this.titleBar = titleBar;
    this.tlRotationing = tlRotationing;
    this.trPhotoNum = trPhotoNum;
    this.trPhotoNumTip = trPhotoNumTip;
    this.tvCourseRemainTime = tvCourseRemainTime;
    this.tvCourseRotationTime = tvCourseRotationTime;
    this.tvPhotoInterval = tvPhotoInterval;
    this.tvPhotoStopTime = tvPhotoStopTime;
    this.tvPhotosTaken = tvPhotosTaken;
    this.tvPitchRemainTime = tvPitchRemainTime;
    this.tvPitchRotationTime = tvPitchRotationTime;
    this.tvTotalPhotos = tvTotalPhotos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAdvanceRotationAkBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAdvanceRotationAkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so root is the layout's own root
    // view rather than the parent; if attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.ac_advance_rotation_ak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAdvanceRotationAkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order the fields are declared; id is overwritten before each one, so
    // whichever lookup fails first leaves its id behind for the error message.
    missingId: {
      id = R.id.layouPhotoStopTime;
      LinearLayout layouPhotoStopTime = ViewBindings.findChildViewById(rootView, id);
      if (layouPhotoStopTime == null) {
        break missingId;
      }

      id = R.id.layoutCourseRotationTime;
      LinearLayout layoutCourseRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseRotationTime == null) {
        break missingId;
      }

      id = R.id.layoutPhotoInterval;
      LinearLayout layoutPhotoInterval = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoInterval == null) {
        break missingId;
      }

      id = R.id.layoutPitchRotationTime;
      LinearLayout layoutPitchRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutPitchRotationTime == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // If any of the first five lookups fails, this point is never reached; each later view is
      // only checked once all earlier ones exist.
      id = R.id.tlRotationing;
      TableLayout tlRotationing = ViewBindings.findChildViewById(rootView, id);
      if (tlRotationing == null) {
        break missingId;
      }

      id = R.id.trPhotoNum;
      TableRow trPhotoNum = ViewBindings.findChildViewById(rootView, id);
      if (trPhotoNum == null) {
        break missingId;
      }

      id = R.id.trPhotoNumTip;
      TableRow trPhotoNumTip = ViewBindings.findChildViewById(rootView, id);
      if (trPhotoNumTip == null) {
        break missingId;
      }

      id = R.id.tvCourseRemainTime;
      TextView tvCourseRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseRemainTime == null) {
        break missingId;
      }

      id = R.id.tvCourseRotationTime;
      TextView tvCourseRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseRotationTime == null) {
        break missingId;
      }

      id = R.id.tvPhotoInterval;
      TextView tvPhotoInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoInterval == null) {
        break missingId;
      }

      id = R.id.tvPhotoStopTime;
      TextView tvPhotoStopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoStopTime == null) {
        break missingId;
      }

      id = R.id.tvPhotosTaken;
      TextView tvPhotosTaken = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotosTaken == null) {
        break missingId;
      }

      id = R.id.tvPitchRemainTime;
      TextView tvPitchRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPitchRemainTime == null) {
        break missingId;
      }

      id = R.id.tvPitchRotationTime;
      TextView tvPitchRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPitchRotationTime == null) {
        break missingId;
      }

      id = R.id.tvTotalPhotos;
      TextView tvTotalPhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPhotos == null) {
        break missingId;
      }

      // Reaching this line means all sixteen lookups succeeded; the root cast assumes the layout's
      // top element is a LinearLayout and throws ClassCastException otherwise.
      return new AcAdvanceRotationAkBinding((LinearLayout) rootView, layouPhotoStopTime,
          layoutCourseRotationTime, layoutPhotoInterval, layoutPitchRotationTime, titleBar,
          tlRotationing, trPhotoNum, trPhotoNumTip, tvCourseRemainTime, tvCourseRotationTime,
          tvPhotoInterval, tvPhotoStopTime, tvPhotosTaken, tvPitchRemainTime, tvPitchRotationTime,
          tvTotalPhotos);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the missing view; if only tvTotalPhotos is absent, the message names the tvTotalPhotos id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
