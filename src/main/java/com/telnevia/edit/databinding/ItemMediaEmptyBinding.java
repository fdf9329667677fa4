/*
 * Binds the item_media_empty layout with the same six child ids and view types that
 * ItemMediaClipBinding uses, under a RelativeLayout root. inflate builds the tree and bind
 * resolves the children one by one, throwing on the first id it cannot find, so an instance exists
 * only with all six views present. Code written against one of the two bindings can use the same
 * field names on the other, though they are separate types sharing only ViewBinding.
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

public final class ItemMediaEmptyBinding implements ViewBinding {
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

    private ItemMediaEmptyBinding(@NonNull RelativeLayout rootView,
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
    public static ItemMediaEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        // Needs no container; the returned root is detached and can be added later by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMediaEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false regardless, so attaching happens only through the addView below;
        // asking to attach with a null parent throws there.
        View root = inflater.inflate(R.layout.item_media_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMediaEmptyBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        // Lookups follow field order; the first absent id leaves the block, so later ids are never
        // searched once one is missing.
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
            // The found view is cast to RelativeLayout at this assignment, so a child of a
            // different class with this id throws ClassCastException, not the missing-view
            // exception.
            RelativeLayout llMediaClip = ViewBindings.findChildViewById(rootView, id);
            if (llMediaClip == null) {
                break missingId;
            }

            id = R.id.rl_media_clip;
            LinearLayout rlMediaClip = ViewBindings.findChildViewById(rootView, id);
            if (rlMediaClip == null) {
                break missingId;
            }

            id = R.id.tv_type_detailed;
            TextView tvTypeDetailed = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeDetailed == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null; the root cast to RelativeLayout
            // is checked last.
            return new ItemMediaEmptyBinding((RelativeLayout) rootView, ivMediaLeft, ivMediaRight,
                    ivMeidaClip, llMediaClip, rlMediaClip, tvTypeDetailed);
        }
        // Names the missing id, for example package:id/iv_media_right when the left view exists
        // but the right one does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
