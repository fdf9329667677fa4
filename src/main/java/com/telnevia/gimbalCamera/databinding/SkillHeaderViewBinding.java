/*
 * Wraps the views of skill_header_view: a ConstraintLayout root with a LinearLayout, two
 * RoundTextViews and a TextView. inflate creates the tree and passes it to bind, and bind can also
 * be used on a tree inflated elsewhere. bind looks up four ids below the root and builds the
 * holder only when each is found. A missing view ends in a NullPointerException whose message
 * carries its resource name.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundTextView;

import com.telnevia.gimbalCamera.R;

public final class SkillHeaderViewBinding implements ViewBinding {
  /**
   * getRoot returns this field as a ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final RoundTextView tvEnter;

  @NonNull
  public final RoundTextView tvMore;

  @NonNull
  public final TextView tvTipSkill;

  private SkillHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutMore, @NonNull RoundTextView tvEnter,
      @NonNull RoundTextView tvMore, @NonNull TextView tvTipSkill) {
    this.rootView = rootView;
    this.layoutMore = layoutMore;
    this.tvEnter = tvEnter;
    this.tvMore = tvMore;
    this.tvTipSkill = tvTipSkill;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkillHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent and no attach, so the caller places the returned root and supplies its
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkillHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params at inflate time; attaching is left to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.skill_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkillHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so breaking out of this block leaves id equal to the first
    // missing view in the order layoutMore, tvEnter, tvMore, tvTipSkill.
    missingId: {
      id = R.id.layoutMore;
      LinearLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.tvEnter;
      RoundTextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tvMore;
      RoundTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvTipSkill;
      TextView tvTipSkill = ViewBindings.findChildViewById(rootView, id);
      if (tvTipSkill == null) {
        break missingId;
      }

      // Every child exists at this point; the ConstraintLayout cast fails with ClassCastException
      // if bind was handed a different root type.
      return new SkillHeaderViewBinding((ConstraintLayout) rootView, layoutMore, tvEnter, tvMore,
          tvTipSkill);
    }
    // Resolves the id to a name like package:id/tvMore so the exception message shows which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
