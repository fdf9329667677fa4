/*
 * Hosts the clip editing panel: four custom tabs (speed, beauty, rotate, split) above a frame that
 * shows the matching child fragment through showChildFragment. Tab titles and icons come from two
 * parallel arrays indexed by tab position. Both arrays must keep the same order and length as the
 * cases in the tab listener. Selecting a tab swaps the child panel and colors its title with the
 * theme color, and the tab losing selection turns white. setVideoClip resets the panel to the
 * speed tab and copies the clip's speed and its first effect's Beauty value into the child
 * fragments.
 */
package com.telnevia.edit.ui.fragment.effects;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnevia.edit.R;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.ui.fragment.clip.ViBeautyFragment;
import com.telnevia.edit.ui.fragment.clip.ViRotateFragment;
import com.telnevia.edit.ui.fragment.clip.ViSpeedFragment;
import com.telnevia.edit.ui.fragment.clip.ViSplitFragment;
import com.telnevia.edit.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsVideoClip;

public class ViVideoClipFragment extends ViBaseFragment {
    private static final String TAG = "ViVideoClipFragment";
    private Context context;

    private ViSpeedFragment speedFragment;
    private ViBeautyFragment beautyFragment;
    private ViRotateFragment rotateFragment;
    private ViSplitFragment splitFragment;

    private TabLayout tabLayout;
    private FrameLayout frameLayout;
    /**
     * Index i here pairs with iconResIds[i] and with case i in onTabSelected. For example,
     * position 2 gives the rotate title, the rotate icon and rotateFragment.
     */
    private int[] titleResIds = new int[]{R.string.vi_tv_clip_speed, R.string.vi_tv_clip_beauty, R.string.vi_tv_clip_rotate, R.string.vi_tv_clip_split};

    private int[] iconResIds = new int[]{R.drawable.selector_clip_speed, R.drawable.selector_clip_beauty, R.drawable.selector_clip_rotate, R.drawable.selector_clip_split};


    @Override
    protected int getContentView() {
        return R.layout.fragment_video_clip;
    }

    /**
     * Inflates a new item_tab view with no parent and fills in its title and icon from the arrays.
     * The position must be 0 to 3, or the array access throws ArrayIndexOutOfBoundsException. It
     * uses the context cached in onAttach, so it must run after attachment.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText(titleResIds[position]);
        ImageView imageView = view.findViewById(R.id.img_title);
        imageView.setImageResource(iconResIds[position]);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        frameLayout = view.findViewById(R.id.framlayout_content);
        tabLayout = view.findViewById(R.id.tablayout);
        initData();
        initListener();

    }



    private void initData() {
        // Each child fragment is created once here and reused on every tab switch and by
        // setVideoClip.
        speedFragment = new ViSpeedFragment();
        beautyFragment = new ViBeautyFragment();
        rotateFragment = new ViRotateFragment();
        splitFragment = new ViSplitFragment();

        // Tabs are added in array order, so a tab's position equals the array index used by
        // getTabView and by the switch.
        tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(0)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(1)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(2)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(3)));

        // The first added tab is selected before any listener exists, so onTabSelected does not
        // show this panel; this call shows it directly.
        showChildFragment(R.id.framlayout_content, speedFragment);

    }

    private void initListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.log(TAG, " tab.getPosition:" + tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:// 变速
                        showChildFragment(R.id.framlayout_content, speedFragment);
                        break;
                    case 1:// 美化
                        showChildFragment(R.id.framlayout_content, beautyFragment);
                        break;
                    case 2:// 旋转
                        showChildFragment(R.id.framlayout_content, rotateFragment);
                        break;
                    case 3: // 拆分
                        showChildFragment(R.id.framlayout_content, splitFragment);
                        break;
                }
                // Recolors the title found in the tab's custom view, which getTabView supplied.
                setSelectedTabColor(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setUnselectedTabColor(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void setSelectedTabColor(TabLayout.Tab tab) {
        // getCustomView returns the item_tab view built by getTabView; a tab without a custom view
        // would make this throw a NullPointerException.
        TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextColor(getResources().getColor(R.color.colorTheme));
    }

    private void setUnselectedTabColor(TabLayout.Tab tab) {
        TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextColor(Color.WHITE);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 显示设置参数
     */
    public void setVideoClip(NvsVideoClip clip) {
        // context is set only in onAttach, so a call made before attachment returns without
        // touching the views or child fragments.
        if (context == null) {
            return;
        }

        showChildFragment(R.id.framlayout_content, speedFragment);
        // If another tab was selected, select fires onTabSelected, which shows the speed panel and
        // recolors the titles. The explicit show above covers the case where tab 0 is already
        // selected and only onTabReselected fires.
        tabLayout.getTabAt(0).select();//默认调速面板

        //设置加速设置参数
        double speed = clip.getSpeed();
        speedFragment.setSpeed(speed);
        //设置美颜设置参数
        NvsFx nvsFx = clip.getFxByIndex(0);
        if (nvsFx != null) {
            // The cast truncates the float toward zero, so a Beauty value of 2.7 becomes level 2.
            int level = (int) nvsFx.getFloatVal("Beauty");
            beautyFragment.setBeautyLevel(level);
        }

    }
}
