/*
 * Label item for a horizontal label picker that shows title as its text. The type value is carried
 * along with it.
 */
package com.telnevia.android.camera.entity;

import cn.wandersnail.widget.HorizontalLabelPicker;

/**
 * 标题实体
 *
 */
public class TabEntity implements HorizontalLabelPicker.ILabel{
    public String title;
    public int type;

    @Override
    public String getText() {
        return title;
    }
}
