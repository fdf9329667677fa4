/*
 * Stores editing settings as a list item of type 5: a filter package id, the filter's position and
 * the resolution's position, each set and read through plain accessors.
 */
package com.telnevia.edit.model.media;

import java.io.Serializable;

public class ViMediaSettingsBean extends ViMediaBaseBean implements Serializable {
    public final static int TYPE_LEVEL_SETTINGS = 5;
    /**
     * 滤镜
     */
    private String filterFxPackageId;
    /**
     * 滤镜位置
     */
    private int filterPosition;
    /**
     * 分辨率位置
     */
    private int resolutionPosition;

    /**
     * filterFxPackageId is null until it is set, and both positions default to 0, so an unset bean
     * reads index 0 for filter and resolution.
     */
    public String getFilterFxPackageId() {
        return filterFxPackageId;
    }

    public int getFilterPosition() {
        return filterPosition;
    }

    @Override
    public int getItemType() {
        return TYPE_LEVEL_SETTINGS;
    }

    public int getResolutionPosition() {
        return resolutionPosition;
    }

    public void setFilterFxPackageId(String filterFxPackageId) {
        this.filterFxPackageId = filterFxPackageId;
    }

    public void setFilterPosition(int filterPosition) {
        this.filterPosition = filterPosition;
    }

    public void setResolutionPosition(int resolutionPosition) {
        this.resolutionPosition = resolutionPosition;
    }
}
