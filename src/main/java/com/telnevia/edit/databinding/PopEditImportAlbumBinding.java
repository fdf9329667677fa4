/*
 * Holds typed references into the pop_edit_import_album layout, whose root is a LinearLayout and
 * which also has a LinearLayout with id root_pop_import found beneath the root, distinct from it.
 * inflate creates the tree and delegates to bind, which fetches that container and three text
 * views by id, throwing on the first one not found. The single-argument inflate creates an
 * unattached tree with no parent layout params.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class PopEditImportAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootPopImport;

  @NonNull
  public final TextView tvEditCancle;

  @NonNull
  public final TextView tvEditPhoto;

  @NonNull
  public final TextView tvEditVideo;

  private PopEditImportAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootPopImport, @NonNull TextView tvEditCancle,
      @NonNull TextView tvEditPhoto, @NonNull TextView tvEditVideo) {
    this.rootView = rootView;
    this.rootPopImport = rootPopImport;
    this.tvEditCancle = tvEditCancle;
    this.tvEditPhoto = tvEditPhoto;
    this.tvEditVideo = tvEditVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopEditImportAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopEditImportAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so it returns this layout's root; attaching
    // happens through addView afterwards, so parent must not be null when it is true.
    View root = inflater.inflate(R.layout.pop_edit_import_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopEditImportAlbumBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit: any failed lookup breaks out with id set to the
    // missing view, and getResourceName turns that integer into its resource name for the
    // exception message.
    missingId: {
      id = R.id.root_pop_import;
      LinearLayout rootPopImport = ViewBindings.findChildViewById(rootView, id);
      if (rootPopImport == null) {
        break missingId;
      }

      id = R.id.tv_edit_cancle;
      TextView tvEditCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditCancle == null) {
        break missingId;
      }

      id = R.id.tv_edit_photo;
      TextView tvEditPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvEditPhoto == null) {
        break missingId;
      }

      id = R.id.tv_edit_video;
      TextView tvEditVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvEditVideo == null) {
        break missingId;
      }

      // Reaching here means every lookup succeeded, so each field passed on is non-null as its
      // annotation states.
      return new PopEditImportAlbumBinding((LinearLayout) rootView, rootPopImport, tvEditCancle,
          tvEditPhoto, tvEditVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
