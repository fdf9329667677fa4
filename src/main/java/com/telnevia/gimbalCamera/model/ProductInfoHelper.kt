/*
 * Reads a cached JSON product catalogue into a ProductInfo and finds product images by name. The
 * productInfo field is filled by parseProductInfoFile, or lazily by getProductImage from the
 * default cache file on first use. Raw product codes pass through getRealName, so lookups compare
 * display names. Images are served from a cache file keyed by the MD5 of their URL and downloaded
 * when absent, with the result passed to a callback.
 */
package com.telnevia.gimbalCamera.model

import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.telnevia.data.remote.entity.ProductInfo
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.router.gimbal.IGimbalModule
import java.io.File
import java.io.FileReader

class ProductInfoHelper {
    private var productInfo: ProductInfo? = null
    /**
     * Resolved once through ARouter; the safe cast gives null when no IGimbalModule is registered
     * at that path, and getRealName then uses only its fixed mappings and the raw name.
     */
    private val gimbalModule = ARouter.getInstance().build("/gimbal/module").navigation() as? IGimbalModule

    /**
     * Only builds the path under the app cache directory; the file may not exist, so callers check
     * exists() before parsing.
     */
    fun getDefaultProductInfoFile(): File {
        return File(
            MyApplication.getInstance().cacheDir,
            "config/skill_products_info.json"
        )
    }

    fun parseProductInfoFile(file: File): ProductInfo? {
        return try {
            val json = FileReader(file).run {
                try {
                    readText()
                } finally {
                    close()
                }
            }
            val jsonObject = JSON.parseObject(json)
            // The field is assigned only after the whole object is built, so a missing key or
            // wrong type part-way through leaves the previous value in place while the catch
            // returns null.
            productInfo = ProductInfo().apply {
                val productConf = jsonObject.getJSONObject("productconf")
                build = productConf.getString("build")
                val array = productConf.getJSONObject("products").getJSONArray("product")
                for (i in 0 until array.size) {
                    val obj = array.getJSONObject(i)
                    val product = ProductInfo.Product().apply {
                        val helpInfo = ProductInfo.HelpInfo()
                        val config = ProductInfo.Config()
                        name = getRealName(obj.getString("name"))
                        // Availability is true only when the status string is exactly "1"; an
                        // absent key yields null and therefore false.
                        isCnAvailable = obj.getString("status_cn") == "1"
                        isEnAvailable = obj.getString("status_en") == "1"
                        imageUrl = obj.getString("image")
                        val course = obj.getJSONObject("courseinfo")
                        helpInfo.order = course.getString("order")
                        helpInfo.courseImageUrl = course.getString("courseimage")
                        helpInfo.tutorialsCn = course.getString("courseurl_cn")
                        helpInfo.tutorialsEn = course.getString("courseurl_en")
                        helpInfo.userManualCn = course.getString("usermanual_cn")
                        helpInfo.userManualEn = course.getString("usermanual_en")
                        helpInfo.faqCn = course.getString("faq_cn")
                        helpInfo.faqEn = course.getString("faq_en")
                        config.android = obj.getJSONObject("configure").getString("android")
                        this.config = config
                        this.helpInfo = helpInfo
                    }
                    products.add(product)
                }
            }
            productInfo
        } catch (e: Exception) {
            Logger.d("ProductInfoHelper", "", e)
            null
        }
    }

    @Suppress("DEPRECATION")
    private fun getRealName(name: String): String {
        if (name.equals("MGLITE", true)) {
            return "MG Lite"
        } else if (name.equals("MGV2", true)) {
            return "MG V2"
        }
        // For other names, the first supported-gimbal pair whose first element, with spaces
        // removed, equals the name ignoring case supplies its second element as the display name.
        gimbalModule?.getSupportedGimbals()?.forEach { arr ->
            if (arr[0].replace(" ", "").equals(name, true)) {
                return arr[1]
            }
        }
        return name
    }

    fun getProductImage(officialName: String, callback: (File?) -> Unit) {
        if (productInfo == null) {
            val file = getDefaultProductInfoFile()
            if (file.exists()) {
                // A failed parse stores null here, so each later call tries the file again.
                productInfo = parseProductInfoFile(file)
            }
        }
        productInfo?.run {
            for (product in products) {
                // "MG" also matches its MGLITE and MGV2 variants
                val matched = officialName == "MG" && (product.name.equals(getRealName("MGLITE"), true) || product.name.equals(getRealName("MGV2"), true)) ||
                        officialName.equals(product.name, true)
                if (!matched) {
                    continue
                }
                if (product.imageUrl != null) {
                    // The cache file is named by the MD5 of the image URL, so a changed URL gets a
                    // fresh download while the same URL reuses the file.
                    val file = File(MyApplication.getInstance().cacheDir, EncryptUtils.getMD5Code(product.imageUrl))
                    if (file.exists()) {
                        callback(file)
                    } else {
                        EasyHttp.singleDownloadWorkerBuilder().setFileInfo(product.imageUrl!!, file.absolutePath)
                            .setListener(object : DownloadListener<DownloadInfo>{
                                override fun onProgress(task: DownloadInfo) {

                                }

                                // Only terminal states reach the callback: ERROR and CANCEL report
                                // null, COMPLETED reports the file, and other states are ignored.
                                override fun onStateChange(task: DownloadInfo, error: Throwable?) {
                                    if (task.state == TaskInfo.State.ERROR || task.state == TaskInfo.State.CANCEL) {
                                        callback(null)
                                    } else if (task.state == TaskInfo.State.COMPLETED) {
                                        callback(file)
                                    }
                                }

                            }).buildAndDownload()
                    }
                } else {
                    callback(null)
                }
                // The first matching product decides the result; later products are not checked.
                return
            }
        }
        // Reached when no catalogue could be loaded or no product matched.
        callback(null)
    }
}
