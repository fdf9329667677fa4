/*
 * Base fragment that inflates its view in onCreateView through the binding class given by
 * getViewBindingClass(). It calls the static inflate(LayoutInflater, ViewGroup, Boolean) by
 * reflection and returns the binding's root. isBindingInflated lets callers check the lateinit
 * binding before they read it.
 */
package com.telnevia.basic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method

abstract class BaseViewBindingFragment<B : ViewBinding> : Fragment(), ViewBindingClassProvider<B> {
    protected lateinit var binding: B

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            val method: Method = getViewBindingClass().getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
            // attachToParent is false because the fragment manager adds the returned root to the
            // container itself.
            binding = method.invoke(null, inflater, container, false) as B
        } catch (e: Throwable) {
            e.printStackTrace()
            throw IllegalStateException("Could not inflate view binding " + getViewBindingClass().name, e)
        }
        return binding.root
    }

    fun isBindingInflated(): Boolean {
        return ::binding.isInitialized
    }
}
