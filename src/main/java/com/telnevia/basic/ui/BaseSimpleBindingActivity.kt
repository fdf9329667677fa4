/*
 * Base activity that wraps every subclass layout inside a shared activity_base shell. onCreate
 * calls beforeSetContentView, sets the shell as content and inflates the layout from getLayoutId
 * into the shell's baseContentContainer. Only then does it call initAfterSetContentView, so
 * binding is usable from that hook onward.
 */
package com.telnevia.basic.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.telnevia.basic.R
import com.telnevia.basic.databinding.ActivityBaseBinding

/**
 * 普通页面基类，需要Activity为简单的进行页面展示且不需要绑定过于复杂的业务逻辑，可选择继承自此页面
 *
 * 使用示例：
 *```
 * class TestActivity : BaseSimpleBindingActivity<ActivityTestBinding>() {
 *     //对应的布局文件的ID
 *     override fun getLayoutId(): Int = R.layout.activity_test
 *
 *     //自定义业务逻辑相关初始化操作
 *     override fun initAfterSetContentView() {
 *         //初始化代码，让展示内容显示到界面
 *         binding.root.setBackgroundColor(Color.RED)
 *     }
 * }
 *```
 * @param B 控件绑定对象的类型，必须为继承自[ViewDataBinding]的
 */
@SuppressLint("Registered")
abstract class BaseSimpleBindingActivity<B: ViewDataBinding> : BaseActivity(), LayoutIdProvider {
    /**
     * 界面对应的数据绑定对象
     */
    protected lateinit var binding: B

    /**
     * 初始化设置DataBinding之前的其他操作
     *
     * @param savedInstanceState 保存的参数，在系统需要时会传入值，没有值时为null
     */
    open fun beforeSetContentView(savedInstanceState: Bundle?) {}

    /**
     * 初始化操作
     *
     * @param savedInstanceState 保存的参数，在系统需要时会传入值，没有值时为null
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置布局之前的操作
        beforeSetContentView(savedInstanceState)

        // The shell binding uses this activity as lifecycle owner, so bound values in
        // activity_base follow its lifecycle.
        val base = DataBindingUtil.setContentView<ActivityBaseBinding>(this, R.layout.activity_base).apply {
            lifecycleOwner = this@BaseSimpleBindingActivity
        }

        // attachToRoot is true, so the inflated view is added to the container. binding is first
        // assigned here, so reading it in beforeSetContentView would throw on the unset lateinit.
        binding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), base.baseContentContainer, true)

        //初始化具体界面信息，如初始化DataBinding等
        initAfterSetContentView()
    }
}
