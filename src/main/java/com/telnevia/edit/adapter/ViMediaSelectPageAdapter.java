/*
 * Supplies the two pages of a media picker pager: position 0 is a photo fragment and position 1 a
 * video fragment. Each is created on its first getItem call and then reused from a per-position
 * cache.
 */
package com.telnevia.edit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telnevia.edit.ui.fragment.album.ViMediaPhotoFragment;
import com.telnevia.edit.ui.fragment.album.ViMediaVideoFragment;

import java.util.HashMap;

public class ViMediaSelectPageAdapter extends FragmentPagerAdapter {
    /**
     * Two pages, matching the two cases createFragment handles.
     */
    private int pageCount = 2;
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    public ViMediaSelectPageAdapter(FragmentManager fm) {
        super(fm);
    }

    private Fragment createFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new ViMediaPhotoFragment();
                    break;
               case 1:
                    fragment = new ViMediaVideoFragment();
                    break;
            }
            // Caching makes repeated getItem calls for a position return the same fragment.
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
}
