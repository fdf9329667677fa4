/*
 * Asks for the password of a chosen Wi-Fi network and sends the SSID and password to the connected
 * device. setSsidBytes shows the name and pre-fills a saved password. OK saves the pair and calls
 * connect, which sends request 59 (SSID), then request 60 (password) 200 ms later. After that it
 * schedules a state query at 12 s and a timeout at 15 s. The observer is registered in onShow and
 * removed in onDismiss. A matching state response cancels both pending runnables and reports
 * success.
 */
package com.telnevia.gimbal.ui.pager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.ToastUtils

import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.local.entity.Wifi
import com.telnevia.data.local.source.WifiDataSource
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ConfigureNetworkContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.KeyboardWifiState
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest

import java.util.Arrays

import kotlin.text.Charsets

/**
 * 连接的Wi-Fi密码输入页
 */
class ConnectWifiPager(
    context: Context,
    view: ConfigureNetworkContract.View,
    presenter: ConfigureNetworkContract.Presenter
) : BaseConfigNetworkPager(context, R.layout.pager_connect_wifi, view, presenter) {
    private val handler = Handler(Looper.getMainLooper())
    private val eventObserver = MyEventObserver()
    private val dataSource = DataSourceFactory().getDataSource(WifiDataSource::class.java)
    private val tvWifiName: TextView = contentView.findViewById(R.id.tvWifiName)
    private val etPassword: EditText = contentView.findViewById(R.id.etPassword)
    /**
     * Raw SSID bytes. ISO-8859-1 maps each byte to one char, so the displayed name and the storage
     * key keep every byte.
     */
    private var ssidBytes = ByteArray(0)
    /**
     * Sent as the first payload byte, only for G6/iG6 devices.
     */
    var cameraId = 0
    /**
     * Polls the device with GetRequest(18) in case no state response has arrived yet.
     */
    private val queryConnStateRunnable = Runnable {
        presenter.device?.let {
            val provider = Gimbal.getInstance().getRequesterProvider(it)
            val requestBuilder = provider.generalRequestBuilder
            requestBuilder.addRequest(GetRequest(18))
            requestBuilder.buildAndExecGet()
        }
    }
    /**
     * Fires 15 s after the password is sent unless a matching state response cancels it first.
     */
    private val connectionStateReceiveTimeoutRunnable = Runnable {
        view.hideLoading()
        view.onConnectTimeout()
    }

    init {
        val tvTitle = contentView.findViewById<TextView>(R.id.tvTitle)
        val btnOk = contentView.findViewById<View>(R.id.btnOk)
        btnOk.setOnClickListener {
            // The trim drops leading and trailing chars up to space. For example, "  abc1234 "
            // becomes "abc1234", which has 7 chars and is rejected.
            val pwd = etPassword.text.toString().trim { it <= ' ' }
            if (pwd.length < 8) {
                ToastUtils.showShort(R.string.pwd_at_least_8_chars)
            } else {
                val ssid = String(ssidBytes, Charsets.ISO_8859_1)
                // The pair is saved under the SSID text before sending, so a later setSsidBytes
                // for the same name pre-fills the password.
                dataSource.save(Wifi(ssid, pwd))
                connect(pwd)
            }
        }
        tvTitle.setText(R.string.please_enter_the_password_for_wifi)
    }

    fun getSsidBytes(): ByteArray {
        return ssidBytes
    }

    /**
     * Looks up a stored password by name. If one is found, it fills the field and puts the cursor
     * at the end; otherwise the field is left unchanged.
     */
    fun setSsidBytes(value: ByteArray) {
        val wifiName = String(value, Charsets.ISO_8859_1)
        tvWifiName.text = wifiName
        dataSource.load(wifiName, object : LoadCallback<Wifi> {
            override fun onDataNotAvailable() {

            }

            override fun onLoaded(result: Wifi) {
                etPassword.setText(result.password)
                etPassword.setSelection(etPassword.text.length)
            }

        })
        ssidBytes = value
    }

    private fun connect(pwd: String) {
        presenter.device?.let {
            view.showLoading()
            val provider = Gimbal.getInstance().getRequesterProvider(it)
            if (it.properties.model == "G6" || it.properties.model == "iG6") {
                var ssidBytes = ssidBytes
                // G6/iG6 SSIDs are capped at 12 bytes. A 20-byte SSID becomes 12 bytes, giving a
                // 13-byte payload. setSsidBytes also updates the stored bytes, so the observer
                // compares against the truncated SSID.
                if (ssidBytes.size >= 13) {
                    ssidBytes = ssidBytes.copyOf(12)
                    setSsidBytes(ssidBytes)
                }
                val data = ByteArray(ssidBytes.size + 1)
                data[0] = cameraId.toByte()
                System.arraycopy(ssidBytes, 0, data, 1, ssidBytes.size)
                val requestBuilder = provider.generalRequestBuilder
                requestBuilder.addRequest(SetRequest(59, data))
                requestBuilder.buildAndExecSet()
            } else {
                val requestBuilder = provider.generalRequestBuilder
                requestBuilder.addRequest(SetRequest(59, ssidBytes))
                requestBuilder.buildAndExecSet()
            }
            // The password follows 200 ms after the SSID. Only after that are the 12 s query and
            // 15 s timeout scheduled.
            handler.postDelayed({
                val requestBuilder = provider.generalRequestBuilder
                requestBuilder.addRequest(
                    SetRequest(
                        60,
                        pwd
                    )
                )
                requestBuilder.buildAndExecSet()
                handler.postDelayed(queryConnStateRunnable, 12000)
                handler.postDelayed(connectionStateReceiveTimeoutRunnable, 15000)
            }, 200)
        }
    }

    override fun onDismiss() {
        Gimbal.getInstance().unregisterObserver(eventObserver)
        // Clears every pending callback, including a password send that has not run yet.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onShow() {
        Gimbal.getInstance().registerObserver(eventObserver)
    }

    private inner class MyEventObserver : GimbalEventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onResponse(event: ResponseEvent) {
            // Success needs a successful KEYBOARD_WIFI_STATE response with state 1. With respType
            // 0 the SSID is not checked; otherwise it must equal the bytes that were sent.
            if (event.result && event.requestId == RequestId.KEYBOARD_WIFI_STATE) {
                (event.data as KeyboardWifiState).let {
                    if (it.state == 1) {
                        if (event.respType == 0 || Arrays.equals(
                                getSsidBytes(),
                                it.ssid
                            )
                        ) {
                            handler.removeCallbacks(queryConnStateRunnable)
                            handler.removeCallbacks(connectionStateReceiveTimeoutRunnable)
                            view.hideLoading()
                            view.onConnected()
                        }
                    }
                }
            }
        }
    }
}
