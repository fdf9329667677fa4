/*
 * Hosts the text styling panel: a tab strip above a frame that shows one child panel at a time
 * through the base class's showChildFragment. Setup creates a single ViColorFragment, adds one tab
 * for it and shows it straight away; selecting tab 0 shows that same instance again. The host
 * calls showColorTab or showCaptionColorTab to bring the color panel forward. Both depend on the
 * tab layout and color fragment that initView sets up, so they must not be called before it runs.
 */
package com.telnevia.edit.ui.fragment.effects;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telnevia.edit.R;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;
import com.telnevia.edit.ui.fragment.word.ViColorFragment;
import com.telnevia.edit.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.meicam.sdk.NvsTimelineCaption;

public class ViTextFragment extends ViBaseFragment {
    private static final String TAG = "ViTextFragment";
    private Context context;
    private ViMediaClipActivity activity;
    private TabLayout tabLayout;
    private FrameLayout frameLayout;
    private ViColorFragment colorFragment;

    @Override
    protected int getContentView() {
        return R.layout.fragment_text;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        frameLayout = view.findViewById(R.id.framlayout_text);
        tabLayout = view.findViewById(R.id.tablayout_text);
        initData();
        initListener();

    }

    private void initData() {
        LogUtils.log(TAG, "initData");
        // The color panel is created once and reused, so every later show call targets this same
        // instance.
        colorFragment = new ViColorFragment();
        tabLayout.addTab(tabLayout.newTab().setText(R.string.vi_word_color));
        //默认调色面板
        showChildFragment(R.id.framlayout_text, colorFragment);
    }
    private void initListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.log(TAG, " tab.getPosition:" + tab.getPosition());
                switch (tab.getPosition()) {
                    case 0://调色
                        showChildFragment(R.id.framlayout_text, colorFragment);
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException unless the host activity is a ViMediaClipActivity.
        activity = (ViMediaClipActivity) getActivity();
    }

    /**
     * 显示调色面板
     */
    public void showColorTab(){
        showChildFragment(R.id.framlayout_text, colorFragment);
        // getTabAt(0) returns null when there are no tabs, so this relies on initData having added
        // the color tab first.
        tabLayout.getTabAt(0).select();
        colorFragment.refresh();
    }
    /**
     * Works like showColorTab, but passes the given caption to the color panel instead of calling
     * refresh.
     */
    public void showCaptionColorTab(NvsTimelineCaption caption){
        showChildFragment(R.id.framlayout_text, colorFragment);
        tabLayout.getTabAt(0).select();
        colorFragment.setCaption(caption);
    }
}
