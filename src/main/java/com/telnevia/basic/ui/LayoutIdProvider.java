package com.telnevia.basic.ui;

/**
 * 提供布局配置的接口
 *
 *
 */
public interface LayoutIdProvider {
    /**
     * 获取 Activity 配置的布局
     *
     * @return 布局资源 ID
     */
    int getLayoutId();
}
