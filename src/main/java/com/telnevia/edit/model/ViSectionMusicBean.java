package com.telnevia.edit.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the music picker: a letter header (isHeader, header) or one song (t).
 */
public class ViSectionMusicBean extends SectionEntity<ViMusicBean> {

    public ViSectionMusicBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ViSectionMusicBean(ViMusicBean musicBean) {
        super(musicBean);
    }
}
