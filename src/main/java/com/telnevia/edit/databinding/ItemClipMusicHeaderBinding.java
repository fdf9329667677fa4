/*
 * Binds the item_clip_music_header layout: a root LinearLayout and a single TextView under it.
 * inflate always routes through bind, so callers get either a fully resolved binding or an
 * exception naming the missing view.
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

public final class ItemClipMusicHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMusicType;

    private ItemClipMusicHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvMusicType) {
        this.rootView = rootView;
        this.tvMusicType = tvMusicType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClipMusicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params come from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClipMusicHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; the explicit addView below does that,
        // so a null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.item_clip_music_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClipMusicHeaderBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        // With one required child, the only path to the throw is a missing tv_music_type, so id
        // always equals R.id.tv_music_type there.
        missingId: {
            id = R.id.tv_music_type;
            TextView tvMusicType = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicType == null) {
                break missingId;
            }

            return new ItemClipMusicHeaderBinding((LinearLayout) rootView, tvMusicType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
