/*
 * Sets up the title bar, a two-page ViewPager fed by ViMediaSelectPageAdapter, and a
 * MagicIndicator tab strip bound to that pager. The confirm button reads the selections from both
 * page fragments and joins them into one list, photos first and then videos. The close icon
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.telnevia.edit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViMediaSelectPageAdapter;
import com.telnevia.edit.base.ViMediaBaseActivity;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.ui.fragment.album.ViMediaPhotoFragment;
import com.telnevia.edit.ui.fragment.album.ViMediaVideoFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos and videos for the free editor: a photo page and a video page; confirming returns
 * both pages' picks under "datas".
 */
public class ViSelectLocalFileActivity extends ViMediaBaseActivity {

    /**
     * Kept as a field so the confirm handler can reach the page fragments through getItem.
     */
    private ViMediaSelectPageAdapter pageAdapter;

    @Override
    protected int getContentView() {
        return R.layout.ac_select_local_file;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = findViewById(R.id.tv_title_bar_left);
        title.setText(getString(R.string.vi_please_select_import));
        ImageView close = findViewById(R.id.iv_title_bar_right);
        // The right-hand title icon serves as the close button.
        close.setImageResource(R.drawable.selector_settings_back);
        close.setOnClickListener(v -> finish());

        ViewPager viewPager = findViewById(R.id.view_pager);
        pageAdapter = new ViMediaSelectPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);

        // Tab titles by page index; the order has to match the adapter's pages (0 photo, 1 video),
        // because the confirm handler casts by the same indexes.
        final int[] titles = {R.string.vi_edit_index_photo, R.string.vi_edit_index_video};
        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, not from the adapter, so the two must stay the
                // same length.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(getString(titles[index]));
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.WHITE);
                // Tapping a title switches the page; ViewPagerHelper.bind keeps the strip in step
                // when the user swipes.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no underline, so the selected tab shows only by its colour:
                // white when selected, gray otherwise.
                return null;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);

        TextView select = findViewById(R.id.tv_select);
        select.setOnClickListener(v -> {
            ArrayList<ViAlbumFile> datas = new ArrayList<>();
            // The casts depend on the page order set by the adapter: photos at 0, videos at 1.
            ViMediaPhotoFragment photoFragment = (ViMediaPhotoFragment) pageAdapter.getItem(0);
            ViMediaVideoFragment videoFragment = (ViMediaVideoFragment) pageAdapter.getItem(1);
            List<ViAlbumFile> photos = photoFragment.getSelectData();
            List<ViAlbumFile> videos = videoFragment.getSelectData();
            // Null lists are skipped. Example: 2 photos and no video selections give a list of 2;
            // adding 1 video gives 3, with the photos first.
            if (photos != null) datas.addAll(photos);
            if (videos != null) datas.addAll(videos);
            Intent intent = new Intent();
            // The combined list goes back as a Parcelable ArrayList under "datas".
            intent.putParcelableArrayListExtra("datas", datas);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }
}
