/*
 * Supplies the pages of an album pager: getItem makes an all-media fragment for position 0, a
 * video fragment for 1 and an image fragment for 2, keeping one instance per position in a cache.
 * getCount reports the page count given to the constructor and logs it each time it is asked.
 */
package com.telnevia.edit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telnevia.edit.ui.fragment.album.ViAllFragment;
import com.telnevia.edit.ui.fragment.album.ViImagesFragment;
import com.telnevia.edit.ui.fragment.album.ViVideoFragment;
import com.telnevia.edit.utils.LogUtils;

import java.util.HashMap;

public class ViAlbumPageAdapter extends FragmentPagerAdapter {

    private static final String TAG = "ViAlbumPageAdapter";
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    /**
     * Set by the caller and never compared with the three positions createFragment knows; any
     * other position yields null from createFragment.
     */
    private int pageCount;

    public ViAlbumPageAdapter(FragmentManager fm,int num) {
        super(fm);
        pageCount = num;
    }
    private Fragment createFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new ViAllFragment();
                    break;
               case 1:
                    fragment = new ViVideoFragment();
                    break;
                case 2:
                    fragment = new ViImagesFragment();
                    break;
            }
            // Keeps the new fragment so later getItem calls for the same position return the same
            // instance.
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
    @Override
    public int getCount() {
        LogUtils.debug(TAG,"num:"+pageCount);
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
}
