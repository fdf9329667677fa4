/*
 * Shared base for the media beans: it makes them Serializable, gives each an item type for a
 * multi-type list adapter, and holds one crop flag.
 */
package com.telnevia.edit.model.media;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ViMediaBaseBean implements Serializable, MultiItemEntity {
    /**
     * 是否符合裁切标准
     */
    private boolean isCrop;//用于标记是否符合，裁切标准

    @Override
    public int getItemType() {
        return 0;
    }

    public boolean isCrop() {
        return isCrop;
    }

    public void setCrop(boolean crop) {
        isCrop = crop;
    }
}
