/*
 * Shows the resolution names from a string array resource as a single-selection list, preselecting
 * the position carried in an incoming settings bean. Tapping a row moves the highlight and records
 * the position. The confirm icon in the title bar returns that position to the calling activity
 * under result code 30 and closes the screen. initView finds the views before initData and
 * initListener run, because both use them.
 */
package com.telnevia.edit.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViMediaResolutionAdapter;
import com.telnevia.edit.base.ViMediaBaseActivity;
import com.telnevia.edit.model.media.ViMediaSettingsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViMediaResolutionActivity extends ViMediaBaseActivity {

    private static final String TAG = "ViMediaResolutionActivity";
    private TextView titleBarTitle;
    private ImageView titleBarRightIcon;
    private RecyclerView resolutionRecycler;
    private List<String> resolutionNames = new ArrayList<>();
    private ViMediaResolutionAdapter adapter = null;

    /**
     * Position returned to the caller; it stays 0, the first entry, when no settings bean arrives
     * and nothing is tapped.
     */
    private int selectedPosition = 0;

    private ViMediaSettingsBean settingsBean;

    private void initData(){
        if(getIntent()!=null){
            settingsBean = (ViMediaSettingsBean) getIntent().getSerializableExtra("mediaSettingsBean");
        }

        // Replaces the empty list from the field initializer with a fixed-size list backed by the
        // resource array.
        resolutionNames = Arrays.asList(getResources().getStringArray(R.array.vi_resolution_name));
        adapter = new ViMediaResolutionAdapter(this,resolutionNames);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        resolutionRecycler.setLayoutManager(linearLayoutManager);
        resolutionRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter must be qualified because the callback's own parameter named
                // adapter hides the field.
                ViMediaResolutionActivity.this.adapter.setSelectPos(position);
                selectedPosition = position;
            }
        });

        // Runs once during setup, so the saved position becomes the initial highlight; later taps
        // overwrite selectedPosition.
        if(settingsBean!=null) {
            selectedPosition = settingsBean.getResolutionPosition();
        }
        adapter.setSelectPos(selectedPosition);
    }

    private void initListener(){
        titleBarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target class only labels the data; setResult delivers "currentPosition" to
                // whichever activity started this one for a result.
                Intent intent = new Intent(ViMediaResolutionActivity.this, ViMediaSettingActivity.class);
                intent.putExtra("currentPosition",selectedPosition);
                setResult(30,intent);
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_media_resolution;
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarTitle = findViewById(R.id.tv_title_bar_title);
        titleBarRightIcon = findViewById(R.id.iv_title_bar_right);
        resolutionRecycler = findViewById(R.id.recyclerviewResolution);

        titleBarRightIcon.setImageResource(R.drawable.selector_settings_determine);

        // Must follow the findViewById calls, since initData uses resolutionRecycler and
        // initListener uses titleBarRightIcon.
        initData();
        initListener();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
