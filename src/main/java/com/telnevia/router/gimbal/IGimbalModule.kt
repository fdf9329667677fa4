/*
 * Declares the gimbal module entry point as an ARouter IProvider. It has lifecycle calls for
 * loading properties, initialising and destroying the module, plus queries for connection,
 * Bluetooth and capabilities. Getters hand out the objects that do the actual work: the orbit
 * controller, the single-move controller, the story-mode controller, the timelapse path service,
 * the general gimbal service, and an info Fragment.
 */
package com.telnevia.router.gimbal

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.telnevia.router.gimbal.story.IStoryModeController
import java.io.File

/**
 * getSupportedGimbals returns a nullable list of String arrays. By contrast,
 * IGimbalService.getAllProductNames, which its doc points to, returns a flat non-null List of
 * names.
 */
interface IGimbalModule : IProvider {

    /**
     * 启用云台事件监听
     */
    fun enableGimbalEventListener(activity: FragmentActivity)

    /**
     * 加载配置文件
     */
    fun loadProperties(context: Context)

    /**
     * 初始化
     */
    fun initGimbalModule()

    /**
     * 云台是否已连接
     */
    fun isGimbalConnected(): Boolean

    /**
     * 销毁云台模块
     */
    fun destroyGimbalModule()

    /**
     * 设置是否自动重连云台
     *
     * @param enabled 是否启用自动重连
     */
    fun setAutoReconnectEnabled(enabled: Boolean)

    /**
     * 是否支持定点环绕
     */
    fun isAutoMoveSupported(): Boolean

    /**
     * 是否支持延时摄影航线
     */
    fun isTimelapsePhotographyPathSupported(): Boolean

    /**
     * 蓝牙连接对象是否已经创建
     */
    fun isBleActive(): Boolean

    /**
     * 获得支持的云台列表
     *
     * @see com.telnevia.router.gimbal.IGimbalService.getAllProductNames
     */
    fun getSupportedGimbals(): List<Array<String>>?

    /**
     * 延时摄影航线
     */
    fun getTimelapsePhotographyPathService(): ITimelapsePhotographyPathService

    /**
     * 定点环绕
     */
    fun getAutoMoveController(): IAutoMoveController

    /**
     * 单次定点
     */
    fun getSingleTimeMoveController(): ISingleTimeMoveController

    /**
     * 一键成片
     */
    fun getStoryModeController(): IStoryModeController

    /**
     * 云台业务相关接口
     */
    fun getGimbalService(): IGimbalService

    /**
     * 获取云台信息页面
     */
    fun getGimbalFragment(): Fragment

    /**
     * The export result arrives through the callback as a nullable File, so callers must handle
     * the case where no file is delivered.
     */
    fun exportFirmwareUpgradeLogs(startTime: Long, dir: String, callback: (File?) -> Unit)
}
