package com.telnevia.edit.mssdk;

/**
 * A caption style of the text panel: icon, name and the style package it applies.
 */
public class AnimationItem {

    private final int iconRes;
    private final String name;
    private final String packagePath;

    public AnimationItem(int iconRes, String name, String packagePath) {
        this.iconRes = iconRes;
        this.name = name;
        this.packagePath = packagePath;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getPackagePath() {
        return packagePath;
    }
}
