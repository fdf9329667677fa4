/*
 * Edits a ViMediaSettingsBean passed in under "mSettingsBean" against a filter list passed under
 * "mFilters", using a new bean or an empty list when either is absent. Tapping a filter stores its
 * position and package id on the bean. The resolution row opens ViMediaResolutionActivity with the
 * bean; its answer sets the resolution position and refreshes the label. Only the confirm icon
 * returns the bean with RESULT_OK; back just finishes, so the caller gets no data.
 */
package com.telnevia.edit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViFilterAdapter;
import com.telnevia.edit.base.ViMediaBaseActivity;
import com.telnevia.edit.model.ViFilterBean;
import com.telnevia.edit.model.media.ViMediaSettingsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's project settings: the filter for every clip (position 0 = none) and the output
 * aspect, chosen in ViMediaResolutionActivity. Confirming returns the settings under
 * "mediaSettingsBean".
 */
public class ViMediaSettingActivity extends ViMediaBaseActivity {

    /**
     * Request and result codes share the value 30; onActivityResult checks both of them.
     */
    private static final int REQUEST_RESOLUTION = 30;
    /** ViMediaResolutionActivity answers with this result code. */
    private static final int RESULT_RESOLUTION = 30;

    private ViMediaSettingsBean settingsBean;
    private List<ViFilterBean.FiltersBean> filters;
    private ViFilterAdapter filterAdapter;
    private TextView tvVideoResolution;

    @Override
    protected int getContentView() {
        return R.layout.ac_media_setting;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        super.initView();
        settingsBean = (ViMediaSettingsBean) getIntent().getSerializableExtra("mSettingsBean");
        if (settingsBean == null) {
            settingsBean = new ViMediaSettingsBean();
        }
        filters = (List<ViFilterBean.FiltersBean>) getIntent().getSerializableExtra("mFilters");
        if (filters == null) {
            filters = new ArrayList<>();
        }
        ImageView back = findViewById(R.id.iv_title_bar_left);
        ImageView confirm = findViewById(R.id.iv_title_bar_right);
        back.setImageResource(R.drawable.selector_settings_back);
        confirm.setImageResource(R.drawable.selector_settings_determine);

        RecyclerView filterList = findViewById(R.id.filter_recycleview);
        filterAdapter = new ViFilterAdapter(this, filters);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(filterAdapter);
        // Highlights the filter already stored on the bean before any tap.
        filterAdapter.setSelectPos(settingsBean.getFilterPosition());
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            filterAdapter.setSelectPos(position);
            settingsBean.setFilterPosition(position);
            // Position 0 stores no package id, whatever list entry 0 holds. Other positions index
            // filters directly, so the list and the adapter rows must line up one to one.
            settingsBean.setFilterFxPackageId(position == 0 ? null : filters.get(position).getPackageId());
        });

        tvVideoResolution = findViewById(R.id.tv_video_resolution);
        showResolution();
        RelativeLayout rlVideoResolution = findViewById(R.id.rl_video_resolution);
        rlVideoResolution.setOnClickListener(v -> {
            Intent intent = new Intent(this, ViMediaResolutionActivity.class);
            // Passes the bean as it stands, including any filter chosen so far on this screen.
            intent.putExtra("mediaSettingsBean", settingsBean);
            startActivityForResult(intent, REQUEST_RESOLUTION);
        });

        back.setOnClickListener(v -> finish());
        confirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("mediaSettingsBean", settingsBean);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    private void showResolution() {
        String[] names = getResources().getStringArray(R.array.vi_resolution_name);
        // The stored position indexes the vi_resolution_name array and must lie within its bounds.
        tvVideoResolution.setText(names[settingsBean.getResolutionPosition()]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESOLUTION && resultCode == RESULT_RESOLUTION && data != null) {
            // A reply without "currentPosition" falls back to position 0; other result codes, such
            // as RESULT_CANCELED, leave the setting unchanged.
            settingsBean.setResolutionPosition(data.getIntExtra("currentPosition", 0));
            showResolution();
        }
    }
}
