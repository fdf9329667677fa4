/*
 * Collects optional settings for the single Gimbal instance through chained setters. Each setter
 * stores its value in an internal field and returns the same builder, so calls can be chained in
 * any order. build then hands the whole builder to the Gimbal constructor, which reads those
 * fields. A class-level lock means a process can hold at most one instance.
 */
package com.telnevia.lib.gimbal

import androidx.annotation.Keep
import cn.wandersnail.commons.observer.Observable
import cn.wandersnail.commons.poster.ThreadMode
import com.telnevia.lib.gimbal.util.GimbalLogger
import java.util.concurrent.ExecutorService

/**
 * Gimbal类的构建器，使用构建器模式配置Gimbal实例的各种参数
 */
@Keep
class GimbalBuilder {
    /**
     * These internal fields are read when build passes this builder to Gimbal; each stays null, or
     * false for the flag, if its setter is never called.
     */
    internal var executorService: ExecutorService? = null
    internal var methodDefaultThreadMode: ThreadMode? = null
    internal var logger: GimbalLogger? = null
    internal var isObserveAnnotationRequired = false
    internal var observable: Observable? = null

    /**
     * 根据此构建者的设置[build]一个[Gimbal]实例。一个进程只允许存在一个[Gimbal]实例
     * @return 返回[Gimbal]实例
     * @throws RuntimeException 如果进程中已经存在[Gimbal]实例，则会抛出运行时异常
     */
    fun build(): Gimbal {
        // Locking on Gimbal's class object makes concurrent build calls check and assign
        // internalInstance one at a time, so two threads cannot both see null and each create an
        // instance.
        synchronized(Gimbal::class.java) {
            if (Gimbal.internalInstance == null) {
                Gimbal.internalInstance = Gimbal(this)
            } else {
                // Any second build call fails here and never replaces the existing instance, even
                // when it comes from a different builder with other settings.
                throw RuntimeException("Gimbal instance already exists. It can only be instantiated once.")
            }
            // Both branches assign or throw inside the same lock, so the instance returned is the
            // one this call stored.
            return Gimbal.internalInstance!!
        }
    }

    /**
     * 设置线程池
     * @param executorService 线程池
     * @return 当前Builder
     */
    fun setExecutorService(executorService: ExecutorService): GimbalBuilder {
        this.executorService = executorService
        return this
    }

    /**
     * 设置日志类
     * @param logger 日志类
     * @return 当前Builder
     */
    fun setLogger(logger: GimbalLogger): GimbalBuilder {
        this.logger = logger
        return this
    }

    /**
     * 默认的接口的线程模式，如果不想被观察者的每个方法都加上[ThreadMode]注解来指定线程模式，可以使用此方法设置一个默认的模式
     * @param mode 接口所有方法的默认线程模式
     * @return 当前Builder
     */
    fun setMethodDefaultThreadMode(mode: ThreadMode): GimbalBuilder {
        this.methodDefaultThreadMode = mode
        return this
    }

    /**
     * 设置[Observable]观察者模式的实现类
     * @param observable [Observable]观察者模式的实现类
     * @return 当前Builder
     */
    fun setObservable(observable: Observable): GimbalBuilder {
        this.observable = observable
        return this
    }

    /**
     * 设置是否强制[Observe]注解的存在
     * @param observeAnnotationRequired 是否强制添加[Observe]注解
     * @return 当前Builder
     */
    fun setObserveAnnotationRequired(observeAnnotationRequired: Boolean): GimbalBuilder {
        this.isObserveAnnotationRequired = observeAnnotationRequired
        return this
    }
}
