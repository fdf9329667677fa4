package com.telnevia.edit.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telnevia.edit.model.album.ViAlbumFile;

/**
 * A row of the album grids: a day header (isHeader, header) or one file (t).
 */
public class ViSectionAlbumFileBean extends SectionEntity<ViAlbumFile> {

    public ViSectionAlbumFileBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ViSectionAlbumFileBean(ViAlbumFile albumFile) {
        super(albumFile);
    }
}
