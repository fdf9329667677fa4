/*
 * Gives typed access to the dialog_test layout: its ConstraintLayout root and one ScaleView child.
 * inflate builds the layout and hands it to bind. bind casts the root, finds the ScaleView by id
 * and throws if it is absent.
 */
package com.telnevia.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.view.ScaleView;

public final class DialogTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind stores the cast root under both fields.
   */
  @NonNull
  public final ConstraintLayout dialogRootView;

  @NonNull
  public final ScaleView svTest;

  private DialogTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogRootView, @NonNull ScaleView svTest) {
    this.rootView = rootView;
    this.dialogRootView = dialogRootView;
    this.svTest = svTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView is called on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes first, so a root of the wrong type fails with ClassCastException before the
      // ScaleView lookup.
      ConstraintLayout dialogRootView = (ConstraintLayout) rootView;
      id = R.id.svTest;
      ScaleView svTest = ViewBindings.findChildViewById(rootView, id);
      if (svTest == null) {
        break missingId;
      }

      return new DialogTestBinding((ConstraintLayout) rootView, dialogRootView, svTest);
    }
    // Reached only when svTest is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
