/*
 * Shows the music panel from the fragment_music layout and makes this fragment the single click
 * listener for its four text buttons: cycle, split, left crop and right crop. onAttach caches the
 * context and host activity. initView looks up the four views and then calls initData and
 * initListener, so the lookups must run before listeners are registered.
 */
package com.telnevia.edit.ui.fragment.effects;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnevia.edit.R;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;

public class ViMusicFragment extends ViBaseFragment implements View.OnClickListener {
    private static final String TAG = "ViMusicFragment";
    private Context context;
    private ViMediaClipActivity activity;
    private TextView tvMusicCycle;
    private TextView tvMusicSplit;
    private TextView tvLeftCrop;
    private TextView tvRightCrop;

    @Override
    protected int getContentView() {
        return R.layout.fragment_music;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // All four lookups must finish before initListener, which calls setOnClickListener on each
        // field and would throw a NullPointerException on any that is still null.
        tvMusicCycle = view.findViewById(R.id.tv_music_cycle);
        tvMusicSplit = view.findViewById(R.id.tv_music_split);
        tvLeftCrop = view.findViewById(R.id.tv_left_crop);
        tvRightCrop = view.findViewById(R.id.tv_right_crop);
        initData();
        initListener();
    }

    private void initData() {

    }

    private void initListener() {
        // One listener, this fragment, serves all four views, so a click on any of them reaches
        // onClick with the clicked view.
        tvMusicCycle.setOnClickListener(this);
        tvMusicSplit.setOnClickListener(this);
        tvLeftCrop.setOnClickListener(this);
        tvRightCrop.setOnClickListener(this);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host is not a ViMediaClipActivity, so this
        // fragment can only be attached to that activity.
        activity = (ViMediaClipActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
