/*
 * Declares the camera module contract as an ARouter IProvider. It covers loading OpenCV with a
 * Boolean result sent to a callback, a synchronous check of whether OpenCV is loaded, watermarking
 * a Bitmap and naming the camera Activity. The three expanded-SD-card directory getters have
 * default bodies that throw RuntimeException, so implementers need not override them.
 */
package com.telnevia.router.camera

import android.app.Activity
import android.graphics.Bitmap
import com.alibaba.android.arouter.facade.template.IProvider
import java.io.File

/**
 * addWaterMark returns a nullable Bitmap, so callers must handle a null result.
 */
interface ICameraModule : IProvider {
    /**
     * 加载OpenCV的lib库
     *
     * @param callback  回调
     */
    fun loadOpenCVLib(activity: Activity, callback: (Boolean) -> Unit)

    /**
     * 判断OpenCV的lib库是否已经被加载
     */
    fun isOpenCVLibLoaded(): Boolean

    /**
     * 给图片添加水印，返回添加后的Bitmap
     *
     * @param content   水印内容
     */
    fun addWaterMark(bitmap: Bitmap, content: String): Bitmap?

    /**
     * 获得CameraActivity类完整名字（包含包名）
     */
    fun getCameraActivityClassName(): String

    /**
     * 从相机获得拓展内存卡目录中的普通照片存储目录的根目录
     */
    @Deprecated(message = "废弃了，直接抛异常")
    fun getExpandSdCardNormalImageDir(): File = throw RuntimeException("不支持了")

    /**
     * 从相机获得拓展内存卡目录中的全景照片存储目录的根目录
     */
    @Deprecated(message = "废弃了，直接抛异常")
    fun getExpandSdCardPanoramicDir(): File = throw RuntimeException("不支持了")

    /**
     * 从相机获得拓展内存卡目录中的视频存储目录的根目录
     */
    @Deprecated(message = "废弃了，直接抛异常")
    fun getExpandSdCardVideoDir(): File = throw RuntimeException("不支持了")
}
