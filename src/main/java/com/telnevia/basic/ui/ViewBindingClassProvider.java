package com.telnevia.basic.ui;

import androidx.viewbinding.ViewBinding;

/**
 * 提供 View Binding 的接口
 *
 * @param <VB> View Binding 类的具体实现
 *
 */
public interface ViewBindingClassProvider<VB extends ViewBinding> {
    /**
     * 获取 View Binding 的类对象
     *
     * @return View Binding 类对象
     */
    Class<VB> getViewBindingClass();
}
