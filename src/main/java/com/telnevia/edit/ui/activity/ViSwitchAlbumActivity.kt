/*
 * Shows the album's photos and videos in a swipeable pager. The pager starts at the position
 * passed in the intent, and its bars offer file info, sharing, AI enhancement, clip editing,
 * deletion and publishing through the Kwai open SDK. ViMediaReadTask runs on the application
 * executor and calls back with album groups. These are flattened, sorted and handed to
 * ViBigMediaFileAdapter, and from then on the page listener keeps currentPosition and mAlbumFile
 * in step with the pager; nearly every action reads those two fields. A gimbal observer is
 * registered in onCreate and unregistered in onDestroy, and it maps hardware key events to
 * playback, volume, paging and the delete prompt. Deletion takes either a direct path delete or a
 * MediaStore write request, and both routes end in doAfterFileDeleted.
 */
package com.telnevia.edit.ui.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.AssetManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.exifinterface.media.ExifInterface
import androidx.viewpager.widget.ViewPager

import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.FileManager
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.edit.ImageAugmentationImpl
import com.telnevia.edit.R
import com.telnevia.edit.adapter.ViBigMediaFileAdapter
import com.telnevia.edit.base.ViMediaBaseActivity
import com.telnevia.edit.customize.ViSwichMedieViewPager
import com.telnevia.edit.customize.dialog.ActionSheetDialog
import com.telnevia.edit.customize.dialog.ImageAugmentationDialog
import com.telnevia.edit.customize.dialog.ViBlurPopWin
import com.telnevia.edit.event.ViAlbumEvent
import com.telnevia.edit.model.album.ViAlbumFile
import com.telnevia.edit.model.album.ViMediaReadTask
import com.telnevia.edit.utils.ViAlbumComparator
import com.telnevia.edit.utils.ViFileInfo
import com.telnevia.edit.utils.ViFileUtils
import com.telnevia.edit.utils.ViLogUtils
import com.telnevia.edit.utils.ViTimeUtils
import com.telnevia.edit.utils.ViewUtils
import com.telnevia.router.camera.ICameraModule
import com.telnevia.router.gimbal.GimbalStateObserver
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.gimbal.IGimbalService
import com.kwai.auth.ILoginListener
import com.kwai.auth.KwaiAuthAPI
import com.kwai.auth.common.InternalResponse
import com.kwai.auth.login.kwailogin.KwaiAuthRequest
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo
import com.kwai.opensdk.sdk.model.postshare.SingleVideoPublish
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI
import com.kwai.opensdk.sdk.utils.NetworkUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ViSwitchAlbumActivity : ViMediaBaseActivity(), ViSwichMedieViewPager.OneClickCallBack,
    View.OnClickListener {

    //翻页卡顿
    private var switchPageTime: Long = 0

    @JvmField
    var gimbalModule: IGimbalModule? = null

    /**
     * Filled by the same ARouter injection as gimbalModule.
     */
    @JvmField
    var cameraModule: ICameraModule? = null

    /**
     * Taken from gimbalModule in onCreate; it receives the album open and closed notifications and
     * holds the observer registration.
     */
    private var gimbalService: IGimbalService? = null

    /**
     * Index into the sorted mAlbumList of the page on screen: first read from the "position"
     * extra, then updated by onPageSelected and clamped after a deletion.
     */
    private var currentPosition: Int = 0
    /**
     * Read from the "type" extra and passed unchanged to ViMediaReadTask.
     */
    private var type: Int = 0
    /**
     * Becomes true after any successful deletion, so the cancel button posts an album refresh
     * event before finishing.
     */
    private var mIsDelect: Boolean = false
    private var mIsShowTop: Boolean = false
    /**
     * Bar heights used as animation offsets by hideOrShowTopBottom; they are read 500 ms after
     * initView and stay 0 until then, so a tap in that window animates by 0 pixels.
     */
    private var mLlBottmHeight: Int = 0
    private var mLlTopHeight: Int = 0
    private var mLlBottmY: Int = 0

    /**
     * Custom pager that reports single taps back through OneClickCallBack.oneClick.
     */
    private var mViewPager: ViSwichMedieViewPager? = null
    private var mIvMediafileShare: ImageView? = null
    private var mIvMediafileAI: ImageView? = null
    private var mImgBtKuaiShou: ImageButton? = null
    /**
     * Kept so that rotation can be forwarded to it in onConfigurationChanged and so that its save
     * callback can dismiss it.
     */
    private var mImageDialog: ImageAugmentationDialog? = null
    private var mIvMediafileStartmedia: ImageView? = null
    private var mIvMediafileDelete: ImageView? = null
    private var mLlMediafileBottom: RelativeLayout? = null
    private var mRlSwitchMediafile: RelativeLayout? = null
    private var mIvMediafileInfo: ImageView? = null
    private var mTvMediafileData: TextView? = null
    private var mIvMediafileCancle: ImageView? = null
    private var mLlMediafileTop: RelativeLayout? = null
    /** 音量控制 **/
    private var audioManager: AudioManager? = null

    //相册内容
    private var mAlbumList: MutableList<ViAlbumFile>? = null
    /**
     * The read task is held here and run on the application executor; its callback builds the list
     * and the adapter.
     */
    private var mViMediaReadTask: ViMediaReadTask? = null
    /**
     * Null until the read task callback runs, so gimbal key presses that arrive before loading
     * finishes fall through the safe calls and do nothing.
     */
    private var mAdapter: ViBigMediaFileAdapter? = null
    /**
     * The item currently on screen. It is null until the list loads and stays null when the list
     * is empty, which is why the click handlers guard on it.
     */
    private var mAlbumFile: ViAlbumFile? = null
    /**
     * Built on the first showDeletePrompt and then reused; the gimbal handlers check isShowing to
     * treat keys 1 and 2 as confirm and cancel.
     */
    private var deleteDialog: ActionSheetDialog? = null
    /**
     * Lazy, so the dialog is only built the first time an AI enhancement starts.
     */
    private val loadDialog by lazy {
        LoadDialog(this)
    }
    /**
     * Receives gimbal events: the photo key toggles playback, menu directions 1 and 2 change
     * volume or answer the delete prompt, 3 and 4 page back and forward, and album actions 0 and 1
     * close the screen or open the delete prompt.
     */
    private val gimbalStateObserver = object : GimbalStateObserver {

        //处理用户按键行为
        override fun onPhotoKeyDown() {
            mAdapter?.startOrPause(currentPosition)
        }

        override fun onMenuItemSelected(direction: Int) {
            // The model string decides whether directions 1 and 2 adjust volume or act on the
            // dialog and playback.
            val gimbalModel = gimbalService?.getModel()
            Logger.e("5151514513212315451", "11111111111111111111111111111 == $gimbalModel")
            when (direction) {
                1 -> {
                    when (gimbalModel) {
                        "SCORP_MiniP", "JZ_VBPRO", "SCORP_M2P", "SCORP_Mini2" -> {
                            // Volume only changes when the adapter says the current page is a
                            // video; on an image the key does nothing.
                            mAdapter?.takeIf {
                                it.isVideo(currentPosition)
                            }?.let {
                                audioManager?.adjustStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
                                )
                            }
                        }
                        else -> {
                            // With the delete prompt open, this key confirms it: the dialog closes
                            // and the current file is deleted. let returns Unit, which is not
                            // null, so the playback toggle after ?: runs only when no prompt is
                            // showing.
                            deleteDialog?.takeIf { it.isShowing }?.let {
                                it.dismiss()
                                deleteMediaFile()
                            } ?: mAdapter?.startOrPause(currentPosition)
                        }
                    }
                }
                2 -> {
                    when (gimbalModel) {
                        "SCORP_MiniP", "JZ_VBPRO", "SCORP_M2P", "SCORP_Mini2" -> {
                            mAdapter?.takeIf {
                                it.isVideo(currentPosition)
                            }?.let {
                                audioManager?.adjustStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
                                )
                            }
                        }
                        else -> {
                            // Same shape as direction 1, but here the key only dismisses the
                            // prompt, acting as cancel.
                            deleteDialog?.takeIf { it.isShowing }?.run {
                                dismiss()
                            } ?: mAdapter?.startOrPause(currentPosition)
                        }
                    }
                }
                4 -> {
                    mViewPager?.apply {
                        //俯判定相册里当前序列不是最后一个，显示下一个
                        if (currentPosition < (mAlbumList?.size ?: -1)) {
                            // Debounces paging to one move per 300 ms; for example, key events 200
                            // ms apart move one page, and the second is dropped. switchPageTime is
                            // updated only when a move actually happens.
                            val inTime = System.currentTimeMillis() - switchPageTime > 300
                            if (inTime) {
                                setCurrentItem(currentPosition + 1)
                                switchPageTime = System.currentTimeMillis()
                            }
                        }
                    }
                }
                3 -> {
                    mViewPager?.apply {
                        //仰判定相册里当前序列不是第一个，显示上一个
                        if (currentPosition > 0) {
                            // Same 300 ms debounce as the forward case, guarded so that index 0
                            // never moves back.
                            val inTime = System.currentTimeMillis() - switchPageTime > 300
                            if (inTime) {
                                setCurrentItem(currentPosition - 1)
                                switchPageTime = System.currentTimeMillis()
                            }
                        }

                    }
                }
            }
        }

        override fun onAlbumOperation(action: Int) {
            when (action) {
                // 1 opens the same delete prompt as the button, and 0 closes the album.
                1 -> {
                    showDeletePrompt()
                }
                0 -> {
                    finish()
                }
            }
        }
    }

    // 定义系统常量
    private val NETWORK_MAX_RETRY_TIMES = 5
    /**
     * Written by getOpenIdByNetwork from the access_token field of the token response.
     */
    private var access_token: String? = null
    private val APP_ID = "YOUR_KWAI_APP_ID"
    private val APP_SECRET = "YOUR_KWAI_APP_SECRET"
    /**
     * Base of the OAuth token URL built in getRequestOpenIdUrl.
     */
    private val URL_HOST = "https://open.kuaishou.com"
    /**
     * Created in initData; publishSingleVideo reads its session id and sends the publish request
     * through it.
     */
    private var mKwaiOpenAPI: IKwaiOpenAPI? = null

    /**
     * registerForActivityResult has to be called before the activity starts, so this launcher is
     * created in onCreate and only launched later by deleteMediaFile.
     */
    private lateinit var deleteFileLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * The bottom bar counts as shown exactly when its bottomMargin is 0, since hiding animates it
     * to minus its height. The double bang throws if this runs before initView has bound the view.
     */
    private fun isBottomShowing(): Boolean {
        return (mLlMediafileBottom!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin == 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: it fills gimbalModule, and the next line reads it to get the
        // service.
        ARouter.getInstance().inject(this)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        gimbalService = gimbalModule?.getGimbalService()
        // Paired with notifyAlbumState(false) and unregister in onDestroy.
        gimbalService?.notifyAlbumState(true)
        gimbalService?.register(gimbalStateObserver)

        val activity = this

        deleteFileLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // Runs after the user approves the system write request. It deletes the uri of
                // mAlbumFile, which must still be the item that launched the request, and then
                // does the shared bookkeeping.
                if (FileManager.deleteFile(activity, mAlbumFile!!.uri!!)) {
                    // 删除成功，执行通用后续逻辑
                    doAfterFileDeleted()
                }
            }
        }
    }

    override fun initView() {
        // Authorizes the image enhancement library with the application's auth code before any
        // enhancement can be requested from the AI button.
        ImageAugmentationImpl.authorize(this, BaseApplication.instance.AUTH_CODE)
        super.initView()
        // Follows the sensor so the viewer can rotate; configuration changes are forwarded to the
        // enhancement dialog in onConfigurationChanged.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        mViewPager = findViewById(R.id.view_pager)
        mIvMediafileShare = findViewById(R.id.iv_mediafile_share)
        mIvMediafileAI = findViewById(R.id.ivMediafileAI)
        mImgBtKuaiShou = findViewById(R.id.imgBtKuaiShou)
        mIvMediafileStartmedia = findViewById(R.id.iv_mediafile_startmedia)
        mIvMediafileDelete = findViewById(R.id.iv_mediafile_delete)
        mLlMediafileBottom = findViewById(R.id.ll_mediafile_bottom)
        mRlSwitchMediafile = findViewById(R.id.rl_switch_mediafile)
        mIvMediafileInfo = findViewById(R.id.iv_mediafile_info)
        mTvMediafileData = findViewById(R.id.tv_mediafile_data)
        mIvMediafileCancle = findViewById(R.id.iv_mediafile_cancle)
        mLlMediafileTop = findViewById(R.id.ll_mediafile_top)
        // Must run after the views are bound, because the read callback sets the adapter on
        // mViewPager and writes the date into mTvMediafileData.
        initData()
        initListener()

        mIsShowTop = true
        // Views have no measured size during initView, so the heights are sampled after a 500 ms
        // delay, once the first layout has happened.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                mLlBottmHeight = mLlMediafileBottom!!.height
                mLlTopHeight = mLlMediafileTop!!.height
                mLlBottmY = mLlMediafileBottom!!.y.toInt()
            }, 500
        )
    }

    private fun initData() {
        mIsDelect = false
        val intent = intent
        // The index refers to the list after it has been flattened and sorted below, so the caller
        // must use the same ordering.
        currentPosition = intent.getIntExtra("position", 0)
        type = intent.getIntExtra("type", 0)

        val activity = this
        mViMediaReadTask =
            ViMediaReadTask(this, type) { albumList ->
                mAlbumList = ArrayList()
                for (i in albumList.indices) {
                    mAlbumList?.addAll(albumList[i].viAlbumFiles)
                }
                val comparator = ViAlbumComparator()
                Collections.sort(mAlbumList!!, comparator)
                mAdapter = ViBigMediaFileAdapter(activity, mAlbumList)
                mViewPager?.adapter = mAdapter
                // The start page is set only after the adapter exists, so it lands on
                // currentPosition rather than on 0.
                mViewPager?.currentItem = currentPosition
                mViewPager?.setOneClickCallBack(this@ViSwitchAlbumActivity)
                // True whenever the list has items. It picks the start item, while an empty list
                // leaves mAlbumFile null, so getWorkTime receives null.
                if (mAlbumList == null || mAlbumList!!.size != 0) {
                    mAlbumList?.let {
                        mAlbumFile = it[currentPosition]
                    }
                }
                mTvMediafileData?.apply {
                    text = ViTimeUtils.getWorkTime(mAlbumFile?.addDate?.toString())
                }
            }
        // Loading runs on the shared application executor; the double bang holds because the task
        // was assigned just above.
        BaseApplication.instance.executor.execute(mViMediaReadTask!!)

        mKwaiOpenAPI = KwaiOpenAPI(this)
    }

    private fun initListener() {
        // Keeps currentPosition, mAlbumFile, the date text and the AI button in step with the
        // visible page.
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Logger.e("5151512310521321", "33333333")
                // onPageScrolled fires repeatedly during a swipe and reads mAlbumFile, which
                // changes only in onPageSelected; the AI button is hidden for videos and shown for
                // everything else.
                if (mAlbumFile?.mediaType == ViAlbumFile.TYPE_VIDEO) {
                    Logger.e("5151512310521321", "111111111111")
                    mIvMediafileAI?.apply {
                        visibility = View.GONE
                    }
                } else {
                    Logger.e("5151512310521321", "222222222222")
                    mIvMediafileAI?.apply {
                        visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // mAlbumList is non-null here because the listener only fires once the adapter,
                // which is created with the list, has pages.
                currentPosition = position
                mAlbumFile = mAlbumList!![currentPosition]
                mTvMediafileData?.apply {
                    text = ViTimeUtils.getWorkTime(mAlbumFile?.addDate.toString())
                }
                // A playPosition of 0 or more means a video is active, so moving to another page
                // stops and releases it.
                if (GSYVideoManager.instance().playPosition >= 0) {
                    GSYVideoManager.releaseAllVideos()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Every button is routed to onClick and dispatched there by view id.
        mIvMediafileInfo?.setOnClickListener(this)
        mIvMediafileCancle?.setOnClickListener(this)
        mIvMediafileShare?.setOnClickListener(this)
        mIvMediafileAI?.setOnClickListener(this)
        mImgBtKuaiShou?.setOnClickListener(this)
        mIvMediafileStartmedia?.setOnClickListener(this)
        mIvMediafileDelete?.setOnClickListener(this)
    }

    override fun getContentView(): Int {
        return R.layout.ac_switch_media_file
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * 头部和底部显示隐藏
     */
    private fun hideOrShowTopBottom(show: Boolean) {
        // Returns early when the bars are already in the requested state, so repeated taps don't
        // restart the animation.
        if (show == isBottomShowing()) {
            return
        }
        Logger.e("45515411631631522", "mAlbumFile  = $mAlbumFile")
        // Animates the bottom margin over 300 ms: to show with a 180 px bar it runs from -180 to
        // 0, and to hide it runs from 0 to -180, pushing the bar off screen.
        ValueAnimator.ofInt(
            (if (show) -mLlBottmHeight else 0), (if (show) 0 else -mLlBottmHeight)
        ).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val layoutParams = mLlMediafileBottom!!.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = value
                mLlMediafileBottom!!.layoutParams = layoutParams
            }
            duration = 300
            start()
        }
        // Does the same for the top bar through topMargin, using the top bar's own height.
        ValueAnimator.ofInt(
            (if (show) -mLlTopHeight else 0), (if (!show) -mLlTopHeight else 0)
        ).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                val layoutParams = mLlMediafileTop!!.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = value
                mLlMediafileTop!!.layoutParams = layoutParams
            }
            duration = 300
            start()
        }
    }

    //点击显示、隐藏头部底部
    override fun oneClick() {
        // A tap hides the bars when they are shown. It brings them back only while no video plays,
        // so playback stays unobstructed.
        if (isBottomShowing()) {
            hideOrShowTopBottom(false)
        } else {
            // 如果视频正在播放，不显示底部
            if (!GSYVideoManager.instance().isPlaying) {
                hideOrShowTopBottom(true)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_mediafile_info -> {
                mAlbumFile?.let {
                    setFileInfo(it)
                }
            }
            R.id.iv_mediafile_cancle -> {
                // Posts the refresh event only when this screen deleted something, then closes.
                if (mIsDelect) {
                    renewAlbum()
                }
                finish()
            }
            R.id.ivMediafileAI -> {
                if (mAlbumFile == null) return
                // clickableDelay throttles rapid repeat taps, so only one enhancement starts.
                if (!ViewUtils.clickableDelay()) {
                    return
                }
                if (mAlbumFile?.mediaType == ViAlbumFile.TYPE_VIDEO) {
                    ToastUtils.showShort(getString(R.string.tv_not_support_video))
                    return
                }
                // Makes sure the result folder exists before enhancing.
                creatFile(IN_PATH, result_floder_name)
                if (mAlbumFile != null) {
                    // Resolves a real file path through FileUtils and falls back to the stored
                    // path if that file exists; with neither, the click is ignored.
                    val realPath =
                        FileUtils.getFileRealPath(BaseApplication.instance, mAlbumFile!!.path)
                            ?: File(mAlbumFile!!.path).let {
                                if (it.exists()) it.absolutePath else null
                            } ?: return

                    // The full-size bitmap is decoded on the UI thread before the background work
                    // starts.
                    val bitmap = BitmapFactory.decodeFile(realPath)
                    //新建对象
                    val augmentationInstance = ImageAugmentationImpl()
                    loadDialog.show()
                    val activity = this
                    // Enhancement runs on FileManager's executor with the loading dialog up; the
                    // result is shown back on the UI thread.
                    FileManager.executor().execute {
                        //调用ai渲染文件
                        val enhancedBitmap = augmentationInstance.startTask(activity, bitmap)
                        runOnUiThread {
                            loadDialog.dismiss()
                            // The double bang throws if startTask returned null.
                            mImageDialog = ImageAugmentationDialog(activity, enhancedBitmap!!)
                            mImageDialog?.apply {
                                // On save, the file is named IMG_ plus a 17-digit
                                // year-to-millisecond stamp plus .jpg, so saves within the same
                                // millisecond are the only ones that can collide.
                                savaAICallback = {
                                    // 添加时间戳
                                    val timeStampName =
                                        "IMG_" + SimpleDateFormat(
                                            "yyyyMMddHHmmssSSS",
                                            Locale.ENGLISH
                                        ).format(
                                            Date()
                                        ) + ".jpg"
                                    FileManager.getImageFileOutputStream(
                                        activity,
                                        FileManager.Dir.IMAGES_AI,
                                        timeStampName
                                    )?.let { output ->
                                        output.out?.let {
                                            // Writes the bitmap to the output stream from
                                            // FileManager, then confirms and closes the dialog.
                                            ImageAugmentationImpl.saveBitmap(enhancedBitmap, it)
                                            ToastUtils.showShort(getString(R.string.tv_sava_success))
                                            mImageDialog?.dismiss()
                                            // When a file is known, the media scan runs first and
                                            // the album event is posted from its callback, so
                                            // listeners see the new image; with no file the event
                                            // is posted at once.
                                            if (output.file != null) {
                                                FileManager.notifyAlbumScanFile(
                                                    activity, arrayOf(output.file!!.absolutePath)
                                                ) { _: String, _: Uri ->
                                                    EventBus.getDefault()
                                                        .post(ViAlbumEvent(0))
                                                }
                                            } else {
                                                EventBus.getDefault()
                                                    .post(ViAlbumEvent(0))
                                            }
                                        }
                                    }
                                }
                                show()
                            }
                        }
                    }

                }
            }
            R.id.iv_mediafile_share -> {
                // Sharing prefers the content uri, falls back to a non-empty file path, and
                // ignores media types other than video and image.
                mAlbumFile?.apply {
                    if (uri != null) {
                        if (mediaType == ViAlbumFile.TYPE_VIDEO) {
                            SysShareUtils.shareVideo(this@ViSwitchAlbumActivity, "", uri)
                        } else if (mediaType == ViAlbumFile.TYPE_IMAGE) {
                            SysShareUtils.shareImage(this@ViSwitchAlbumActivity, "", uri)
                        }
                    } else {
                        if (!path.isNullOrEmpty()) {
                            if (mediaType == ViAlbumFile.TYPE_VIDEO) {
                                SysShareUtils.shareVideo(
                                    this@ViSwitchAlbumActivity,
                                    "",
                                    File(path!!)
                                )
                            } else if (mediaType == ViAlbumFile.TYPE_IMAGE) {
                                SysShareUtils.shareImage(
                                    this@ViSwitchAlbumActivity,
                                    "",
                                    File(path!!)
                                )
                            }
                        }
                    }
                }
            }
            R.id.iv_mediafile_startmedia -> {
                mAlbumFile?.apply {
                    val intent = Intent(this@ViSwitchAlbumActivity, ViMediaClipActivity::class.java)
                    // Hands the whole album item to the clip screen under the "bean" extra.
                    intent.putExtra("bean", this)
                    startActivity(intent)
                }
            }

            R.id.iv_mediafile_delete -> {
                mAlbumFile?.apply {
                    // Deleting is refused while a video is playing, and a toast asks for a pause
                    // first.
                    if (!GSYVideoManager.instance().isPlaying) {
                        showDeletePrompt()
                    } else {
                        ToastUtils.showShort(getString(R.string.tv_pause_video_delete))
                    }
                }
            }
            R.id.imgBtKuaiShou -> {
                mAlbumFile?.apply {
                    Logger.e("kuaishouzhibo", "点击按钮")
                    // Starts the login flow; the file to publish is read later, in
                    // publishSingleVideo, from whatever mAlbumFile is at that time.
                    getKuaiShouLiveCompetence()
                }
            }
        }
    }

    private fun showDeletePrompt() {
        // Builds the dialog only when none exists: the Elvis expression with also stores the new
        // instance, and later calls reuse it.
        deleteDialog ?: ActionSheetDialog(this@ViSwitchAlbumActivity)
            .builder()
            .setTitle(getString(R.string.vi_delect_prompt))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addSheetItem(
                getString(R.string.vi_delect),
                ActionSheetDialog.SheetItemColor.Red
            ) {
                deleteMediaFile()
            }.also { deleteDialog = it }
        deleteDialog?.apply {
            // Checks isShowing so that a repeated button or gimbal press doesn't show the dialog
            // twice.
            if (!isShowing) {
                show()
            }
        }
    }

    private fun deleteMediaFile() {
        // Up to Android 10 the file is deleted directly by path. Later versions ask the user
        // through MediaStore.createWriteRequest, and the deletion itself happens in the
        // deleteFileLauncher callback set up in onCreate.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            mAlbumFile!!.path?.apply {
                if (ViFileUtils.deleteSingFile(mAlbumFile!!.path, this@ViSwitchAlbumActivity)) {
                    doAfterFileDeleted()
                }
            }
        } else {
            try {
                // 使用更新的API处理删除操作
                val uri = mAlbumFile?.uri ?: run {
                    ToastUtils.showShort(getString(R.string.vi_delect_prompt))
                    return
                }

                val uris = listOf(uri)
                val intentSender =
                    MediaStore.createWriteRequest(contentResolver, uris).intentSender
                deleteFileLauncher.launch(
                    IntentSenderRequest.Builder(intentSender).build()
                )

            } catch (e: Exception) {
                // Any failure building or launching the request falls back to deleting by path.
                Logger.e(ViSwitchAlbumActivity.TAG, "createWriteRequest failed: ${e.message}")
                mAlbumFile?.path?.apply {
                    if (ViFileUtils.deleteSingFile(this, this@ViSwitchAlbumActivity)) {
                        doAfterFileDeleted()
                    }
                }
            }
        }
    }

    /**
     * Shared bookkeeping after either deletion route: remove the item, mark the album changed, and
     * fix the index.
     */
    private fun doAfterFileDeleted() {
        mAlbumList!!.remove(mAlbumFile)
        mIsDelect = true

        // When the last item is gone, the refresh event and finish run after 100 ms instead of
        // inside this call.
        if (mAlbumList!!.size == 0) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    renewAlbum()
                    finish()
                }, 100
            )
        } else {
            // Clamps only when the deleted item was last. For example, with 5 items, deleting
            // index 4 leaves 4 items and moves to index 3, while deleting index 2 keeps index 2,
            // which now holds the former fourth item.
            if (currentPosition == mAlbumList!!.size) {
                currentPosition = mAlbumList!!.size - 1
            }
            mAlbumFile = mAlbumList!![currentPosition]
            mTvMediafileData!!.text = ViTimeUtils.getWorkTime(mAlbumFile!!.addDate.toString())
        }
        // Runs after the list changes so the pager rebuilds its pages from the shortened list.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The enhancement dialog is kept across rotations and receives the configuration itself.
        mImageDialog?.onConfigurationChanged(newConfig)
    }

    /**
     * Builds a text block of name, path, modification time, size, and duration or dimensions, then
     * shows it in a blurred popup under the info button.
     */
    private fun setFileInfo(bean: ViAlbumFile) {
        val fileRealPath =
            FileUtils.getFileRealPath(BaseApplication.instance, bean.path)
                ?: File(bean.path).let {
                    if (it.exists()) it.absolutePath else null
                } ?: return

        var exifInterface: ExifInterface
        var pfd: ParcelFileDescriptor? = null
        // EXIF is read from the path first. If that throws IOException, it is read from a
        // descriptor opened on the content uri, and the method returns when no descriptor can be
        // opened.
        try {
            exifInterface = ExifInterface(fileRealPath)
        } catch (e: IOException) {
            pfd = contentResolver.openFileDescriptor(bean.uri, "r") ?: return
            exifInterface = ExifInterface(pfd.fileDescriptor)
        }
        val file = File(fileRealPath)
        // Missing dimension tags come back as 0.
        val width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
        val height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
        // The descriptor is only needed while the attributes are read, so it is closed here and
        // close errors are swallowed.
        pfd?.apply {
            try {
                close()
            } catch (e: Throwable) {
            }
        }
        ViLogUtils.d("ViSwitchAlbuActivity", "width:$width" + "height:$height")
        val fileInfo = StringBuilder()
        fileInfo.append(String.format(getString(R.string.vi_tv_file_name), file.name))
            .append(String.format(getString(R.string.vi_tv_file_path), fileRealPath))
            .append(
                String.format(
                    getString(R.string.vi_tv_file_date),
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH
                    ).format(Date(file.lastModified()))
                )
            )
            .append(
                String.format(
                    getString(R.string.vi_tv_file_size),
                    ViFileInfo.formateSize(file.length(), this@ViSwitchAlbumActivity)
                )
            )
        // Anything that is not an image shows its duration with an S suffix. Images show their
        // dimensions as "height * width", for example "3000 * 4000".
        if (bean.mediaType != ViAlbumFile.TYPE_IMAGE) {
            fileInfo.append(
                String.format(
                    getString(R.string.vi_tv_file_duration),
                    bean.duration.toString() + "S"
                )
            )
        } else {
            fileInfo.append(
                String.format(
                    getString(R.string.vi_tv_file_measurement),
                    "$height * $width"
                )
            )
        }
        ViBlurPopWin.Builder(this@ViSwitchAlbumActivity, true)
            .setContent(fileInfo.toString())
            .setIsPrompt(false)
            .onClick { viBlurPopWin, _ ->
                viBlurPopWin.dismiss()
            }.show(mIvMediafileInfo)
    }

    override fun onBackPressed() {
        // A video in full-window mode is collapsed first, and only a second back press leaves the
        // screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Player pause and resume follow the activity lifecycle.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all players and undoes the gimbal registration and album-open notice from
        // onCreate.
        GSYVideoManager.releaseAllVideos()
        gimbalService?.apply {
            notifyAlbumState(false)
            unregister(gimbalStateObserver)
        }
    }

    private fun renewAlbum() {
        // Posts ViAlbumEvent(0), the same event the AI save path posts, for subscribers that
        // reload the album.
        EventBus.getDefault().post(ViAlbumEvent(0))
    }

    fun creatFile(path: String, floder_name: String) {
        // Path and folder are joined with no separator, so path must end with a slash; mkdir
        // creates only the last level, and failures are only printed.
        val file = File(path + floder_name)
        try {
            if (!file.exists()) {
                file.mkdir()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Blocking network call, run from the background thread in getKuaiShouLiveCompetence. It
     * trades the auth code for an open id, stores access_token, and returns null on any failure,
     * which makes the caller retry.
     */
    private fun getOpenIdByNetwork(code: String): String? {
        // 构造获取openId的链接
        val openIdRequestUrl = getRequestOpenIdUrl(
            "code", APP_ID,
            APP_SECRET, code
        )
        // 请求链接并获取结果
        val responseStr = NetworkUtil.get(openIdRequestUrl, null, null)
        var openId: String? = null
        try {
            // 解析结果
            val obj = JSONObject(responseStr)
            // getString throws when open_id is missing; the catch below turns that into a null
            // result.
            openId = obj.getString("open_id")
            val objResult = obj["result"]
            access_token = obj.getString("access_token")
            Logger.e("kuaishouzhibo", "openId = $openId")
            Logger.e("kuaishouzhibo", "objResult = $objResult")
            if (access_token != null && objResult == 1) {
            }
        } catch (e: Throwable) {
            openId = null
            Logger.e("kuaishouzhibo", "openId request failed: ${e.message}")
        }
        return openId
    }

    /**
     * 获取快手的Token和openId
     */
    private fun getRequestOpenIdUrl(
        grantType: String,
        appId: String, appKey: String,
        code: String
    ): String {
        // Concatenates the token endpoint on URL_HOST with grant_type, app_id, app_secret and code
        // as query parameters, in that order.
        return ("$URL_HOST/oauth2/access_token?"
                + "grant_type=" + grantType) +
                "&app_id=" + appId +
                "&app_secret=" + appKey +
                "&code=" + code
    }

    //使用快手发布视频
    private fun getKuaiShouLiveCompetence() {
        //通过KwaiAuthAPI进行请求，会有引导弹窗，选择用快手或者其他方式进行登录拉起快手
        // 调用快手登录协议
        val kwaiRequest = KwaiAuthRequest.Builder()
            .setState("1234")
            .setAuthMode("code")
            .setLoginType(1)
            .setPlatformArray(arrayOf("kwai_app", "nebula_app"))
            .build()
        val activity = this
        // Starts a code-mode login limited to the listed platforms; the listener receives the
        // authorization code.
        KwaiAuthAPI.getInstance()
            .sendRequest(this, kwaiRequest, object : ILoginListener {
                override fun onSuccess(response: InternalResponse) {
                    Logger.e("kuaishouzhibo", "登录 成功")
                    // The token exchange is network I/O, so it runs on a new thread, away from the
                    // main thread.
                    Thread(Runnable {
                        var openId: String? = null
                        // 尝试获取openid&accessToken。
                        var count = 0
                        // count++ is compared before it is incremented, so there are at most
                        // NETWORK_MAX_RETRY_TIMES (5) attempts; for example, four null results
                        // followed by a success stop after the fifth call.
                        while (openId == null && (count++) < NETWORK_MAX_RETRY_TIMES) {
                            val authCode = response.code
                            openId = getOpenIdByNetwork(authCode)
                        }
                        // 处理获取的结果
                        Handler(Looper.getMainLooper()).post {
                            Logger.e("kuaishouzhibo", "登录 成功   post")
                            if (openId != null) {
                                activity.publishSingleVideo()
                            }

                        }
                    }).start()
                }

                override fun onFailed(
                    state: String,
                    errCode: Int,
                    errMsg: String
                ) {
                    // Failure and cancel are only logged, and nothing is shown to the user.
                    Logger.e("kuaishouzhibo", "登录 失败 : code error is " + errCode + " and msg is " + errMsg)
                }

                override fun onCancel() {
                    Logger.e("kuaishouzhibo", "登录 取消")
                }
            })
    }

    /**
     * Sends the current album file's real path as the single media asset of a publish request.
     */
    fun publishSingleVideo() {
        val req = SingleVideoPublish.Req()
        // 固定为mKwaiOpenAPI.getOpenAPISessionId()
        req.sessionId = mKwaiOpenAPI!!.openAPISessionId
        // 固定为SingleVideoPublish
        req.transaction = "SingleVideoPublish"
        req.mediaInfo = PostShareMediaInfo()
        val list = ArrayList<String>()
        // Resolves the real path as elsewhere, and returns without publishing when no readable
        // file is found.
        val fileUriPath =
            FileUtils.getFileRealPath(
                BaseApplication.instance,
                mAlbumFile!!.path
            ) ?: File(mAlbumFile!!.path).let {
                if (it.exists()) it.absolutePath else null
            } ?: return
        Log.e("kuaishou20210705", "   fileUriPath    $fileUriPath")
        list.add(fileUriPath)
        req.mediaInfo.mMultiMediaAssets = list
        mKwaiOpenAPI!!.sendReq(req, this)
    }

    companion object {
        private const val TAG = "ViSwitchAlbumActivity"
        private const val result_floder_name = "AIPalette"
        /**
         * Base folder joined with result_floder_name by creatFile.
         */
        private const val IN_PATH = "./storage/emulated/0/"

        @Throws(IOException::class)
        private fun loadModelFile(assets: AssetManager, modelFilename: String): MappedByteBuffer {
            val fileDescriptor = assets.openFd(modelFilename)
            val inputStream = FileInputStream(fileDescriptor.fileDescriptor)
            val fileChannel = inputStream.channel
            val startOffset = fileDescriptor.startOffset
            val declaredLength = fileDescriptor.declaredLength
            return fileChannel.map(
                FileChannel.MapMode.READ_ONLY,
                startOffset,
                declaredLength
            )
        }
    }
}
