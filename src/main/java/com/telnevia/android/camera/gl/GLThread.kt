/*
 * Declares a runtime-retained marker annotation for functions, accessors and constructors meant to
 * run on the GL thread.
 */
package com.telnevia.android.camera.gl

/**
 * 该函数需要从GLThread调用
 * */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.RUNTIME)
@java.lang.annotation.Inherited
annotation class GLThread
