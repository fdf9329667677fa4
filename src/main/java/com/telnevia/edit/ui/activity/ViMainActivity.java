package com.telnevia.edit.ui.activity;

import com.telnevia.edit.R;
import com.telnevia.edit.base.ViMediaBaseActivity;
import com.telnevia.edit.ui.fragment.album.ViAlbumFragment;

/**
 * The album as a screen of its own (route /mediaedit/activity/album): the album fragment in
 * R.id.content, with its back icon shown.
 */
public class ViMainActivity extends ViMediaBaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.ac_main;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        replaceFragment(R.id.content, new ViAlbumFragment());
    }
}
