/*
 * Declares the capture-skill MVP contract. getSkills loads the illustrated tutorial list that the
 * view shows, and getSkill returns one SkillTutorial.Cell by position, or null.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.data.remote.entity.SkillTutorial
import com.telnevia.gimbalCamera.ui.view.BaseNetListDataMvpView

/**
 * 拍摄技巧页相关契约接口
 */
interface CaptureSkillContract {

    interface View : BaseNetListDataMvpView<List<SkillTutorial.Cell>>

    interface Presenter : IPresenter<View> {

        fun getSkill(position: Int): SkillTutorial.Cell?

        /**
         * 获取技巧图文教学数据列表
         */
        fun getSkills()
    }
}
