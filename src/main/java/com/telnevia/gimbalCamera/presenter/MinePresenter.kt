/*
 * Backs the "mine" screen: it loads the newest activity and the user's avatar, reports version
 * state, and collects and emails the device camera configuration. Avatar changes are a fixed
 * sequence of steps: the view launches the camera or picker intent built here, passes the result
 * to handleImageSelectResult, which builds a crop intent, and then calls handleCropResult, which
 * uploads the cropped file, fetches the new avatar URL, saves it on the user and reloads the
 * avatar. avatarTempFile and cropOutFile carry state between those steps, so they must be called
 * in that order on the same instance. Network work goes through UserDataSource and CloudRequester
 * with callbacks that update the view when it is still attached.
 */
package com.telnevia.gimbalCamera.presenter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.ImageUtils
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.FileManager
import com.telnevia.basic.model.EmailSender
import com.telnevia.basic.model.entity.EmailInfo
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.util.Utils
import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.ActivityItem
import com.telnevia.data.remote.source.UserDataSource
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.MineContract
import com.telnevia.gimbalCamera.model.VersionInfoMgr
import com.telnevia.gimbalCamera.model.cameraconfigs.CameraParamsHelper
import com.tencent.mmkv.MMKV
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID

class MinePresenter(view: MineContract.View) : BasePresenter<MineContract.View, IModel?>(view, null),
    MineContract.Presenter {
    /**
     * The remote user source that handles the avatar upload and the avatar URL lookup in
     * handleCropResult.
     */
    private val userDataSource = DataSourceFactory().getDataSource(UserDataSource::class.java)
    private val cloudRequester = CloudRequester()
    /**
     * Set only when the activity request returns a non-empty list, so getNewestActivity must not
     * be called before showNewestActivity has reached the view; reading an unset lateinit throws.
     */
    private lateinit var newestActivity: ActivityItem.Cell
    
    //用户选择裁剪后的输出文件，裁剪后进行上传
    private var cropOutFile: File? = null
    private val application = MyApplication.getInstance()
    /**
     * Written by getImageByTaskPhotoIntent and read by handleImageSelectResult after the camera
     * returns.
     */
    private var avatarTempFile: File? = null

    override fun loadData() {
        // Both requests run asynchronously and report to the view on their own, so their order
        // here does not matter.
        getActivities()
        loadAvatar(false)
    }

    override fun checkNewVersion(context: Context) {
        if (VersionInfoMgr.hasNew()) {
            view?.showNewVersionInfoPrompt()
        } else {
            view?.versionNewest()
        }
    }

    override fun hasNewVersion(): Boolean {
        return VersionInfoMgr.hasNew()
    }

    override fun getNewestActivity(): ActivityItem.Cell {
        return newestActivity
    }

    override fun getVersionName(): String {
        return "V 3.2.96${if (SystemUtils.isRunInDebug(application)) " build 2026091616" else ""}"
    }

    override fun handleImageSelectResult(byTaskPhoto: Boolean, data: Intent?) {
        val path: String? = if (byTaskPhoto) {
            // Requires getImageByTaskPhotoIntent to have run first on this presenter, because the
            // camera wrote the photo to that file.
            avatarTempFile!!.absolutePath
        } else {
            if (data == null || data.data == null) {
                null
            } else {
                // A picker result without data, or with a URI that cannot be resolved to a path,
                // leaves path null and no crop is started.
                FileUtils.getFileRealPath(application, data.data!!)
            }
        }
        if (path != null) {
            val inFile = File(path)
            // The crop output takes the source file name with a prefix in the cache dir, so it
            // overwrites any earlier file with that name.
            cropOutFile = File(FileManager.getCacheDir(MyApplication.getInstance()), "crop_" + inFile.name)
            val intent = ImageUtils.getCropImageIntent(
                application,
                inFile,
                1,
                1,
                512,
                512,
                cropOutFile!!,
                Bitmap.CompressFormat.PNG
            )
            view?.navigateToCrop(intent)
        }
    }

    /**
     * Does nothing when the crop output is missing, for example if the user cancelled cropping;
     * the no-user case only shows a prompt.
     */
    override fun handleCropResult() {
        val user = User.getLoginedInUser()
        if (user == null) {
            view?.showNotLoggedInPrompt()
        } else if (cropOutFile != null && cropOutFile!!.exists()) {
            view?.showLoading()
            userDataSource.uploadUserFigure(user.uniqueId, cropOutFile!!, object : OperateCallback {
                override fun onSuccess() {
                    // The local crop file is deleted once the upload finishes, whether it succeeds
                    // or fails, so it never builds up in the cache dir.
                    cropOutFile!!.delete()
                    //要获取url
                    userDataSource.getUserFigure(user.uniqueId, object : LoadCallback<String> {
                        override fun onLoaded(data: String) {
                            user.figureUrl = data
                            user.save()
                            // refresh=true makes the user download the new figure file instead of
                            // reusing the cached one.
                            loadAvatar(true)
                            view?.hideLoading()
                        }
                        override fun onDataNotAvailable() {
                            view?.hideLoading()
                            view?.showAvatarUpdateFail()
                        }
                    })
                }
                override fun onError(t: Throwable?) {
                    cropOutFile!!.delete()
                    view?.hideLoading()
                    view?.showAvatarUpdateFail()
                }
            })
        }
    }
    
    internal fun loadAvatar(refresh: Boolean) {
        // When no user is logged in nothing happens; the callback may deliver null or a missing
        // file, which is also ignored.
        User.getLoginedInUser()?.getFigureFile(refresh) { file ->
            if (file != null && file.exists()) {
                view?.let { v ->
                    val arr = v.getAvatarViewSize()
                    // The bitmap is decoded at the first two values of getAvatarViewSize; if
                    // decoding returns null the current avatar stays as it is.
                    ImageUtils.getBitmap(file.absolutePath, arr[0], arr[1])?.also { bitmap ->
                        v.setAvatar(bitmap)
                    }
                }
            }
        }
    }

    override fun getImageByTaskPhotoIntent(): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A fresh random name is used each time, so an earlier capture is never overwritten; the
        // field keeps only the latest file.
        avatarTempFile = File(
            FileManager.getCacheDir(MyApplication.getInstance()),
            UUID.randomUUID().toString() + ".png"
        )
        // The camera app writes its full-size photo to this URI instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.toUri(avatarTempFile!!, MyApplication.getInstance()))
        return intent
    }

    override fun getSelectImageFromAlbumIntent(): Intent {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        return intent
    }

    override fun getAccount(): String {
        return User.getLoginedInUser()?.uniqueId ?: "default@mail.example"
    }

    private fun getActivities() {
        val params = HashMap<String, Any>()
        params["action"] = 6001
        // The language flag is 0 for simplified Chinese and 1 for every other locale.
        params["l"] = if (Utils.isSimpleChinese()) 0 else 1
        cloudRequester.post(params, JsonResponseConverter(ActivityItem::class.java), object : RequestCallback<ActivityItem> {
                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: ActivityItem?,
                    errorBody: ResponseBody?
                ) {
                    if (successBody?.result != null && successBody.result!!.isNotEmpty()) {
                        // reversed()[0] is the last element of the result, so for a list [a, b, c]
                        // the newest activity is c.
                        newestActivity = successBody.result!!.reversed()[0]
                        view?.showNewestActivity(newestActivity)
                    }
                }

                override fun onError(t: Throwable) {
                }
            })
    }

    override fun sendCameraInfoEmail() {
        MMKV.defaultMMKV().decodeBool("app_upload_camera_config_info")
        try {
            val application = BaseApplication.getInstance()
            // One file per device model in the cache dir; any old copy is deleted first so the
            // content below replaces it fully.
            val file = File(application.cacheDir, "${Build.MODEL}_camera_configs.txt")
            if (file.exists()) {
                file.delete()
            }
            val sb = StringWriter()
            val pw = PrintWriter(sb)
            pw.println("用户=${getAccount()}")
            val data = Date(System.currentTimeMillis())
            pw.println(
                "收集时间=" + SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.ENGLISH
                ).format(data)
            )
            // Only the listed static fields of Build are written, matched by upper-case name;
            // fields this Android version lacks are skipped.
            appendParams(
                pw,
                listOf(
                    "DEVICE",
                    "MODEL",
                    "SUPPORTED_ABIS",
                    "REGION",
                    "SOFT_VERSION",
                    "BRAND"
                ),
                Build::class.java.declaredFields
            )
            appendParams(
                pw,
                listOf("RELEASE", "SECURITY_PATCH", "CODENAME"),
                Build.VERSION::class.java.declaredFields
            )
            // The email body is taken here, before the camera data is appended, so it holds only
            // the account, the time and the Build fields; the full text, with camera
            // characteristics, goes only into the attached file.
            val tmp = sb.toString()
            val contentInfo = tmp.replace("\n", "<br>")
            pw.println("\n\n")
            val helper = CameraParamsHelper(application)
            // Only the camera with id 0 is described; each available characteristic key is written
            // with its index, name and value.
            helper.bindCameraId(0)
            for (i in 0 until helper.availableKeys.size) {
                pw.println("序号：$i")
                pw.println("${helper.availableKeys[i].name}:")
                pw.println(helper.getCharacteristicInfo(helper.availableKeys[i]))
                pw.println()
            }
            val fos = FileOutputStream(file)
            // The whole writer text, including the camera data added after the body snapshot, is
            // written, and use closes the stream even if writing fails.
            fos.use { it.write(sb.toString().toByteArray()) }
            // The mail is sent only when the file was written and is non-empty, and only when an
            // account for the shared mailbox is configured; otherwise the view gets false at once.
            if (file.exists() && file.length() > 0) {
                val emailSender = EmailSender()
                val emailInfo = EmailInfo()
                var commEmail = MyApplication.getInstance().commEmail
                if (!TextUtils.isEmpty(commEmail)) {
                    emailInfo.userName = commEmail!!
                    emailInfo.password = MyApplication.getInstance().commEmailPassword!!
                    emailInfo.fromAddress = commEmail
                    emailInfo.toAddress = commEmail
                    emailInfo.mailServerHost = "smtp.exmail.qq.com"
                    emailInfo.subject = "GimbalApp：${Build.MODEL}的相机配置"
                    emailInfo.content = contentInfo
                    // The send result arrives through this callback, so the view learns success or
                    // failure asynchronously.
                    emailSender.sendFilesMail(emailInfo, listOf(file)) { result ->
                        view?.onCameraInfoSendResult(result)
                    }
                } else {
                    view?.onCameraInfoSendResult(false)
                }
            } else {
                view?.onCameraInfoSendResult(false)
            }
        } catch (e: Exception) {
            view?.onCameraInfoSendResult(false)
        }
    }


    /**
     * Reads static fields by reflection, which is why each field is read with a null receiver
     * after setAccessible, and prints NAME=value lines for the names in needInfos.
     */
    private fun appendParams(pw: PrintWriter, needInfos: List<String>, fields: Array<Field>) {
        for (field in fields) {
            field.isAccessible = true
            // Upper-casing with Locale.ENGLISH keeps the match independent of the device locale,
            // so names such as "release" still become RELEASE under a Turkish locale.
            if (needInfos.contains(field.name.uppercase(Locale.ENGLISH))) {
                val value = field[null]
                // A field whose value is null is still printed, with an empty value.
                var valueStr = ""
                if (value != null) {
                    // Array values are joined without spaces: the first element opens with "[",
                    // middle elements end with ",", and the last closes with "]", so ["a","b"]
                    // prints [a,b], a single element x prints [x], and an empty array prints
                    // nothing.
                    valueStr = if (value.javaClass.isArray) {
                        val sb = StringBuilder()
                        (value as Array<*>).forEachIndexed { index, any ->
                            if (index == 0) {
                                sb.append("[")
                            }
                            if (index == value.size - 1) {
                                sb.append(any).append("]")
                            }
                            if (index != value.size - 1) {
                                sb.append(any).append(",")
                            }
                        }
                        sb.toString()
                    } else {
                        value.toString()
                    }
                }
                pw.println("${field.name}=${valueStr}")
            }
        }
    }
}
