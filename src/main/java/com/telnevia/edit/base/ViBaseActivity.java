/*
 * Common base for the editor's activities. It applies a saved or system locale before the context
 * attaches. In onCreate it inflates the subclass layout, hides the action bar, locks portrait,
 * records screen and status bar sizes, draws under a transparent status bar and finally calls the
 * initView hook. Subclasses supply the layout and the full-screen choice through the two abstract
 * methods. The fragment helpers share the FragmentManager set in onCreate and the showFragment
 * field, which tracks the fragment currently visible.
 */
package com.telnevia.edit.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnevia.basic.BaseApplication;
import com.telnevia.basic.util.UtilsKt;
import com.telnevia.edit.utils.DensityUtil;

import java.util.Locale;

public abstract class ViBaseActivity extends AppCompatActivity {


    protected String TAG = "ViBaseActivity";

    /**
     * These are filled in onCreate and hold 0 until then.
     */
    public int screenHeight;
    public int screenWidth;
    public int statusBarHeight;

    protected abstract int getContentView();

    protected abstract boolean isFullScreen();

    private FragmentManager fragmentManager;

    private Fragment showFragment;
    @Override
    protected void attachBaseContext(Context newBase) {
        // A null base context is passed up unchanged and no locale is applied.
        if (newBase != null){
            String localeString = UtilsKt.getMMKV().decodeString("locale_info");
            Locale locale = null;
            // The pattern needs exactly one hyphen, so "zh-CN" gives Locale("zh", "CN"), while a
            // plain "en" fails it and the system default from BaseApplication is used. "en-"
            // splits to a single element, which is why the country falls back to an empty string.
            if (localeString != null && localeString.matches("[a-zA-Z]*-[a-zA-Z]*")){
                String[] strings = localeString.split("-");
                locale = new Locale(strings[0],strings.length > 1 ? strings[1] : "");
            } else {
                locale = BaseApplication.Companion.getInstance().getSysDefaultLocale();
            }
            Configuration config = newBase.getResources().getConfiguration();
            int sdkVersion = Build.VERSION.SDK_INT;
            config.setLocale(locale);
            // From Android N the locale list is set as the process default and on the
            // configuration, and the new context is attached directly; older versions get only
            // setLocale.
            if (sdkVersion >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                Context context = newBase.createConfigurationContext(config);
                super.attachBaseContext(context);
                return;
            }
            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(getContentView());

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.hide();

        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏锁定

        screenHeight = DensityUtil.getScreenHeight(this);

        screenWidth = DensityUtil.getScreenWidth(this);

        statusBarHeight = getStatusBarHeight();

        // 设置状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);//全透明

        // FLAG_FULLSCREEN also hides the status bar for subclasses that return true.
        if (isFullScreen()) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        // Assigned before initView so subclasses can call replaceFragment and showFragment from
        // it; calling them before this point would reach a null manager.
        fragmentManager = getSupportFragmentManager();

        initView();

    }


    /**
     * 获取状态栏高度
     *
     * @return int
     */
    public int getStatusBarHeight() {

        // Looks up the platform's status_bar_height dimension by name and returns 0 when no
        // resource id is found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {

            return getResources().getDimensionPixelSize(resourceId);

        }

        return 0;

    }


    /**
     * View初始化事件，在onCreate()方法中调用，界面的各种View初始化。
     * <p>
     * 设置各种事件监听。
     */
    protected void initView() {

    }

    @Override
    protected void onResume() {

        super.onResume();

    }


    @Override
    protected void onStop() {

        super.onStop();

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * Activity 跳转
     *
     * @param cls 目标Activity
     */
    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));

    }

    /**
     * 替换页面Fragment
     * @param contentLayoutId
     * @param fragment
     */
    public void replaceFragment(int contentLayoutId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(contentLayoutId,fragment);
        fragmentTransaction.commit();
    }

    /**
     * 显示页面Fragment
     * @param contentLayoutId
     * @param fragment
     */
    public void showFragment(int contentLayoutId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hides whatever this method showed last before showing the next fragment.
        if (showFragment != null) { fragmentTransaction.hide(showFragment); }
        // Fragments are tagged by class name, so only one instance per class is added. When one
        // already exists it is shown, and the fragment passed in is not used.
        Fragment fragmentCache = fragmentManager.findFragmentByTag(fragment.getClass().getName());
        if (fragmentCache != null){
            fragmentTransaction.show(fragmentCache);
            showFragment = fragmentCache;
        } else {
            fragmentTransaction.add(contentLayoutId,fragment,fragment.getClass().getName());
            showFragment = fragment;
        }
        fragmentTransaction.commit();
    }

}
