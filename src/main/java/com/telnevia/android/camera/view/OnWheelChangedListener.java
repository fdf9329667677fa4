package com.telnevia.android.camera.view;

/**
 * 变化监听器
 */

public interface OnWheelChangedListener {
    /**
     * 回调方法
     * @param wheel 滚轮
     * @param oldValue 老的值
     * @param newValue 新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
