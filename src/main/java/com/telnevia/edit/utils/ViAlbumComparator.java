package com.telnevia.edit.utils;

import com.telnevia.edit.model.album.ViAlbumFile;

import java.util.Comparator;

/**
 * Newest first by the date a file was added; files of one day end up next to each other.
 */
public class ViAlbumComparator implements Comparator<ViAlbumFile> {

    @Override
    public int compare(ViAlbumFile o1, ViAlbumFile o2) {
        return Long.compare(o2.getAddDate(), o1.getAddDate());
    }
}
