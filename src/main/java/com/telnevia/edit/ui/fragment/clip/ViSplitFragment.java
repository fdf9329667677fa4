/*
 * Clip-editor panel whose two text buttons ask the host activity to split the current clip: the
 * left-crop button passes true to splitClip and the right-crop button passes false. It holds no
 * state of its own. The host is captured in onAttach and must be a ViMediaClipActivity, or the
 * cast there throws.
 */
package com.telnevia.edit.ui.fragment.clip;

import android.content.Context;
import android.view.View;

import com.telnevia.edit.R;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;

public class ViSplitFragment extends ViBaseFragment {
    private static final String TAG = "ViSplitFragment";

    private ViMediaClipActivity activity;
    private Context context;

    @Override
    protected int getContentView() {
        return R.layout.fragment_clip_split;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.tv_left_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.splitClip(true);
            }
        });
        view.findViewById(R.id.tv_right_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.splitClip(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        activity = (ViMediaClipActivity)getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
