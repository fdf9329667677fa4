package com.telnevia.edit.model;

import java.io.Serializable;

/**
 * One song of the device's media store, as the music picker lists it. duration is in ms; letters is
 * the name's first letter for the A-Z index.
 */
public class ViMusicBean implements Serializable {

    private String name;
    private String path;
    private long duration;
    private int albumId;
    private String letters;

    public ViMusicBean(String name, String path, long duration, int albumId) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.albumId = albumId;
        String first = name == null || name.isEmpty() ? "#" : name.substring(0, 1);
        this.letters = Character.isLetter(first.charAt(0)) ? first : "#";
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getLetters() {
        return letters;
    }
}
