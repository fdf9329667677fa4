/*
 * Hosts a video-picking fragment and hands the chosen files back to whoever started this screen,
 * as an activity result. initView wires the title bar, then initData shows a ViMediaVideoFragment
 * built with the isSmart argument, and only then does initListener attach the click handlers,
 * which read that fragment's selection at tap time.
 */
package com.telnevia.edit.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.edit.R;
import com.telnevia.edit.base.ViMediaBaseActivity;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.ui.fragment.album.ViMediaVideoFragment;

import java.util.ArrayList;
import java.util.List;

/*** @desc 选择视频导入 */
public class ViSelectVideoActivity extends ViMediaBaseActivity {
    private static final String TAG = "ViSelectVideoActivity";
    private TextView tv_title_bar_left;
    private ImageView iv_title_bar_right;
    private FrameLayout contentVideo;
    private TextView mTvSelect;
    private ViMediaVideoFragment mVideoFragment;
    /**
     * Sent to the fragment as the "isSmart" argument; nothing here changes it, so the fragment
     * always receives true.
     */
    private boolean isSmart = true;
    private static final int REQUEST_MEDIA = 100;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_bar_left = findViewById(R.id.tv_title_bar_left);
        iv_title_bar_right = findViewById(R.id.iv_title_bar_right);
        contentVideo = findViewById(R.id.contentVideo);
        mTvSelect = findViewById(R.id.tv_select);
        tv_title_bar_left.setText(getString(R.string.vi_please_select_import));
        iv_title_bar_right.setImageResource(R.drawable.selector_settings_back);
        initData();
        initListener();

    }

    private void initData() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSmart", isSmart);
        mVideoFragment = new ViMediaVideoFragment();
        mVideoFragment.setArguments(bundle);
        // The select button's handler reads mVideoFragment, so this must run before initListener
        // makes that button live.
        showFragment(R.id.contentVideo, mVideoFragment);
    }

    private void initListener() {
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: a null selection shows the prompt dialog, an empty list is
                // ignored, and any other list becomes the result.
                List<ViAlbumFile> selectData = mVideoFragment.getSelectData();
                if (selectData == null) {
                    /*** @desc 弹提示框 */
                    showPromptDialog();
                } else if (selectData.size() == 0) {
                    /*** @desc 不做任何事 */
                } else {
                    // The intent only carries the result back to the caller; ViSmartMediaActivity
                    // is not started from here.
                    Intent intent = new Intent(ViSelectVideoActivity.this, ViSmartMediaActivity.class);
                    // The cast requires getSelectData to return an ArrayList whose files are
                    // Parcelable, or this line throws.
                    intent.putParcelableArrayListExtra("datas", (ArrayList<? extends Parcelable>) selectData);
                    // The result is set before finish so the caller receives RESULT_OK together
                    // with the "datas" extra.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        iv_title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult hands the caller the default canceled result.
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_select_video;
    }

    /*** @desc 显示提示框 */
    private void showPromptDialog() {
        // The dialog only informs: its single button dismisses it, and setCancelable(true) also
        // lets back or an outside tap close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.vi_video_time_prompt);
        builder.setMessage(R.string.vi_video_time_too_short);
        builder.setPositiveButton(R.string.vi_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }
}
