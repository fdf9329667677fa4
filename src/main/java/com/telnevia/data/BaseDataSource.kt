/*
 * Runs RxJava streams on SchedulerUtils' general schedulers and keeps their subscriptions so that
 * clear() can dispose them all at once. Subclasses wrap each stream with compose and register its
 * Disposable with addDisposable.
 */
package com.telnevia.data

import cn.wandersnail.http.util.SchedulerUtils
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.LinkedList

open class BaseDataSource : DataSource {
    private val disposables = LinkedList<Disposable>()

    /**
     * 任务调度
     */
    protected fun <T> compose(single: Single<T>): Single<T> {
       return single.compose(SchedulerUtils.applyGeneralSingleSchedulers())
    }

    /**
     * 任务调度
     */
    protected fun compose(completable: Completable): Completable {
       return completable.compose(SchedulerUtils.applyGeneralCompletableSchedulers())
    }

    /**
     * 任务调度
     */
    protected fun <T> compose(flowable: Flowable<T>): Flowable<T> {
       return flowable.compose(SchedulerUtils.applyGeneralFlowableSchedulers())
    }

    /**
     * 任务调度
     */
    protected fun <T> compose(observable: Observable<T>): Observable<T> {
        return observable.compose(SchedulerUtils.applyGeneralObservableSchedulers())
    }

    @Synchronized
    protected fun addDisposable(disposable: Disposable) {
        // Pruning runs only once 100 or more are held and removes only disposed entries. With 100
        // held and 30 disposed, the list drops to 70 and then holds 71.
        if (disposables.size >= 100) {
            val iterator = disposables.iterator()
            while (iterator.hasNext()) {
                val d = iterator.next()
                if (d.isDisposed) {
                    iterator.remove()
                }
            }
        }
        disposables.add(disposable)
    }

    @Synchronized
    override fun clear() {
        // Shares this instance's lock with addDisposable. Further registrations after clearing are
        // accepted.
        disposables.forEach { it.dispose() }
        disposables.clear()
    }
}
