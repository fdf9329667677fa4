/*
 * Binds the item_media_clip layout: a RelativeLayout root with six required children, namely a
 * ViLeftImageView and a ViRightImageView, an ImageView, a nested RelativeLayout, a nested
 * LinearLayout and a TextView. inflate produces the tree and bind resolves each child in field
 * order before calling the private constructor, so a binding either has every view or is never
 * created.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.mediaClip.ViLeftImageView;
import com.telnevia.edit.customize.mediaClip.ViRightImageView;

public final class ItemMediaClipBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ViLeftImageView ivMediaLeft;

    @NonNull
    public final ViRightImageView ivMediaRight;

    @NonNull
    public final ImageView ivMeidaClip;

    @NonNull
    public final RelativeLayout llMediaClip;

    @NonNull
    public final LinearLayout rlMediaClip;

    @NonNull
    public final TextView tvTypeDetailed;

    private ItemMediaClipBinding(@NonNull RelativeLayout rootView,
            @NonNull ViLeftImageView ivMediaLeft, @NonNull ViRightImageView ivMediaRight,
            @NonNull ImageView ivMeidaClip, @NonNull RelativeLayout llMediaClip,
            @NonNull LinearLayout rlMediaClip, @NonNull TextView tvTypeDetailed) {
        this.rootView = rootView;
        this.ivMediaLeft = ivMediaLeft;
        this.ivMediaRight = ivMediaRight;
        this.ivMeidaClip = ivMeidaClip;
        this.llMediaClip = llMediaClip;
        this.rlMediaClip = rlMediaClip;
        this.tvTypeDetailed = tvTypeDetailed;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMediaClipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMediaClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; parent only supplies layout params, and addView attaches
        // afterwards when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_media_clip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMediaClipBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        // Checks stop at the first null, so with both iv_meida_clip and tv_type_detailed absent
        // only iv_meida_clip is reported.
        missingId: {
            id = R.id.iv_media_left;
            ViLeftImageView ivMediaLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivMediaLeft == null) {
                break missingId;
            }

            id = R.id.iv_media_right;
            ViRightImageView ivMediaRight = ViewBindings.findChildViewById(rootView, id);
            if (ivMediaRight == null) {
                break missingId;
            }

            id = R.id.iv_meida_clip;
            ImageView ivMeidaClip = ViewBindings.findChildViewById(rootView, id);
            if (ivMeidaClip == null) {
                break missingId;
            }

            id = R.id.ll_media_clip;
            // The assignment casts the found view to RelativeLayout, so a view of another class
            // under ll_media_clip throws ClassCastException instead of being reported as missing.
            RelativeLayout llMediaClip = ViewBindings.findChildViewById(rootView, id);
            if (llMediaClip == null) {
                break missingId;
            }

            id = R.id.rl_media_clip;
            // Likewise this lookup is cast to LinearLayout; only a null result leads to the
            // missing-view exception.
            LinearLayout rlMediaClip = ViewBindings.findChildViewById(rootView, id);
            if (rlMediaClip == null) {
                break missingId;
            }

            id = R.id.tv_type_detailed;
            TextView tvTypeDetailed = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeDetailed == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all six lookups succeed, so a missing
            // child is reported before any root type mismatch.
            return new ItemMediaClipBinding((RelativeLayout) rootView, ivMediaLeft, ivMediaRight,
                    ivMeidaClip, llMediaClip, rlMediaClip, tvTypeDetailed);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
