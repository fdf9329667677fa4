/*
 * Maps a 0 to 100 seek bar linearly onto a playback speed of 0.125x to 4x. While dragging, the
 * label shows the speed rounded to two decimals; only on release is the speed sent to the host
 * activity and the label reset to the prompt. setSpeed runs the mapping backwards so the host can
 * position the bar from a clip's current speed.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ViSpeedFragment extends ViBaseFragment {

    private ViMediaClipActivity activity;
    private Context context;

    private SeekBar seekBar;
    private TextView promptText;

    private static final String TAG = "ViSpeedFragment";
    private double speed;

    private void initData(){
        // Set by hand because the listener is registered after this, so setProgress(26) below
        // triggers no callback; 26*3.875/100+0.125 = 1.1325.
        speed = 26*3.875/100+0.125;
        seekBar.setMax(100);
        seekBar.setProgress(26);
    }

    private void initListener(){
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // progress 0..100 maps to a speed of 0.125x..4x
                    speed = progress*3.875/100+0.125;
                    // Locale.US keeps '.' as the separator so Double.valueOf can parse the text;
                    // progress 26 shows "x1.13".
                    DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                    Double tempDouble = Double.valueOf(df.format(speed));
                    promptText.setText("x"+tempDouble);
                } catch (Exception e) {
                    // Reached if formatting or parsing fails.
                    promptText.setText("x" + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The clip is changed once per drag, on release, rather than on every progress
                // step.
                activity.setClipSpeed(speed,true);
                promptText.setText(getResources().getString(R.string.vi_tv_speed_prompt));
            }
        });
    }

    public void setSpeed(double speed){
        if(seekBar!=null){
            LogUtils.log(TAG,"progress:"+speed);
            // Inverse of the mapping with 0.125*100 = 12.5: speed 1.0 gives (100-12.5)/3.875 =
            // 22.58, truncated to 22.
            int newProgress = (int) ((speed*100-12.5)/3.875);
            LogUtils.log(TAG,"newProgress:"+newProgress);
            // A changed progress fires onProgressChanged, which recomputes speed from the integer
            // progress and writes the speed label.
            seekBar.setProgress(newProgress);
            // Replaces the speed label just written by the listener.
            promptText.setText(R.string.vi_tv_speed_prompt);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_clip_speed;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        seekBar = view.findViewById(R.id.sb_speed);
        promptText = view.findViewById(R.id.tv_speed_prompt);

        initData();
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        activity = (ViMediaClipActivity)getActivity();
    }
}
