package com.telnevia.edit.model.album;

import java.util.ArrayList;

/**
 * A media-store bucket (the folder a file lies in) and its files.
 */
public class ViAlbumFolder {

    private String name;
    private final ArrayList<ViAlbumFile> viAlbumFiles = new ArrayList<>();

    public ViAlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ViAlbumFile> getViAlbumFiles() {
        return viAlbumFiles;
    }

    public void addAlbumFile(ViAlbumFile file) {
        viAlbumFiles.add(file);
    }
}
