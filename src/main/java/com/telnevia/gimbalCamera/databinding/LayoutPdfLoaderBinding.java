/*
 * Gives typed access to the views of layout_pdf_loader: a FrameLayout root, two LinearLayout
 * panels, a PDFView and a ProgressBar. Inflation goes through the two inflate overloads and always
 * ends in bind. bind resolves each child id under the root and builds the holder only if every
 * lookup succeeds; otherwise it reports the first id it could not find. Once built, the fields are
 * final and always point at the same views of one inflated tree.
 */
package com.telnevia.gimbalCamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.gimbalCamera.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class LayoutPdfLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutLoadFail;

  /**
   * A separate view from layoutLoadFail above; bind requires both ids to be present in the layout.
   */
  @NonNull
  public final LinearLayout layoutLoadFailed;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutPdfLoaderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutLoadFail, @NonNull LinearLayout layoutLoadFailed,
      @NonNull PDFView pdfView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.layoutLoadFail = layoutLoadFail;
    this.layoutLoadFailed = layoutLoadFailed;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: no parent is given, so the root's XML layout params are not applied
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView gives the same result as an
    // attached inflate, while still returning the layout root itself; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_pdf_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfLoaderBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten right before each lookup, so when a lookup returns null and breaks out, id
    // is the one that failed, in the order layoutLoadFail, layoutLoadFailed, pdfView, progressBar.
    missingId: {
      id = R.id.layoutLoadFail;
      LinearLayout layoutLoadFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadFail == null) {
        break missingId;
      }

      id = R.id.layoutLoadFailed;
      LinearLayout layoutLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadFailed == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All four children were found; the root is cast to FrameLayout, which throws
      // ClassCastException if bind was given a view of any other type.
      return new LayoutPdfLoaderBinding((FrameLayout) rootView, layoutLoadFail, layoutLoadFailed,
          pdfView, progressBar);
    }
    // Looks up the resource name of the failed id so the thrown message names the view, not just
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
