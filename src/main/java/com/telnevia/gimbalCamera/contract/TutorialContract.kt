/*
 * Declares the tutorial MVP contract. getTutorials loads the illustrated tutorial list from the
 * given URL for the view, and getTutorial returns one SkillTutorial.Cell by position, or null.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.data.remote.entity.SkillTutorial
import com.telnevia.gimbalCamera.ui.view.BaseNetListDataMvpView

/**
 * 拍摄教程相关契约接口
 */
interface TutorialContract {

    interface View : BaseNetListDataMvpView<List<SkillTutorial.Cell>>

    interface Presenter : IPresenter<View> {

        fun getTutorial(position: Int): SkillTutorial.Cell?

        /**
         * 获取图文教学数据列表
         */
        fun getTutorials(url: String)
    }
}
