/*
 * Binds the item_edit_sticker layout, a LinearLayout root with one required ImageView beneath it.
 * inflate creates the tree and passes it to bind, which finds the ImageView or throws naming its
 * id.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;

public final class ItemEditStickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivStickerIcon;

    private ItemEditStickerBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivStickerIcon) {
        this.rootView = rootView;
        this.ivStickerIcon = ivStickerIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditStickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditStickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never done by the inflater; the parent only supplies layout params, and the
        // addView step runs only for attachToParent true, where a null parent throws.
        View root = inflater.inflate(R.layout.item_edit_sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditStickerBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            id = R.id.iv_sticker_icon;
            ImageView ivStickerIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivStickerIcon == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException even when
            // the ImageView was found.
            return new ItemEditStickerBinding((LinearLayout) rootView, ivStickerIcon);
        }
        // Only iv_sticker_icon can be missing, so the name resolved here is always that id's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
