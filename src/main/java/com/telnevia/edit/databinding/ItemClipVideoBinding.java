/*
 * Binds the item_clip_video layout, whose RelativeLayout root holds seven required children: two
 * ImageViews, a ViLeftImageView and a ViRightImageView, a nested RelativeLayout and LinearLayout,
 * and a ViMultiThumbnailSequenceView. inflate builds the view tree and hands it to bind, which
 * resolves every child by id in a fixed order and only then calls the private constructor. A
 * binding therefore exists only when all seven views were found, and its fields never change
 * afterwards.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViMultiThumbnailSequenceView;
import com.telnevia.edit.customize.mediaClip.ViLeftImageView;
import com.telnevia.edit.customize.mediaClip.ViRightImageView;

public final class ItemClipVideoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivClipTransitions;

    @NonNull
    public final ViLeftImageView ivSequenceLeft;

    @NonNull
    public final ViRightImageView ivSequenceRight;

    @NonNull
    public final ImageView ivTransitionsBg;

    @NonNull
    public final RelativeLayout rlClipTransitions;

    @NonNull
    public final LinearLayout rootClipVideo;

    @NonNull
    public final ViMultiThumbnailSequenceView sequenceView;

    private ItemClipVideoBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivClipTransitions, @NonNull ViLeftImageView ivSequenceLeft,
            @NonNull ViRightImageView ivSequenceRight, @NonNull ImageView ivTransitionsBg,
            @NonNull RelativeLayout rlClipTransitions, @NonNull LinearLayout rootClipVideo,
            @NonNull ViMultiThumbnailSequenceView sequenceView) {
        this.rootView = rootView;
        this.ivClipTransitions = ivClipTransitions;
        this.ivSequenceLeft = ivSequenceLeft;
        this.ivSequenceRight = ivSequenceRight;
        this.ivTransitionsBg = ivTransitionsBg;
        this.rlClipTransitions = rlClipTransitions;
        this.rootClipVideo = rootClipVideo;
        this.sequenceView = sequenceView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClipVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, leaving the root detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClipVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; parent, when given, shapes the root's layout params, and
        // addView below attaches only if asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_clip_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClipVideoBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        // Lookups run in the order of the fields; only the first absent id is reported, so a
        // layout missing both iv_clip_transitions and sequenceView names only iv_clip_transitions.
        missingId: {
            id = R.id.iv_clip_transitions;
            ImageView ivClipTransitions = ViewBindings.findChildViewById(rootView, id);
            if (ivClipTransitions == null) {
                break missingId;
            }

            id = R.id.iv_sequence_left;
            ViLeftImageView ivSequenceLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivSequenceLeft == null) {
                break missingId;
            }

            id = R.id.iv_sequence_right;
            ViRightImageView ivSequenceRight = ViewBindings.findChildViewById(rootView, id);
            if (ivSequenceRight == null) {
                break missingId;
            }

            id = R.id.iv_transitions_bg;
            ImageView ivTransitionsBg = ViewBindings.findChildViewById(rootView, id);
            if (ivTransitionsBg == null) {
                break missingId;
            }

            id = R.id.rl_clip_transitions;
            RelativeLayout rlClipTransitions = ViewBindings.findChildViewById(rootView, id);
            if (rlClipTransitions == null) {
                break missingId;
            }

            id = R.id.root_clip_video;
            LinearLayout rootClipVideo = ViewBindings.findChildViewById(rootView, id);
            if (rootClipVideo == null) {
                break missingId;
            }

            id = R.id.sequenceView;
            // The lookup result is typed by this assignment, so a view with this id of another
            // class throws ClassCastException rather than being reported as missing.
            ViMultiThumbnailSequenceView sequenceView = ViewBindings.findChildViewById(rootView, id);
            if (sequenceView == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root that is not a RelativeLayout throws
            // ClassCastException.
            return new ItemClipVideoBinding((RelativeLayout) rootView, ivClipTransitions,
                    ivSequenceLeft, ivSequenceRight, ivTransitionsBg, rlClipTransitions,
                    rootClipVideo, sequenceView);
        }
        // Resolves the failed id to a name such as package:id/rl_clip_transitions so the exception
        // says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
