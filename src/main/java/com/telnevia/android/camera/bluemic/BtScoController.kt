/*
 * Turns the Bluetooth SCO audio link on and off through AudioManager and reports whether a start
 * attempt succeeded. start checks support, tears down any existing link, then polls the link state
 * on a worker thread. It posts onSuccess or onFail through a main-looper handler, so callbacks run
 * on the UI thread. The operating flag rejects a second start while one is polling, and stop sets
 * stoped to end the poll early.
 */
package com.telnevia.android.camera.bluemic

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

class BtScoController(context: Context) {
    interface OperateCallback {
        fun onSuccess()
        fun onFail(e: String)
    }
    var callback: OperateCallback? = null

    /**
     * The application context is kept rather than the caller's context, so the controller does not
     * hold on to an Activity.
     */
    private val context = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private var operating = false
    private var stoped = false;
    fun isSupport(): Boolean {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return manager.isBluetoothScoAvailableOffCall
    }

    fun isBluetoothScoOn(): Boolean {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return manager.isBluetoothScoOn
    }

    fun start() {
        if (operating) return

        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (!manager.isBluetoothScoAvailableOffCall) {  // 检查是否支持蓝牙语音通道
            handler.post { callback?.onFail("not support bluetooth audio input") }
            return
        }
        // An active link is torn down first, so each start begins from a fresh startBluetoothSco
        // request.
        if (manager.isBluetoothScoOn) {
            stop()
        }
        operating = true
        stoped = false
        thread {
            manager.startBluetoothSco()
            // 每10毫秒轮询一次，最多200次，每50次重新调用一次startBluetoothSco
            var times = 200
            while (!manager.isBluetoothScoOn) {
                if (times-- <= 0 || stoped)
                    break
                try {
                    Thread.sleep(10)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                if (times > 0 && times % 50 == 0) {
                    manager.startBluetoothSco()
                }
            }
            if (manager.isBluetoothScoOn) {
                handler.post { callback?.onSuccess() }
            } else {
                // A timeout or an early stop ends here, and stop releases the request and clears
                // operating before the failure is posted.
                stop()
                handler.post { callback?.onFail("startBluetoothSco fail") }
            }
            operating = false
        }
    }

    fun stop() {
        stoped = true;
        operating = false
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        manager.stopBluetoothSco()
    }
}
