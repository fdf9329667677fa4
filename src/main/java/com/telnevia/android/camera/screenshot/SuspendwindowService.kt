/*
 * Shows a full-screen floating overlay over other apps and removes it again, driven by the
 * LiveData flags in ViewModleMain. The service observes those flags for its own lifecycle: a true
 * isShowSuspendWindow inflates the layout and adds it to the WindowManager, a false one removes
 * it, and isVisible only toggles its visibility. Tapping the image or destroying the service also
 * removes the view.
 */
package com.telnevia.android.camera.screenshot

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.R

class SuspendwindowService : LifecycleService() {

    /**
     * Assigned only inside showWindow, so the removal paths rely on the window having been shown
     * at least once.
     */
    private lateinit var windowManager: WindowManager
    /**
     * Stays null until the first showWindow, and each later showWindow replaces it with a newly
     * inflated view.
     */
    private var floatRootView: View? = null // 悬浮球所在的根布局

    override fun onCreate() {
        super.onCreate()

        initObserve()
    }

    private fun initObserve() {
        // Because of the safe call, a visibility change that arrives before any window is shown
        // does nothing.
        ViewModleMain.isVisible.observe(this, Observer {
            floatRootView?.visibility = if (it)
                View.VISIBLE
            else
                View.GONE
        })

        // Each true value adds a new view. A false value removes the view only while it has a
        // window token, meaning it is still attached, so a view already removed by a tap is not
        // removed twice.
        ViewModleMain.isShowSuspendWindow.observe(this, Observer {
            if (it) {
                showWindow()
            } else {
                if (!ScreenShotUtils.isNull(floatRootView) && !ScreenShotUtils.isNull(floatRootView?.windowToken)) {
                    if (!ScreenShotUtils.isNull(windowManager))
                        windowManager.removeView(floatRootView)
                }
            }
        })
    }

    private fun showWindow() {
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        // On API 30 and above, the size comes from the current window bounds and the density from
        // resources. Older versions read the default display metrics directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics

            val bounds = windowMetrics.bounds
            dm.widthPixels = bounds.width()
            dm.heightPixels = bounds.height()
            dm.density = this.resources.displayMetrics.density
            dm.densityDpi = this.resources.displayMetrics.densityDpi
        } else {
            windowManager.defaultDisplay.getMetrics(dm)
        }

        //初始化 WindowManager.LayoutParams
        val params = WindowManager.LayoutParams()
        //LayoutParams.TYPE_APPLICATION_OVERLAY：悬浮窗，显示在其他应用之上
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        //PixelFormat.RGBA_8888：8个bit为一通道，这4个通道分别为红色(R)、绿色(G)、蓝色(B)以及透明度(A)，即总共32个bit可以描述一个像素点，也就是我们常说的32位颜色
        params.format = PixelFormat.RGBA_8888//该Type能显示透明的图片
        //设置焦点不可获取 +  窗体以外区域的触屏事件发送给在它后面的窗体
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        //悬浮窗的长和宽
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT

        params.gravity = Gravity.TOP or Gravity.LEFT
        // Because width is MATCH_PARENT (-1), integer division gives -1 / 2 = 0. On a
        // 1080-pixel-wide screen, x is therefore 540 - 0 = 540.
        params.x = dm.widthPixels / 2 - params.width / 2 //悬浮球显示的初始位置 x 像素
        params.y = dm.heightPixels / 2 - params.height / 2 //悬浮球显示的初始位置 y 像素

        //加载 activity_float_item.xml 根布局（即悬浮球本身）
        floatRootView = LayoutInflater.from(this).inflate(R.layout.activity_float_item, null)
        // The click removes the view but keeps floatRootView pointing at it. That is why the other
        // removal paths check windowToken first.
        val imageView = floatRootView?.findViewById(R.id.imageView01) as ImageView
        imageView.setOnClickListener {
            windowManager.removeView(floatRootView)
        }

        //设置监听
        floatRootView?.setOnTouchListener(ItemViewTouchListener(params, windowManager))

        //将悬浮球加载到window中
        windowManager.addView(floatRootView, params)

    }

    /**
     * Builds a foreground notification that opens CameraActivity when tapped. The builder and the
     * channel must use the same "notification_id" string.
     */
    private fun createNotificationChannel() {
        val builder = Notification.Builder(this.applicationContext)
        val nfIntent = Intent(this, CameraActivity::class.java)

        builder.setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                nfIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        ) // 设置PendingIntent
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    android.R.mipmap.sym_def_app_icon
                )
            ) // 设置下拉列表中的图标(大图标)
            .setSmallIcon(android.R.mipmap.sym_def_app_icon) // 设置状态栏内的小图标
            .setContentText("is running......") // 设置上下文内容
            .setWhen(System.currentTimeMillis()) // 设置该通知发生的时间
        builder.setChannelId("notification_id")
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel =
            NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW)
        notificationManager.createNotificationChannel(channel)
        val notification: Notification = builder.build() // 获取构建好的Notification
        notification.defaults = Notification.DEFAULT_SOUND //设置为默认的声音
        // The id 110 is nonzero, which startForeground requires.
        startForeground(110, notification)
    }

    override fun onDestroy() {
        // A null token means the view was never added or was already removed, so removeView is
        // skipped.
        if (floatRootView?.windowToken != null) {
            windowManager.removeView(floatRootView)
        }
        super.onDestroy()
    }





}
