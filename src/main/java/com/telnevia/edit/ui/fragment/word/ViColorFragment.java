/*
 * Shows COLORS as a horizontal row of swatches above an opacity bar. User choices flow one way, to
 * the host's setFontColor and setFontAlpha. setCaption and refresh flow the other way, reading the
 * selected caption back into the controls. refresh runs at the end of initView and on every
 * setCaption, and does nothing until both views exist.
 */
package com.telnevia.edit.ui.fragment.word;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsTimelineCaption;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.word.ViColorAdapter;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The caption colour panel: a row of colours and an opacity bar (0..100) for the selected caption.
 */
public class ViColorFragment extends ViBaseFragment {

    /**
     * Hex strings parsed with Color.parseColor both on tap and in refresh; a swatch's position is
     * its index here.
     */
    private static final List<String> COLORS = Arrays.asList("#FFFFFF", "#000000", "#FF3B30", "#FF9500", "#FFCC00",
            "#4CD964", "#5AC8FA", "#007AFF", "#5856D6", "#FF2D55", "#8E8E93");

    private ViColorAdapter adapter;
    private SeekBar sbColor;
    /**
     * The caption whose colour is shown; null means no caption is selected.
     */
    private NvsTimelineCaption caption;

    @Override
    protected int getContentView() {
        return R.layout.fragment_word_color;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = view.findViewById(R.id.colorRecyclerview);
        sbColor = view.findViewById(R.id.sb_color);
        adapter = new ViColorAdapter(COLORS);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            // The swatch is highlighted before the host applies the colour.
            adapter.setSelectPos(position);
            if (getActivity() instanceof ViMediaClipActivity) {
                ((ViMediaClipActivity) getActivity()).setFontColor(Color.parseColor(COLORS.get(position)));
            }
        });
        // The progress value is passed straight to setFontAlpha as a percent.
        sbColor.setMax(100);
        sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps refresh's own setProgress calls from being sent back to
                // the caption.
                if (fromUser && getActivity() instanceof ViMediaClipActivity) {
                    ((ViMediaClipActivity) getActivity()).setFontAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Shows any caption set before the view existed.
        refresh();
    }

    public void setCaption(NvsTimelineCaption caption) {
        this.caption = caption;
        refresh();
    }

    /** Shows the selected caption's colour and opacity. */
    public void refresh() {
        // A setCaption call made before initView is only stored here; the refresh at the end of
        // initView shows it.
        if (adapter == null || sbColor == null) return;
        if (caption == null) {
            // With no caption, no swatch is marked and the bar sits at full opacity.
            adapter.setSelectPos(-1);
            sbColor.setProgress(100);
            return;
        }
        NvsColor color = caption.getTextColor();
        // Engine channels are floats from 0 to 1, scaled to 0..255. Example: r 1.0, g 0.584, b 0
        // gives 255, 149, 0, which is #FF9500.
        int rgb = Color.rgb(Math.round(color.r * 255), Math.round(color.g * 255), Math.round(color.b * 255));
        int index = -1;
        for (int i = 0; i < COLORS.size(); i++) {
            // Masking to 0xFFFFFF compares colour only and ignores alpha; a colour not in the list
            // leaves index at -1, so no swatch is marked.
            if ((Color.parseColor(COLORS.get(i)) & 0xFFFFFF) == (rgb & 0xFFFFFF)) index = i;
        }
        adapter.setSelectPos(index);
        // Alpha becomes a percent, for example 0.5 becomes 50.
        sbColor.setProgress(Math.round(color.a * 100));
    }
}
