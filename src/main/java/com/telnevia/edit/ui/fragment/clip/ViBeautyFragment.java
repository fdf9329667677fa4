/*
 * Maps a 0 to 100 seek bar to a beauty strength of 0.0 to 1.0 and pushes it to the host clip
 * activity on every change and again when a drag starts or stops. While dragging, the prompt shows
 * a level from 1 to 5; on release it reverts to the prompt string. setBeautyLevel lets the host
 * move the bar from outside, and does nothing until initView has created it.
 */
package com.telnevia.edit.ui.fragment.clip;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnevia.edit.R;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;
import com.telnevia.edit.utils.LogUtils;

public class ViBeautyFragment  extends ViBaseFragment {
    private static final String TAG = "ViBeautyFragment";

    private ViMediaClipActivity activity;
    private Context context;
    private SeekBar seekBar;
    private TextView promptText;
    /**
     * Last strength sent to the activity, in the range 0.0 to 1.0.
     */
    private double beautyProgress;

    private void initData(){
        seekBar.setMax(100);
        seekBar.setProgress(0);
        beautyProgress=0.0f;
    }

    private void initListener(){
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Buckets of 20: progress 45 shows "3", and 80 through 100 fall to the last branch
                // and show "5".
                if(progress>=0&&progress<20){
                    promptText.setText("1");
                }else if(progress>=20&&progress<40){
                    promptText.setText("2");
                }else if(progress>=40&&progress<60){
                    promptText.setText("3");
                }else if(progress>=60&&progress<80){
                    promptText.setText("4");
                }else{
                    promptText.setText("5");
                }

                // Progress 45 gives about 0.45; the float product is widened to double.
                beautyProgress = progress*0.01f;
                activity.setBeautyStrength(beautyProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.log(TAG,"mBeautyProgress:"+beautyProgress);
                activity.setBeautyStrength(beautyProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                promptText.setText(R.string.vi_tv_beauty_prompt);
                LogUtils.log(TAG,"mBeautyProgress:"+beautyProgress);
                activity.setBeautyStrength(beautyProgress);
            }
        });

    }

    public void setBeautyLevel(int level){
        if(seekBar!=null){
            // Level 0 gives progress 0 and level 1 gives 100; a changed progress fires
            // onProgressChanged, which sends the strength and writes a bucket digit.
            seekBar.setProgress(level*100);
            // Overwrites the bucket digit just written by the listener.
            promptText.setText(R.string.vi_tv_beauty_prompt);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_clip_beauty;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        seekBar = view.findViewById(R.id.sb_beauty);
        promptText = view.findViewById(R.id.tv_beauty_prompt);

        initData();
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // The host must be a ViMediaClipActivity, or this cast throws.
        activity = (ViMediaClipActivity)getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
