/*
 * Clip-editor panel that keeps no state and only forwards taps on its two buttons to the host
 * activity. The host is taken in onAttach, which runs before the view is created, so the field is
 * set by the time a click can arrive.
 */
package com.telnevia.edit.ui.fragment.clip;

import android.content.Context;
import android.view.View;

import com.telnevia.edit.R;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;

/**
 * Two buttons rotate the current clip a quarter turn: the clockwise one calls setRotate(false),
 * the inverse one setRotate(true) (its isReverse).
 */
public class ViRotateFragment extends ViBaseFragment {
    private static final String TAG = "ViRotateFragment";

    private ViMediaClipActivity activity;
    private Context context;

    @Override
    protected int getContentView() {
        return R.layout.fragment_clip_rotate;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The listeners read the activity field at click time, not when they are registered.
        view.findViewById(R.id.iv_clockwise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setRotate(false);
            }
        });
        view.findViewById(R.id.iv_inverse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setRotate(true);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // Throws ClassCastException if the fragment is attached to any activity other than
        // ViMediaClipActivity.
        activity = (ViMediaClipActivity)getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
