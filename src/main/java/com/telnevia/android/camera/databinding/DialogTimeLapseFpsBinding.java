/*
 * Gives typed access to the dialog_time_lapse_fps layout: a TableLayout root and eight required
 * text views. The layout ids are in snake_case, such as tv_time_lapse_one, while the fields use
 * camelCase, such as tvTimeLapseOne. inflate builds the layout and delegates to bind. bind looks
 * up all eight by id and throws on the first one missing.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;

public final class DialogTimeLapseFpsBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * The fields follow the alphabetical order of their names (eight, five, four, one, seven, six,
   * three, two), not numeric order. The constructor and bind use the same order.
   */
  @NonNull
  public final TextView tvTimeLapseEight;

  @NonNull
  public final TextView tvTimeLapseFive;

  @NonNull
  public final TextView tvTimeLapseFour;

  @NonNull
  public final TextView tvTimeLapseOne;

  @NonNull
  public final TextView tvTimeLapseSeven;

  @NonNull
  public final TextView tvTimeLapseSix;

  @NonNull
  public final TextView tvTimeLapseThree;

  @NonNull
  public final TextView tvTimeLapseTwo;

  /**
   * The argument order matches the field order above. Because all eight are TextView, swapping two
   * arguments would still compile but would wire views to the wrong fields.
   */
  private DialogTimeLapseFpsBinding(@NonNull TableLayout rootView,
      @NonNull TextView tvTimeLapseEight, @NonNull TextView tvTimeLapseFive,
      @NonNull TextView tvTimeLapseFour, @NonNull TextView tvTimeLapseOne,
      @NonNull TextView tvTimeLapseSeven, @NonNull TextView tvTimeLapseSix,
      @NonNull TextView tvTimeLapseThree, @NonNull TextView tvTimeLapseTwo) {
    this.rootView = rootView;
    this.tvTimeLapseEight = tvTimeLapseEight;
    this.tvTimeLapseFive = tvTimeLapseFive;
    this.tvTimeLapseFour = tvTimeLapseFour;
    this.tvTimeLapseOne = tvTimeLapseOne;
    this.tvTimeLapseSeven = tvTimeLapseSeven;
    this.tvTimeLapseSix = tvTimeLapseSix;
    this.tvTimeLapseThree = tvTimeLapseThree;
    this.tvTimeLapseTwo = tvTimeLapseTwo;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeLapseFpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeLapseFpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView only if asked, which needs a non-null parent in
    // that case.
    View root = inflater.inflate(R.layout.dialog_time_lapse_fps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeLapseFpsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the alphabetical order. If tv_time_lapse_one and tv_time_lapse_two are both
    // absent, tv_time_lapse_one is reported, because it is checked fourth and tv_time_lapse_two
    // last.
    missingId: {
      id = R.id.tv_time_lapse_eight;
      TextView tvTimeLapseEight = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLapseEight == null) {
        break missingId;
      }

      id = R.id.tv_time_lapse_five;
      TextView tvTimeLapseFive = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLapseFive == null) {
        break missingId;
      }

      id = R.id.tv_time_lapse_four;
      TextView tvTimeLapseFour = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLapseFour == null) {
        break missingId;
      }

      id = R.id.tv_time_lapse_one;
      TextView tvTimeLapseOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLapseOne == null) {
        break missingId;
      }

      id = R.id.tv_time_lapse_seven;
      TextView tvTimeLapseSeven = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLapseSeven == null) {
        break missingId;
      }

      id = R.id.tv_time_lapse_six;
      TextView tvTimeLapseSix = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLapseSix == null) {
        break missingId;
      }

      id = R.id.tv_time_lapse_three;
      TextView tvTimeLapseThree = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLapseThree == null) {
        break missingId;
      }

      id = R.id.tv_time_lapse_two;
      TextView tvTimeLapseTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLapseTwo == null) {
        break missingId;
      }

      // The cast expects the root to be a TableLayout; any other root type fails here with
      // ClassCastException after all lookups pass.
      return new DialogTimeLapseFpsBinding((TableLayout) rootView, tvTimeLapseEight,
          tvTimeLapseFive, tvTimeLapseFour, tvTimeLapseOne, tvTimeLapseSeven, tvTimeLapseSix,
          tvTimeLapseThree, tvTimeLapseTwo);
    }
    // Looks up the name of the first missing id so the exception message identifies the text view
    // by its snake_case id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
