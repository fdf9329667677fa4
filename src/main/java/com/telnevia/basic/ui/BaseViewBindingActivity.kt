/*
 * Base activity that builds its content view from the binding class given by
 * getViewBindingClass(). It calls that class's static inflate(LayoutInflater) by reflection, after
 * the beforeSetContentView hook has run.
 */
package com.telnevia.basic.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method

abstract class BaseViewBindingActivity<B : ViewBinding> : BaseActivity(), ViewBindingClassProvider<B> {
    lateinit var binding: B
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeSetContentView(savedInstanceState)
        try {
            val method: Method = getViewBindingClass().getMethod("inflate", LayoutInflater::class.java)
            // The null receiver works only because inflate is static, and the cast is unchecked.
            // Any failure here stops onCreate with a RuntimeException.
            binding = method.invoke(null, layoutInflater) as B
            setContentView(binding.root)
        } catch (e: Throwable) {
            e.printStackTrace()
            throw RuntimeException("Unable to inflate view binding for ${javaClass.name}", e)
        }
    }

    open fun beforeSetContentView(savedInstanceState: Bundle?) {

    }
}
