/*
 * Lets the user choose between the phone microphone and Bluetooth SCO input, built on
 * SelectableDialog with one Holder per option. Clicking the Bluetooth row starts BtScoController,
 * and that row is highlighted only when the controller's onSuccess callback arrives. Clicking the
 * phone row highlights it at once and stops SCO. updateViews posts the chosen source on EventBus
 * and repaints every holder, so other listeners hear about each switch. Every click dismisses the
 * dialog.
 */
package com.telnevia.android.camera.bluemic

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.wandersnail.commons.util.ToastUtils
import com.telnevia.android.camera.R
import com.telnevia.android.camera.dialog.SelectableDialog
import com.telnevia.android.camera.entity.EventData
import org.greenrobot.eventbus.EventBus

class ChooseVoiceSrcDialog(activity: Activity) : SelectableDialog<ChooseVoiceSrcDialog.Holder>(activity, R.layout.dialog_voice_phone_bt) {
    private val controller = BtScoController(activity)
    override fun loadHolders() {
        // The phone row gets isVoiceBt false and the Bluetooth row gets true; updateViews picks
        // the highlighted row by this flag.
        holderList.add(Holder(false, view.findViewById(R.id.layoutVoicePhone), view.findViewById(R.id.tvVoicePhone), view.findViewById(R.id.ivVoicePhone)))
        holderList.add(Holder(true, view.findViewById(R.id.layoutVoiceBt), view.findViewById(R.id.tvVoiceBt), view.findViewById(R.id.ivVoiceBt)))
    }

    inner class Holder(
            val isVoiceBt: Boolean,
            override val layout: View,
            val tv: TextView,
            val iv:ImageView
    ) : SelectableDialog.Holder(layout) {

        init {
            this.layout.setOnClickListener {
                if (isVoiceBt) {
                    // The views are not changed here; a failed start only shows a toast through
                    // the callback.
                    controller.start()
                } else {
                    updateViews(false)
                    controller.stop()
                }
                dismiss()
            }
        }
    }

    private fun updateViews(isVoiceBt: Boolean) {
        // Each call announces the selected source as a boolean, with true meaning Bluetooth.
        EventBus.getDefault().post(EventData("com.feiyu.camera.current_voice_src", isVoiceBt))
        for (h in holderList){
            if (h.isVoiceBt == isVoiceBt){
                h.iv.setColorFilter(selectColor)
                h.tv.setTextColor(selectColor)
                h.layout.background =selectedFrame
            }else{
                h.iv.setColorFilter(Color.WHITE)
                h.tv.setTextColor(Color.WHITE)
                h.layout.background =normalFrame
            }
        }
    }

    /**
     * Unlike clicking the row, this path shows no failure toast on an unsupported device, because
     * start is skipped.
     */
    fun startBluetoothSco() {
        if (controller.isSupport()) {
            controller.start()
        }
    }

    fun stopBluetoothSco() {
        EventBus.getDefault().post(EventData("com.feiyu.camera.current_voice_src", false))
        updateViews(false)
        controller.stop()
    }

    fun updateViews() {
        updateViews(controller.isBluetoothScoOn())
    }

    val isBluetoothScoAvailable: Boolean
        get() = controller.isSupport()
    val isBluetoothScoOn: Boolean
        get() = controller.isBluetoothScoOn()

    /**
     * This block runs after controller is initialised above. The views start on the phone option
     * whatever the actual SCO state is, and updateViews() can later bring them in line with the
     * link.
     */
    init {
        controller.callback = object : BtScoController.OperateCallback{
            override fun onSuccess() {
                updateViews(true)
            }

            override fun onFail(e: String) {
                ToastUtils.showShort(R.string.bt_sco_switch_fail)
            }

        }
        updateViews(false)
    }
}
