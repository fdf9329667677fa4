/*
 * Declares the app module contract as an ARouter IProvider. It covers a channel check, full
 * Activity class names returned as strings, and a gimbal product image that is handed back as a
 * File through a callback.
 */
package com.telnevia.router.app

import com.alibaba.android.arouter.facade.template.IProvider
import java.io.File

interface IAppModule : IProvider {

    /**
     * 判断类型
     */
    fun isChannel(channel: String): Boolean

    /**
     * 获取HomeActivity类完整名字（包含包名）
     */
    fun getHomeActivityClassName(): String

    /**
     * 获取TutorialActivity类完整名字（包含包名）
     */
    fun getTutorialActivityClassName(): String

    /**
     * 获得云台产品彩图
     *
     * @param officialName  云台官方型号名
     * @param callback  回调
     */
    fun getGimbalProductImage(officialName: String, callback: (File) -> Unit)
}
