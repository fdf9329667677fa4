/*
 * Binds the server interface test layout. inflate builds the tree from
 * R.layout.activity_server_interface_test, and bind looks up the start button, list and title bar
 * under the root by id. The lookup stops at the first id not found and throws a
 * NullPointerException naming that id's resource, so any returned binding has all three fields
 * set. Callers read the final fields directly.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundButton;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbalCamera.R;

public final class ActivityServerInterfaceTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundButton btnStart;

  @NonNull
  public final ListView lv;

  @NonNull
  public final SimpleTitleBar titleBar;

  private ActivityServerInterfaceTestBinding(@NonNull LinearLayout rootView,
      @NonNull RoundButton btnStart, @NonNull ListView lv, @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.lv = lv;
    this.titleBar = titleBar;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerInterfaceTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerInterfaceTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent used only for layout params, and attached below
    // on request. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_server_interface_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerInterfaceTestBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnStart;
      // findChildViewById searches the root's descendants. The lookup order decides which missing
      // id is reported: with both lv and titleBar absent, the message names lv.
      RoundButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout for the
      // cast to pass.
      return new ActivityServerInterfaceTestBinding((LinearLayout) rootView, btnStart, lv,
          titleBar);
    }
    // Reached only through a break, with id holding the first id not found. getResourceName turns
    // it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
