package com.telnevia.edit.mssdk;

/**
 * A caption font of the text panel: its name and font file ("" for the system font).
 */
public class FontItem {

    public String name;
    public String path;

    public FontItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
