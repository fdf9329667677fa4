package com.telnevia.edit.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the album and editor fragments: inflates [contentView] and hands the view to [initView].
 * Child panels are switched with [showChildFragment].
 */
abstract class ViBaseFragment : Fragment() {

    /** The layout of this fragment; read once per view, before [initView]. */
    protected abstract val contentView: Int

    private var shownChild: Fragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(contentView, container, false)
        initView(view)
        return view
    }

    /** Finds the views and sets them up; subclasses call the super version first. */
    protected open fun initView(view: View) {
    }

    /**
     * Shows [fragment] in [containerId], hiding the child shown before. Children are tagged by class
     * name, so a second instance of a class already added shows the first one.
     */
    fun showChildFragment(containerId: Int, fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        shownChild?.let { transaction.hide(it) }
        val cached = childFragmentManager.findFragmentByTag(fragment.javaClass.name)
        if (cached != null) {
            transaction.show(cached)
            shownChild = cached
        } else {
            transaction.add(containerId, fragment, fragment.javaClass.name)
            shownChild = fragment
        }
        transaction.commit()
    }
}
