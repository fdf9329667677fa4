/*
 * Creates data sources by mapping a requested DataSource interface to its implementation class and
 * calling that class's no-argument constructor through reflection. Each getDataSource call builds
 * a new instance, and nothing is cached.
 */
package com.telnevia.data

import com.telnevia.data.local.source.SmsCodeRecordDataSource
import com.telnevia.data.local.source.SmsCodeRecordDataSourceImpl
import com.telnevia.data.local.source.UpdateLogDataSource
import com.telnevia.data.local.source.UpdateLogDataSourceImpl
import com.telnevia.data.local.source.UpdateResultDataSource
import com.telnevia.data.local.source.UpdateResultDataSourceImpl
import com.telnevia.data.local.source.WifiDataSource
import com.telnevia.data.local.source.WifiDataSourceImpl
import com.telnevia.data.remote.source.FeedbackDataSource
import com.telnevia.data.remote.source.FeedbackDataSourceImpl
import com.telnevia.data.remote.source.UserDataSource
import com.telnevia.data.remote.source.UserDataSourceImpl
import java.lang.reflect.InvocationTargetException

/**
 * DataSource构造
 */
class DataSourceFactory {
    private fun <S : DataSource> getDataSourceImplClass(cls: Class<S>): Class<out DataSource> {
        // Matching uses exact Class equality, so only the six listed interfaces are accepted.
        // Passing an implementation class itself falls to the else branch.
        return when (cls) {
            WifiDataSource::class.java -> WifiDataSourceImpl::class.java
            UserDataSource::class.java -> UserDataSourceImpl::class.java
            FeedbackDataSource::class.java -> FeedbackDataSourceImpl::class.java
            SmsCodeRecordDataSource::class.java -> SmsCodeRecordDataSourceImpl::class.java
            UpdateLogDataSource::class.java -> UpdateLogDataSourceImpl::class.java
            UpdateResultDataSource::class.java -> UpdateResultDataSourceImpl::class.java
            else -> {
                throw IllegalArgumentException("不支持的类: $cls")
            }
        }
    }

    fun <S : DataSource> getDataSource(cls: Class<S>): S {
        try {
            // The IllegalArgumentException for an unknown class is not among the caught types, so
            // it reaches the caller unwrapped.
            val method = getDataSourceImplClass(cls).getDeclaredConstructor()
            // This lets a private no-argument constructor be called. A class with no such
            // constructor ends in NoSuchMethodException.
            method.isAccessible = true
            return method.newInstance() as S
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $cls", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $cls", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $cls", e)
        } catch (e: InvocationTargetException) {
            // Each reflective failure is rethrown as a RuntimeException that keeps the cause. For
            // InvocationTargetException, the constructor's own exception is the cause of that
            // cause.
            throw RuntimeException("Cannot create an instance of $cls", e)
        }
    }
}
