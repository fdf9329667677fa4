package com.telnevia.basic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * 普通的碎片的基类
 *
 * 使用示例：
 *```
 * class TestFragment : BaseSimpleBindingFragment<LayoutTestBinding>() {
 *     override fun getLayoutId(): Int = R.layout.layout_test
 *
 *     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
 *         super.onViewCreated(view, savedInstanceState)
 *         binding.root.setBackgroundColor(Color.RED)
 *     }
 *}
 *```
 * @param B 碎片中的视图所处的布局文件decorView在Java文件中的类型，须为[ViewDataBinding]的子类
 */
abstract class BaseSimpleBindingFragment<B: ViewDataBinding> : Fragment(), LayoutIdProvider{
    /**
     * 视图的Binding文件
     */
    protected lateinit var binding: B

    /**
     * binding是否已经inflate
     */
    val isBindingInflated: Boolean
        get() = ::binding.isInitialized

    /**
     * attachToParent is false because the FragmentManager adds the returned root to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DataBindingUtil.inflate<B>(inflater, getLayoutId(), container, false).apply {
            binding = this
            // viewLifecycleOwner, not the fragment, so bound observers stop at onDestroyView.
            // binding is replaced on each onCreateView and never cleared, so isBindingInflated
            // stays true afterwards.
            lifecycleOwner = viewLifecycleOwner
        }.root
    }
}
