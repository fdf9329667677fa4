/*
 * Shows the video setting panel from the fragment_video_setting layout. initView runs setup
 * through initData and initListener, and onAttach caches the context and host activity.
 */
package com.telnevia.edit.ui.fragment.effects;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.telnevia.edit.R;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;

public class ViVideoSettingFragment extends ViBaseFragment {
    private Context context;
    private ViMediaClipActivity activity;


    @Override
    protected int getContentView() {
        return R.layout.fragment_video_setting;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initData();
        initListener();
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException unless this fragment is attached to a
        // ViMediaClipActivity.
        activity = (ViMediaClipActivity) getActivity();
    }
}
