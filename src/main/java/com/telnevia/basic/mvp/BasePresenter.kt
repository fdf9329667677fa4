/*
 * Tracks whether the view passed to the constructor is attached, and getView and isAttached expose
 * it only between the private create and destroy. After bindLifecycle, the event pair chosen by
 * the policy drives those two and attachView/detachView do nothing; without it, only those manual
 * calls do. Each detach also calls destory on a non-null model, then onDetachView.
 */
package com.telnevia.basic.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Presenter基类
 *
 * 请勿重写 [onCreate]、 [onDestroy]、 [onStart]、 [onStop]等生命周期方法，否则会导致逻辑错误
 *
 * @param	view  关联的View
 * @param	model 关联的Model
 */
open class BasePresenter<V : IView, M : IModel?>(private val boundView: V, val model: M): IPresenter<V> {
    private var activeView: V? = null //当前关联的view，未关联时为null
    private var policy: IPresenter.AttachPolicy = IPresenter.AttachPolicy.ONCREATE_ONDESTROY
    /**
     * Set once and never cleared, so binding a lifecycle turns manual attach off for good.
     */
    private var hasBoundLifecycle = false

    /**
     * 与生命周期进行绑定
     */
    override fun bindLifecycle(lifecycle: Lifecycle, policy: IPresenter.AttachPolicy){
        this.policy = policy
        hasBoundLifecycle = true
        // A new observer receives the events that bring it up to the lifecycle's current state, so
        // binding late still fires the matching create.
        lifecycle.addObserver(this)
    }

    /**
     * [LifecycleOwner.onCreate]后调用
     *
     */
    override fun onCreate(owner: LifecycleOwner){
        // Only the pair matching the policy acts, so each presenter follows exactly one start/end
        // pair.
        if(policy == IPresenter.AttachPolicy.ONCREATE_ONDESTROY){
            create()
        }
    }

    /**
     * [LifecycleOwner.onDestroy]后调用
     *
     */
    override fun onDestroy(owner: LifecycleOwner){
        if(policy == IPresenter.AttachPolicy.ONCREATE_ONDESTROY){
            destroy()
        }
    }

    /**
     * [LifecycleOwner.onResume]后调用
     *
     */
    override fun onResume(owner: LifecycleOwner){
        // With ONRESUME_ONPAUSE the view is attached on every resume, and on every pause it is
        // detached and the model is destroyed.
        if(policy == IPresenter.AttachPolicy.ONRESUME_ONPAUSE){
            create()
        }
    }

    /**
     * [LifecycleOwner.onPause]后调用
     *
     */
    override fun onPause(owner: LifecycleOwner){
        if(policy == IPresenter.AttachPolicy.ONRESUME_ONPAUSE){
            destroy()
        }
    }

    /**
     * [LifecycleOwner.onStart]后调用
     *
     */
    override fun onStart(owner: LifecycleOwner){
        if(policy == IPresenter.AttachPolicy.ONSTART_ONSTOP){
            create()
        }
    }

    /**
     * [LifecycleOwner.onStop]后调用
     *
     */
    override fun onStop(owner: LifecycleOwner){
        if(policy == IPresenter.AttachPolicy.ONSTART_ONSTOP){
            destroy()
        }
    }

    override fun attachView() {
        if (!hasBoundLifecycle) {
            create()
        }
    }

    override fun detachView() {
        if (!hasBoundLifecycle) {
            destroy()
        }
    }

    override fun isAttached(): Boolean {
        return activeView != null
    }

    override fun getView(): V?{
        return activeView
    }

    /**
     * The attached view, the same as [getView].
     */
    protected val view: V?
        @JvmName("attachedView") get() = activeView

    /**
     * 关联View后调用
     *
     */
    protected open fun onAttachView(){

    }

    /**
     * 销毁后调用
     *
     */
    protected open fun onDetachView(){

    }

    private fun create(){
        // A repeated create reassigns the same view and calls onAttachView again.
        activeView = boundView
        onAttachView()
    }

    private fun destroy(){
        activeView = null
        // The view is already null when onDetachView runs.
        model?.destory()
        onDetachView()
    }

}
