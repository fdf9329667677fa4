/*
 * Registers a router-discoverable implementation of the camera module interface, which other
 * modules obtain through getInstance's path lookup. Storage-directory and watermark requests are
 * forwarded to FileUtils, using the application-wide BaseApplication instance as context. The
 * OpenCV methods report success without loading anything.
 */
package com.telnevia.android.camera

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.BaseApplication
import com.telnevia.router.camera.ICameraModule
import java.io.File

@Route(path = "/camera/module")
class CameraModule : ICameraModule {

    companion object {
        fun getInstance(): CameraModule {
            // The lookup uses the same path as the @Route annotation above. That match is what
            // lets the returned object be cast to this class.
            return ARouter.getInstance().build("/camera/module").navigation() as CameraModule
        }
    }

    override fun init(context: Context?) {

    }

    override fun getExpandSdCardNormalImageDir(): File {
        super.getExpandSdCardNormalImageDir()
        return FileUtils.getPhotoSDDir(BaseApplication.instance)
    }

    override fun getExpandSdCardPanoramicDir(): File {
        super.getExpandSdCardPanoramicDir()
        return FileUtils.getPanoSDDir(BaseApplication.instance)
    }

    override fun getExpandSdCardVideoDir(): File {
        super.getExpandSdCardVideoDir()
        return FileUtils.getVideoSDDir(BaseApplication.instance)
    }

    override fun getCameraActivityClassName(): String {
        return CameraActivity::class.java.name
    }

    override fun isOpenCVLibLoaded(): Boolean {
        // Always reports loaded; no library state is checked.
        return true
    }

    override fun loadOpenCVLib(activity: Activity, callback: (isLoaded: Boolean) -> Unit) {
        // The callback runs synchronously with true, before this method returns.
        callback.invoke(true)
    }

    override fun addWaterMark(bitmap: Bitmap, content: String): Bitmap? {
        return FileUtils.addWaterMark(bitmap, content)
    }
}
