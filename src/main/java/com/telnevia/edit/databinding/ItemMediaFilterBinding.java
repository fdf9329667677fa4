/*
 * Binds the item_media_filter layout: a LinearLayout root with an ImageView and a TextView under
 * it. Both inflate overloads end in bind, which looks up the ImageView then the TextView and
 * throws on the first one absent, so a returned binding always has both views.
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

public final class ItemMediaFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFilterIcon;

    @NonNull
    public final TextView tvFilterName;

    private ItemMediaFilterBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivFilterIcon, @NonNull TextView tvFilterName) {
        this.rootView = rootView;
        this.ivFilterIcon = ivFilterIcon;
        this.tvFilterName = tvFilterName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMediaFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root is returned detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMediaFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; parent only supplies layout params, and
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_media_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMediaFilterBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            id = R.id.iv_filter_icon;
            ImageView ivFilterIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFilterIcon == null) {
                break missingId;
            }

            id = R.id.tv_filter_name;
            TextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterName == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root that is not a LinearLayout then
            // throws ClassCastException.
            return new ItemMediaFilterBinding((LinearLayout) rootView, ivFilterIcon, tvFilterName);
        }
        // With the icon present and the name view absent, id is R.id.tv_filter_name and the
        // message names package:id/tv_filter_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
