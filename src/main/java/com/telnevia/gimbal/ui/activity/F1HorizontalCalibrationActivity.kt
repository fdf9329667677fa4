/*
 * Shows the horizontal calibration layout on top of the title-bar MVP base activity. Its presenter
 * is an empty anonymous BasePresenter with a null model, and the loading and parameter hooks do
 * nothing, so the screen has no behaviour of its own.
 */
package com.telnevia.gimbal.ui.activity

import android.os.Bundle

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IView
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.databinding.ActivityHorizontalCalibrationBinding

class F1HorizontalCalibrationActivity: TitleBarInitMvpActivity<IView,BasePresenter<IView,IModel?>,ActivityHorizontalCalibrationBinding>(),IView {
    override fun configParameter(parameter: BaseActivity.Parameter) {
        
    }

    override fun getViewBindingClass(): Class<ActivityHorizontalCalibrationBinding> {
        return ActivityHorizontalCalibrationBinding::class.java
    }

    override fun showLoading() {
       
    }

    override fun hideLoading() {
       
    }

    override fun createPresenter(): BasePresenter<IView, IModel?> {
        // Has no members of its own, so it adds nothing beyond what BasePresenter does.
        return object :BasePresenter<IView,IModel?>(this,null){}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter

    }
}
