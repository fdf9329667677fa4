/*
 * Binds the item_edit_douyin layout: a RelativeLayout root with a ViCircleImageView and a TextView
 * under it. The root is exposed twice, through getRoot and as rlDouyin, since bind assigns the
 * same cast root to both. inflate always ends in bind, which throws instead of returning a partial
 * binding.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViCircleImageView;

public final class ItemEditDouyinBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ViCircleImageView ivDouyin;

    @NonNull
    public final RelativeLayout rlDouyin;

    @NonNull
    public final TextView tvDouyin;

    private ItemEditDouyinBinding(@NonNull RelativeLayout rootView,
            @NonNull ViCircleImageView ivDouyin, @NonNull RelativeLayout rlDouyin,
            @NonNull TextView tvDouyin) {
        this.rootView = rootView;
        this.ivDouyin = ivDouyin;
        this.rlDouyin = rlDouyin;
        this.tvDouyin = tvDouyin;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditDouyinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditDouyinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; the parent only provides layout params, and attaching, which
        // needs a non-null parent, happens in the next step.
        View root = inflater.inflate(R.layout.item_edit_douyin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditDouyinBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            id = R.id.iv_douyin;
            ViCircleImageView ivDouyin = ViewBindings.findChildViewById(rootView, id);
            if (ivDouyin == null) {
                break missingId;
            }

            // rlDouyin is the root view itself, taken by cast with no lookup, so no id check
            // applies to it and id still holds R.id.iv_douyin at this point.
            RelativeLayout rlDouyin = (RelativeLayout) rootView;

            id = R.id.tv_douyin;
            TextView tvDouyin = ViewBindings.findChildViewById(rootView, id);
            if (tvDouyin == null) {
                break missingId;
            }

            return new ItemEditDouyinBinding((RelativeLayout) rootView, ivDouyin, rlDouyin,
                    tvDouyin);
        }
        // If iv_douyin is present but tv_douyin is absent, id was set to R.id.tv_douyin just
        // before the break, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
