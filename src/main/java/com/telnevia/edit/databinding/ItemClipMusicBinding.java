/*
 * Inflates or wraps the item_clip_music layout and holds its root LinearLayout together with the
 * ImageView and TextView found under it. Both inflate overloads end in bind, the only caller of
 * the private constructor, so each instance carries views resolved once and never null.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class ItemClipMusicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivMusicAlbum;

    @NonNull
    public final TextView tvMusicName;

    private ItemClipMusicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMusicAlbum,
            @NonNull TextView tvMusicName) {
        this.rootView = rootView;
        this.ivMusicAlbum = ivMusicAlbum;
        this.tvMusicName = tvMusicName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClipMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClipMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached even when attaching, so parent only supplies layout
        // params and addView does the attach; attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.item_clip_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClipMusicBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            id = R.id.iv_music_album;
            ImageView ivMusicAlbum = ViewBindings.findChildViewById(rootView, id);
            if (ivMusicAlbum == null) {
                break missingId;
            }

            id = R.id.tv_music_name;
            TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicName == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root throws
            // ClassCastException.
            return new ItemClipMusicBinding((LinearLayout) rootView, ivMusicAlbum, tvMusicName);
        }
        // Turns the failing id into its resource name for the message, a name of the form
        // package:id/tv_music_name when only the TextView is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
