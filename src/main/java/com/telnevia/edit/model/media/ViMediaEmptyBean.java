package com.telnevia.edit.model.media;

import com.telnevia.edit.adapter.ViMediaClipAdapter;

/**
 * A blank padding row at the end of the editor's overlay list.
 */
public class ViMediaEmptyBean extends ViMediaBaseBean {

    @Override
    public int getItemType() {
        return ViMediaClipAdapter.TYPE_LEVEL_EMPTY;
    }
}
