/*
 * Holds the views of the item_server_inter_test layout, whose root is a RelativeLayout:
 * loadingView, tvContent and tvState. inflate builds the tree from the layout resource, optionally
 * adds it to a parent, and passes the root to bind. bind resolves the three views by id in a fixed
 * order and throws on the first one absent. Once built, the holder never changes; getRoot returns
 * the same RelativeLayout each time.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class ItemServerInterTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvState;

  private ItemServerInterTestBinding(@NonNull RelativeLayout rootView,
      @NonNull AVLoadingIndicatorView loadingView, @NonNull TextView tvContent,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.tvContent = tvContent;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerInterTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there are no layout params to build and nothing to attach to, so the root
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerInterTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching is left to the explicit
    // addView so the flag is honoured in one place.
    View root = inflater.inflate(R.layout.item_server_inter_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerInterTestBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run loadingView, then tvContent, then tvState, so when several are absent the
    // message names loadingView first.
    missingId: {
      id = R.id.loadingView;
      AVLoadingIndicatorView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      // The generic lookup casts to the assigned type, so a view with this id that is not a
      // TextView throws ClassCastException rather than breaking out.
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ItemServerInterTestBinding((RelativeLayout) rootView, loadingView, tvContent,
          tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
