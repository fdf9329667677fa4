/*
 * Runs a screen that asks the connected gimbal to start remote-control pairing, then closes once
 * the gimbal reports the outcome. onCreate registers a gimbal event observer. If the presenter has
 * a device, onCreate also starts the connection listener and sends a BLE setting with isConnecting
 * true. For each response with request id 48, the bleRemoteState from its GimbalState goes to a
 * small state tracker, and a change from 2 to 0 or 1 shows a toast and finishes. Closing or
 * destroying the screen sends the setting with isConnecting false.
 */
package com.telnevia.gimbal.ui.activity

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.contract.GimbalAdvanceSettingsContract
import com.telnevia.gimbal.databinding.AcGimbalRemoteControlPairingBinding
import com.telnevia.gimbal.model.entity.GimbalSettingFuncProperty
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.presenter.advancesettings.GimbalAdvanceSettingsPresenter
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.BleSetting
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

class GimbaBleRemoteControlPairingActivity :
    TitleBarInitMvpActivity<GimbalAdvanceSettingsContract.View, GimbalAdvanceSettingsContract.Presenter, AcGimbalRemoteControlPairingBinding>(),
    GimbalAdvanceSettingsContract.View {

    private val data = mutableListOf<IntText>()
    /**
     * Replaced by the "property" intent extra when one is present; otherwise the default instance
     * stays.
     */
    private var property = GimbalSettingFuncProperty()
    /**
     * Starts at -1, which matches neither tracked state, so the first reported state is only
     * recorded.
     */
    private var currentState = -1

    private val eventObserver = object : GimbalEventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onResponse(event: ResponseEvent) {
            when (event.requestId) {
                48 -> {
                    val gimbalState = event.data as GimbalState
                    Logger.e("8415215204561023001", " gimbalState.bleRemoteState = ${gimbalState.bleRemoteState}")
                    simulateBleStateChanges(gimbalState.bleRemoteState)
                }
            }
        }
    }


    override fun createPresenter(): GimbalAdvanceSettingsContract.Presenter {
        return GimbalAdvanceSettingsPresenter(this, this)
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<AcGimbalRemoteControlPairingBinding> = AcGimbalRemoteControlPairingBinding::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.getParcelableExtra<GimbalSettingFuncProperty>("property")?.let {
            property = it
        }
        // Registered before the device check, so the observer is also registered when finish()
        // follows; onDestroy unregisters it in both cases.
        Gimbal.getInstance().registerObserver(eventObserver)
        if (presenter.device != null) {
            presenter.listenConnectionState(this)
            initViews()
        } else finish()
    }

    private fun initViews() {
        (binding.ivBleRemoteConnecting.drawable as AnimationDrawable).start()
        setBleRemoteConnecting(true)
        // Close sends isConnecting false before finishing, and onDestroy then sends it once more.
        binding.ivClose.setOnClickListener {
            setBleRemoteConnecting(false)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        setBleRemoteConnecting(false)
        Gimbal.getInstance().unregisterObserver(eventObserver)
    }

    /**
     * Does nothing without a connected GimbalDevice. Each call builds and sends exactly one set
     * request.
     */
    fun setBleRemoteConnecting(isConnecting: Boolean){
        // No device: onCreate has already called finish(), and onDestroy still lands here.
        val device = presenter.device as? GimbalDevice ?: return
        // One SetRequest is added to this device's general request builder, and buildAndExecSet
        // executes it.
        val requester = Gimbal.getInstance().getRequesterProvider(device).generalRequestBuilder
        val bleSetting = BleSetting()
        bleSetting.type = 4
        bleSetting.isConnecting = isConnecting
        requester.addRequest(SetRequest(144, bleSetting))
        requester.buildAndExecSet()
    }


    /**
     * 模拟蓝牙状态变化：将同一状态连续传入四次
     */
    private fun simulateBleStateChanges(bleRemoteState: Int) {
        // After the first call, currentState equals the given state, so the next three calls match
        // no toast branch; a change such as 2 then 1 acts once.
        onBleStateReceived(bleRemoteState)
        onBleStateReceived(bleRemoteState)
        onBleStateReceived(bleRemoteState)
        onBleStateReceived(bleRemoteState)
    }

    private fun onBleStateReceived(state: Int) {
        // Only a transition out of state 2 acts: 2 then 0 reports failure and 2 then 1 reports
        // success, and both finish. For example, states 2 and 1 arriving in that order give the
        // success toast.
        if (currentState == 0) {
        } else if (currentState == 2) {
            // 配对中，有两种状态变化
            if(state == 0){
                ToastUtils.showShort("遥控器配对失败")
                finish()
            }else if(state == 1){
                ToastUtils.showShort("遥控器配对成功")
                finish()
            }
        }
        currentState = state //更新状态
    }


    /**
     * No loading indicator is shown here; both loading hooks are left empty.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun exit() {
        finish()
    }

}
