/*
 * Runs a one-tap smoke test of ten cloud endpoints and shows a pass, error or pending mark beside
 * each row of a list. onCreate fills the list with one labelled Item per check. Pressing the start
 * button calls test(), which disposes any requests still running, marks every row pending and
 * starts all ten requests. Each request's Disposable goes into one CompositeDisposable, so a new
 * run or onDestroy can drop outstanding work together. Every callback reports through setState,
 * which updates the matching row and redraws the adapter; the view holder turns the state number
 * into a label, colour or spinner.
 */
package com.telnevia.gimbalCamera.ui.internalfunc

import android.content.Context
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import cn.wandersnail.http.upload.FileInfo
import cn.wandersnail.http.upload.UploadListener
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder

import com.telnevia.basic.model.entity.User
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.util.Utils
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.ActivityItem
import com.telnevia.data.remote.entity.BaseResponse
import com.telnevia.data.remote.entity.Feedback
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.data.remote.entity.SkillTutorial
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.ActivityServerInterfaceTestBinding
import com.wang.avi.AVLoadingIndicatorView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Response

class ServerInterfaceTestActivity : BaseViewBindingActivity<ActivityServerInterfaceTestBinding>() {
    /**
     * Rows in display order. test() addresses them by index, so the order of the items.add calls
     * in onCreate must match the order of the calls in test().
     */
    private val items = arrayListOf<Item>()
    private var adapter: ServerInterAdapter? = null
    /**
     * Resolved once, when the activity is constructed: the logged-in user's uniqueId, or a fixed
     * fallback when nobody is logged in. The login, avatar and feedback requests all send this
     * value.
     */
    private val mail: String = User.getLoginedInUser()?.uniqueId ?: "tester@mail.example"
    private val cloudRequester = CloudRequester()
    /**
     * Holds the handle of every request started by the current run so they can be disposed
     * together.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter wraps this same items list, so later changes to it appear after
        // notifyDataSetChanged.
        adapter = ServerInterAdapter(this, items)
        binding.lv.adapter = adapter
        binding.btnStart.setOnClickListener { test() }
        items.add(Item("注册/登录"))
        items.add(Item("上传用户头像"))
        items.add(Item("获取用户头像"))
        items.add(Item("查询文件信息"))
        items.add(Item("提交意见反馈"))
        items.add(Item("查询意见反馈"))
        items.add(Item("查询教程"))
        items.add(Item("查询技巧"))
        items.add(Item("查询活动"))
        items.add(Item("获取启动页图片地址"))
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy keeps late responses from updating the list of a
        // destroyed screen.
        cancel()
        super.onDestroy()
    }

    private fun cancel() {
        // clear disposes every held request but, unlike dispose, leaves the container usable, so
        // the next run can add to it again.
        disposable.clear()
    }

    private fun test() {
        // Requests from an earlier run are disposed first. Otherwise their callbacks could arrive
        // after the reset below and mark rows of the new run.
        cancel()
        // State 3 makes each row show its spinner until that row's own callback sets 1 or 2.
        items.forEach { item -> item.state = 3 }
        adapter?.notifyDataSetChanged()
        // The calls start without waiting for one another, so rows can finish in any order. Only
        // uploadFigure does work on this thread first: its media query and scan.
        login(items[0])
        uploadFigure(items[1])
        getUserFigure(items[2])
        getFileVerInfo(items[3])
        submitFeedback(items[4])
        getFeedback(items[5])
        getTutorial(items[6])
        getSkill(items[7])
        getActivities(items[8])
        getSplashImage(items[9])
    }

    private fun getSplashImage(item: Item) {
        // Sent as a plain parameter map through CloudRequester.post. The response is converted as
        // FileVerInfo, the same type getFileVerInfo uses.
        val params = hashMapOf<String, Any?>(
                "action" to 1009,
                "p" to "FEIYUONANDROID",
                "t" to "LAUNCHIMG",
                "b" to 0,
                "s" to "0x1",
                "l" to "CH"
        )
        // Here, as in every other check, success means only an HTTP 2xx status. The converted body
        // is not inspected, so a 2xx reply whose payload reports an error still counts as a pass.
        addDisposable(cloudRequester.post(params, JsonResponseConverter(FileVerInfo::class.java), object : RequestCallback<FileVerInfo> {
            override fun onError(t: Throwable) {
                setState(item, 2)
            }

            override fun onResponse(response: Response<ResponseBody>, successBody: FileVerInfo?, errorBody: ResponseBody?) {
                if (response.isSuccessful) {
                    setState(item, 1)
                } else {
                    setState(item, 2)
                }
            }
        }))
    }

    private fun getActivities(item: Item) {
        // The post is issued inside apply, so this refers to the map after action and l have been
        // put.
        val params = HashMap<String, Any?>().apply {
            put("action", 6001)
            // l is 0 when Utils.isSimpleChinese() returns true, otherwise 1.
            put("l", if (Utils.isSimpleChinese()) 0 else 1)
            addDisposable(cloudRequester.post(this, JsonResponseConverter(ActivityItem::class.java), object : RequestCallback<ActivityItem> {
                override fun onError(t: Throwable) {
                    setState(item, 2)
                }

                override fun onResponse(response: Response<ResponseBody>, successBody: ActivityItem?, errorBody: ResponseBody?) {
                    if (response.isSuccessful) {
                        setState(item, 1)
                    } else {
                        setState(item, 2)
                    }
                }
            }))
        }
    }

    private fun addDisposable(disposable: Disposable) {
        this.disposable.add(disposable)
    }

    private fun login(item: Item) {
        val params = hashMapOf<String, Any>().apply {
            // fillAppInfoParams runs before the explicit puts. If it writes action, mail or lang,
            // the values put below replace them.
            cloudRequester.fillAppInfoParams(this)
            put("action", 1001)
            put("mail", mail)
            put("lang", 1)
        }
        // Both a failed call through onError and a non-2xx reply mark the row failed.
        addDisposable(cloudRequester.post(params, JsonResponseConverter(BaseResponse::class.java), object : RequestCallback<BaseResponse> {
            override fun onError(t: Throwable) {
                setState(item, 2)
            }

            override fun onResponse(response: Response<ResponseBody>, successBody: BaseResponse?, errorBody: ResponseBody?) {
                if (response.isSuccessful) {
                    setState(item, 1)
                } else {
                    setState(item, 2)
                }
            }
        }))
    }

    /**
     * Finds the most recently modified image under 200 KB that exists on disk. It uploads that
     * image as a multipart file, with the mail address as a form part. The MediaStore query and
     * the scan run synchronously on the calling thread before the upload starts.
     */
    private fun uploadFigure(item: Item) {
        val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.ORIENTATION
        )
        // Sorting by DATE_MODIFIED descending makes the first qualifying row the newest image.
        val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc")
        if (cursor != null) {
            var bmpPath: String
            var file: File? = null
            while (cursor.moveToNext()) {
                bmpPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                // Only images smaller than 200 KB are uploaded
                if (cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) >= 200 * 1024) {
                    continue
                }
                if (bmpPath.startsWith("content://") || bmpPath.startsWith("file://")) {
                    bmpPath = FileUtils.getFileRealPath(this, bmpPath) ?: ""
                }
                file = File(bmpPath)
                // The first row that is small enough and exists on disk ends the scan. For
                // example, a 300 KB newest image is skipped, and a 150 KB next image is used if
                // its file is present.
                if (file.exists()) {
                    break
                }
            }
            // The cursor is closed before the upload is built, whether or not a file was found.
            cursor.close()
            // The loop can end without a break, leaving the last file tried. That file is checked
            // again here. When no image qualifies, or the query returns null, no upload is made
            // and this row is set to failed.
            if (file?.exists() == true) {
                // Unlike the other checks, this one carries the action in the URL query string.
                // The request body holds only the mail part and the file part.
                val url = CloudRequester.baseUrl + "?action=1007"
                addDisposable(EasyHttp.uploadWorkerBuilder()
                        .setUrl(url)
                        .setClient(CloudRequester.safeOkHttpClient)
                        .setConverter(JsonResponseConverter(BaseResponse::class.java))
                        .setParamParts(mapOf("mailaddress" to mail))
                        .setFileParts(listOf(FileInfo.Builder().setFile(file).build()))
                        .setListener(object : UploadListener<BaseResponse> {
                            // Both this method and onResponseBodyParse can set the row, so
                            // whichever runs later decides the result shown. CANCEL is treated as
                            // a failure, like ERROR; any other state leaves the row unchanged.
                            override fun onStateChange(state: TaskInfo.State, t: Throwable?) {
                                if (state == TaskInfo.State.ERROR || state == TaskInfo.State.CANCEL) {
                                    setState(item, 2)
                                } else if (state == TaskInfo.State.COMPLETED) {
                                    setState(item, 1)
                                }
                            }

                            override fun onResponseBodyParse(response: Response<ResponseBody>, convertedResponse: BaseResponse?) {
                                if (response.isSuccessful) {
                                    setState(item, 1)
                                } else {
                                    setState(item, 2)
                                }
                            }

                            // Progress is ignored, and the row keeps its spinner until a final
                            // state arrives.
                            override fun onProgress(fileInfo: FileInfo, progress: Long, max: Long) {
                            }
                        })
                        .buildAndUpload())
            } else {
                setState(item, 2)
            }
        } else {
            setState(item, 2)
        }
    }

    private fun getUserFigure(item: Item) {
        // Unlike login, this request sends only mail and action, with nothing added by
        // fillAppInfoParams.
        val params = mapOf("mail" to mail, "action" to 1008)
        addDisposable(cloudRequester.post(params, JsonResponseConverter(BaseResponse::class.java), object : RequestCallback<BaseResponse> {
            override fun onError(t: Throwable) {
                setState(item, 2)
            }

            override fun onResponse(response: Response<ResponseBody>, successBody: BaseResponse?, errorBody: ResponseBody?) {
                if (response.isSuccessful) {
                    setState(item, 1)
                } else {
                    setState(item, 2)
                }
            }
        }))
    }

    private fun getFileVerInfo(item: Item) {
        // The literal arguments go straight to CloudRequester.getFileVerInfo, which builds the
        // request itself. Only the HTTP status of its response is judged.
        addDisposable(cloudRequester.getFileVerInfo("AK2000", "GIMBAL", -1, true, object : RequestCallback<FileVerInfo> {
            override fun onError(t: Throwable) {
                setState(item, 2)
            }

            override fun onResponse(response: Response<ResponseBody>, successBody: FileVerInfo?, errorBody: ResponseBody?) {
                if (response.isSuccessful) {
                    setState(item, 1)
                } else {
                    setState(item, 2)
                }
            }
        }))
    }

    private fun getFeedback(item: Item) {
        // Reads back feedback for the same mail that submitFeedback posts to. Both requests start
        // together, so this query may run before the new entry is sent.
        val params = hashMapOf<String, Any?>(
                "action" to 4002,
                "mail" to mail
        )
        addDisposable(cloudRequester.post(params, JsonResponseConverter(Feedback::class.java), object : RequestCallback<Feedback> {
            override fun onError(t: Throwable) {
                setState(item, 2)
            }

            override fun onResponse(response: Response<ResponseBody>, successBody: Feedback?, errorBody: ResponseBody?) {
                if (response.isSuccessful) {
                    setState(item, 1)
                } else {
                    setState(item, 2)
                }
            }
        }))
    }

    private fun submitFeedback(item: Item) {
        // The content is a fixed test text, and every run sends it again.
        val params = hashMapOf<String, Any?>(
                "action" to 4001,
                "mail" to mail,
                "content" to "接口测试接口测试接口测试",
                "type" to "AK2000",
                "fid" to -1,
                "tid" to -1,
                "lang" to if (Utils.isSimpleChinese()) 0 else 1, //语言 0中文 1英文
                "app" to 0
        )
        addDisposable(cloudRequester.post(params, JsonResponseConverter(BaseResponse::class.java), object : RequestCallback<BaseResponse> {
            override fun onError(t: Throwable) {
                setState(item, 2)
            }

            override fun onResponse(response: Response<ResponseBody>, successBody: BaseResponse?, errorBody: ResponseBody?) {
                if (response.isSuccessful) {
                    setState(item, 1)
                } else {
                    setState(item, 2)
                }
            }
        }))
    }

    private fun getTutorial(item: Item) {
        // Tutorials and skills share action 7001 and the SkillTutorial converter. The t value, 3
        // here and 4 in getSkill, is one of the two differences between the requests.
        val params = hashMapOf<String, Any?>(
                "action" to 7001,
                "t" to 3,
                "l" to if (Utils.isSimpleChinese()) 0 else 1,
                "p" to "AK2000"
        )
        addDisposable(cloudRequester.post(params, JsonResponseConverter(SkillTutorial::class.java), object : RequestCallback<SkillTutorial> {
            override fun onError(t: Throwable) {
                setState(item, 2)
            }

            override fun onResponse(response: Response<ResponseBody>, successBody: SkillTutorial?, errorBody: ResponseBody?) {
                if (response.isSuccessful) {
                    setState(item, 1)
                } else {
                    setState(item, 2)
                }
            }
        }))
    }

    private fun getSkill(item: Item) {
        // Same request as getTutorial, except that t is set to 4 and there is no p entry.
        val params = hashMapOf<String, Any?>(
                "action" to 7001,
                "t" to 4,
                "l" to if (Utils.isSimpleChinese()) 0 else 1,
        )
        addDisposable(cloudRequester.post(params, JsonResponseConverter(SkillTutorial::class.java), object : RequestCallback<SkillTutorial> {
            override fun onError(t: Throwable) {
                setState(item, 2)
            }

            override fun onResponse(response: Response<ResponseBody>, successBody: SkillTutorial?, errorBody: ResponseBody?) {
                if (response.isSuccessful) {
                    setState(item, 1)
                } else {
                    setState(item, 2)
                }
            }
        }))
    }

    /**
     * Finds the row by equality. Item is a data class, so == compares content and state. The
     * passed item is the same instance stored in the list, so it matches its own row, and the
     * labels are distinct, so no other row can match. Each update redraws the whole list.
     */
    private fun setState(item: Item, state: Int) {
        for (i in items.indices) {
            if (items[i] == item) {
                items[i].state = state
                adapter?.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Renders one row per Item. The list reuses holders, so onBind must reset every view it may
     * have changed.
     */
    private inner class ServerInterAdapter(context: Context, list: MutableList<Item>) : BaseListAdapter<Item>(context, list) {
        override fun createViewHolder(position: Int): BaseViewHolder<Item> = object : InflatedViewHolder<Item>(context, R.layout.item_server_inter_test) {
            private val tvContent: TextView = getView(R.id.tvContent)
            private val tvState: TextView = getView(R.id.tvState)
            private val loadingView: AVLoadingIndicatorView = getView(R.id.loadingView)

            // The spinner is coloured and started once per holder; onBind only toggles its
            // visibility afterwards.
            init {
                loadingView.setIndicatorColor(ContextCompat.getColor(context, com.telnevia.basic.R.color.text_color_blue))
                loadingView.show()
            }

            override fun onBind(item: Item, position: Int) {
                tvContent.text = item.content
                // Hidden by default, so a reused holder that last showed a pending row does not
                // keep spinning on a finished one.
                loadingView.visibility = View.GONE
                // Text colour is set only for states 1 and 2. States 3 and 0 show empty text, so a
                // colour left over from a reused holder is never visible.
                tvState.text = when (item.state) {
                    1 -> {
                        tvState.setTextColor(0xFF0BBF43.toInt())
                        "通过"
                    }
                    2 -> {
                        tvState.setTextColor(0xFFFF1945.toInt())
                        "错误"
                    }
                    3 -> {
                        loadingView.visibility = View.VISIBLE
                        ""
                    }
                    else -> ""
                }
            }
        }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<ActivityServerInterfaceTestBinding> {
        return ActivityServerInterfaceTestBinding::class.java
    }

    /**
     * State codes: 0 before any run, 3 pending, 1 passed and 2 failed. These match the cases in
     * onBind.
     */
    private data class Item(val content: String, var state: Int = 0)
}
