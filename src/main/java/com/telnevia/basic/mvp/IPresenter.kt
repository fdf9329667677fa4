package com.telnevia.basic.mvp

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle

/**
 * Presenter的接口基类，实现生命周期与[V]同步
 *
 */
interface IPresenter<V : IView> : DefaultLifecycleObserver {
    /**
     * 附加到[lifecycle]的策略
     *
     * 调整策略可以确保ViewModel、Presenter、Model和View保持同步狀態
     */
    enum class AttachPolicy{
        /**
         * Each policy pairs an attach event with the matching detach event. The start/stop and
         * resume/pause policies can attach and detach many times during a single create/destroy
         * cycle.
         */
        ONCREATE_ONDESTROY, //跟随Fragment/Activity生命周期
        ONRESUME_ONPAUSE, //跟随Fragment/Activity的可交互范围
        ONSTART_ONSTOP, //跟随Fragment/Activity的可视范围
    }

    /**
     * 绑定生命周期
     *
     * 绑定到[Fragment.getViewLifecycleOwner]，
     *
     * @param lifecycle 需要绑定到notifier生命周期
     * @param policy 绑定策略，建议与[lifecycle]的生命周期一致，
     */
    fun bindLifecycle(lifecycle: Lifecycle, policy: AttachPolicy)

    /**
     * 绑定到View
     *
     * 如已通过[bindLifecycle]绑定生命周期，调用将不产生任何影响
     */
    fun attachView()

    /**
     * 移除与View的关联
     *
     * 如已通过[bindLifecycle]绑定生命周期，调用将不产生任何影响
     */
    fun detachView()

    /**
     * 返回View是否关联有效
     *
     * @return true:关联对象存在
     */
    fun isAttached(): Boolean

    /**
     * 返回当前关联的View，未关联时为null
     *
     */
    fun getView(): V?
}
