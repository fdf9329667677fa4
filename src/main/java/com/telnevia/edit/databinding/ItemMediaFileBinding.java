/*
 * Binds the item_media_file layout: a RelativeLayout root holding an ImageView, a
 * RoundedImageView, a TextView and a plain View, with the root also exposed as rlMediaFile.
 * inflate creates the tree and bind looks up four children in order, throwing on the first missing
 * one, so every field is set when the binding is returned and stays fixed after that.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemMediaFileBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivIsSelect;

    @NonNull
    public final RoundedImageView ivMediaFile;

    @NonNull
    public final RelativeLayout rlMediaFile;

    @NonNull
    public final TextView tvVideoDuration;

    @NonNull
    public final View view;

    private ItemMediaFileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIsSelect,
            @NonNull RoundedImageView ivMediaFile, @NonNull RelativeLayout rlMediaFile,
            @NonNull TextView tvVideoDuration, @NonNull View view) {
        this.rootView = rootView;
        this.ivIsSelect = ivIsSelect;
        this.ivMediaFile = ivMediaFile;
        this.rlMediaFile = rlMediaFile;
        this.tvVideoDuration = tvVideoDuration;
        this.view = view;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMediaFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMediaFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; parent only shapes layout params, and addView attaches when
        // asked, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.item_media_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMediaFileBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            id = R.id.iv_is_select;
            ImageView ivIsSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivIsSelect == null) {
                break missingId;
            }

            id = R.id.iv_media_file;
            // The found view must be a RoundedImageView, or this assignment throws
            // ClassCastException.
            RoundedImageView ivMediaFile = ViewBindings.findChildViewById(rootView, id);
            if (ivMediaFile == null) {
                break missingId;
            }

            // rlMediaFile is the root itself, taken by cast with no lookup, so getRoot and
            // rlMediaFile return the same object.
            RelativeLayout rlMediaFile = (RelativeLayout) rootView;

            id = R.id.tv_video_duration;
            TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoDuration == null) {
                break missingId;
            }

            id = R.id.view;
            // Typed as plain View, this lookup accepts any class of view carrying the id
            // R.id.view.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            return new ItemMediaFileBinding((RelativeLayout) rootView, ivIsSelect, ivMediaFile,
                    rlMediaFile, tvVideoDuration, view);
        }
        // If only the last lookup fails, id holds R.id.view and the message names package:id/view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
