/*
 * Lets the user pick a JPG or PNG image and optionally choose a gimbal model, then stamps a text
 * watermark with the current time onto the image and saves the result next to the original.
 * onCreate injects the gimbal and camera modules first, because the gimbal list and the watermark
 * call both read them. The chosen path is kept in picPath and the watermarked image in bitmap.
 * Generate recycles the old bitmap before replacing it, and Save writes a copy on a background
 * thread. The picker's result only reaches the select listener because onActivityResult forwards
 * it to the selector.
 */
package com.telnevia.gimbalCamera.ui.internalfunc

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.ImageUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.fileselector.FileSelector
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.davemorrissey.labs.subscaleview.ImageSource
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.ActivityAddWorkMarkBinding
import com.telnevia.router.camera.ICameraModule
import com.telnevia.router.gimbal.IGimbalModule
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.concurrent.thread

class AddWorkMarkActivity : BaseViewBindingActivity<ActivityAddWorkMarkBinding>() {
    @JvmField
    var gimbalModule: IGimbalModule? = null  //云台模块

    @JvmField
    var cameraModule: ICameraModule? = null  //相机模块

    private val fileSelector = FileSelector()
    var loadDialog: LoadDialog? = null

    private var gimbalModel = ""
    var picPath = ""
    var bitmap: Bitmap? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the gimbal list is built below; otherwise both module fields are still
        // null and the list stays empty.
        ARouter.getInstance().inject(this)
        loadDialog = LoadDialog(this)
        fileSelector.selectionMode = 0
        fileSelector.setThemeColor(
            ContextCompat.getColor(this, R.color.colorPrimary),
            ContextCompat.getColor(this, R.color.colorPrimaryDark)
        )
        // Directories pass so the user can browse into them; files pass only with a .jpg, .jpeg or
        // .png ending, ignoring case, so "A.PNG" is listed.
        fileSelector.setFilenameFilter { dir, filename ->
            if (File(dir, filename).isDirectory) {
                return@setFilenameFilter true
            }
            filename.endsWith(".jpg", true) || filename.endsWith(".jpeg", true) || filename.endsWith(
                ".png",
                true
            )
        }
        fileSelector.setTitle("选择图片")
        fileSelector.setOnFileSelectListener { requestCode, files ->
            picPath = files[0]
            binding.iv.setImage(ImageSource.uri(picPath))
        }

        val gimbals = ArrayList<String>()
        // Each supported entry contributes its element at index 1 as the display name; with no
        // module the list is empty and tapping the picker does nothing.
        gimbalModule?.getSupportedGimbals()?.forEach { gimbals.add(it[1]) }
        binding.btnSelectPic.setOnClickListener {
            fileSelector.select(this, 0)
        }
        binding.tvSelectGimbal.setOnClickListener {
            if (gimbals.isNotEmpty()) {
                val builder = AlertDialog.Builder(this)
                builder.setItems(gimbals.toTypedArray()) { dialog, which ->
                    gimbalModel = gimbals[which]
                    dialog.dismiss()
                }
                builder.show()
            }
        }

        binding.btnGenerate.setOnClickListener {
            if (picPath.isEmpty()) {
                ToastUtils.showShort("请选择图片")
                return@setOnClickListener
            }
            val date =
                SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(System.currentTimeMillis())
            // A chosen model follows an @ on the first line, and the date always sits on the
            // second line.
            val text = if (gimbalModel.isNotEmpty()) {
                "Feiyu Tech@$gimbalModel\n$date"
            } else {
                "Feiyu Tech\n$date"
            }
            // Each press decodes picPath afresh, so watermarks never stack, and the previous
            // result is freed first.
            recycleBitmbap()
            bitmap = cameraModule?.addWaterMark(BitmapFactory.decodeFile(picPath), text)
            // If the module is missing or returns null, the preview keeps its old image and Save
            // does nothing.
            if (bitmap != null) {
                binding.iv.setImage(ImageSource.bitmap(bitmap!!))
            }
        }

        binding.btnSave.setOnClickListener {
            if (bitmap == null || bitmap!!.isRecycled) {
                return@setOnClickListener
            }
            // Writing an immutable copy means recycling bitmap in Generate or onDestroy during the
            // save cannot touch the pixels being written; a null config falls back to ARGB_8888.
            val saveBitmap = bitmap!!.copy(bitmap!!.config ?: Bitmap.Config.ARGB_8888, false)
                ?: return@setOnClickListener
            loadDialog!!.show()
            thread {
                val suffix = FileUtils.getSuffix(picPath)
                val file = File(picPath)
                // The new file goes in the source folder with an underscore and the current
                // millisecond time added, so the original is not overwritten.
                val fileName =
                    FileUtils.getFileName(picPath) + "_${System.currentTimeMillis()}" + suffix
                val targetFile = File(file.parent, fileName)
                // Only ".png" or ".PNG" gives PNG; any other suffix, including ".Png", is saved as
                // JPEG at quality 95.
                val format =
                    if (suffix == ".png" || suffix == ".PNG") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                ImageUtils.toFile(saveBitmap, targetFile, 95, format)
                if (!saveBitmap.isRecycled) {
                    saveBitmap.recycle()
                }
                runOnUiThread {
                    loadDialog!!.dismiss()
                    // Success is judged only by whether the target file exists afterwards.
                    if (targetFile.exists()) {
                        ToastUtils.showShort("保存成功")
                    } else {
                        ToastUtils.showShort("保存失败")
                    }
                }
            }
        }
    }

    override fun getViewBindingClass(): Class<ActivityAddWorkMarkBinding> {
        return ActivityAddWorkMarkBinding::class.java
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding the selector never receives the picked files and the select
        // listener never fires.
        fileSelector.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The field keeps pointing at the recycled bitmap, which Save's isRecycled check covers.
     */
    private fun recycleBitmbap() {
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        recycleBitmbap()
    }
}
