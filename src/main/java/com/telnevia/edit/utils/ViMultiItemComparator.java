package com.telnevia.edit.utils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Comparator;

/**
 * Orders the editor's overlay rows by kind: music, effects, captions, stickers, and the empty
 * padding rows last. The sort is stable, so rows of one kind keep their order.
 */
public class ViMultiItemComparator implements Comparator<MultiItemEntity> {

    @Override
    public int compare(MultiItemEntity o1, MultiItemEntity o2) {
        return Integer.compare(o1.getItemType(), o2.getItemType());
    }
}
