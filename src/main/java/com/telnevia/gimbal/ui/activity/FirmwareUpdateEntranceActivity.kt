/*
 * Lists the firmware types a connected gimbal device can update, shows each one's local version
 * and whether a newer one exists, and passes the chosen type to the presenter. The presenter
 * drives the screen through the view callbacks. onDataSetChange supplies the types, which are
 * expanded into rows. The loading, progress and prompt callbacks reuse one dialog. The jump
 * callbacks open an update screen with the firmware info serialized as extras. Launching with a
 * parseable "type" extra switches to auto mode: the presenter gets the type directly, and the
 * screen closes itself once it hands off, confirms the newest version, or the user cancels a
 * failed download.
 */
package com.telnevia.gimbal.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder
import cn.wandersnail.widget.textview.RoundTextView
import com.alibaba.fastjson.JSONObject
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.FirmwareUpdateEntranceContract
import com.telnevia.gimbal.databinding.ActivityListViewWithTitlebarBinding
import com.telnevia.gimbal.presenter.FirmwareUpdateEntrancePresenter
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware
import android.widget.TextView

class FirmwareUpdateEntranceActivity : TitleBarInitMvpActivity<FirmwareUpdateEntranceContract.View,
        FirmwareUpdateEntranceContract.Presenter, ActivityListViewWithTitlebarBinding>(),
    FirmwareUpdateEntranceContract.View {
    /**
     * Created in onCreate and refilled wholesale by onDataSetChange; rows are ItemData in display
     * order.
     */
    private var firmwareAdapter: BaseListAdapter<ItemData>? = null
    /**
     * One dialog is shared by loading, querying and download progress, so hideLoading dismisses
     * whichever text is showing.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Set true only in onCreate when a launch type was parsed; it makes jumpToUpdate,
     * showNewestPrompt and the cancel path of showDownloadFailed finish the activity.
     */
    private var isAutoUpdate = false

    /**
     * isSubItem selects the sub-entry layout (view type 1). subItemTitle is "" for main rows and
     * an edition label for sub rows; the click handler compares it to the enhanced_edition string
     * to pick the edition flag passed to prepare.
     */
    class ItemData(val ft: Firmware.Type, val isSubItem: Boolean, val subItemTitle: String)

    override fun configParameter(parameter: BaseActivity.Parameter) {}
    override fun createPresenter() = FirmwareUpdateEntrancePresenter(this)
    /**
     * Clears any earlier querying or progress text so a plain spinner is shown.
     */
    override fun showLoading() {
        loadDialog?.setText("")
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun getViewBindingClass() = ActivityListViewWithTitlebarBinding::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar(binding.titleBar)
        binding.titleBar.setTitle(R.string.firmware_upgrade)
        loadDialog = LoadDialog(this)
        firmwareAdapter = object : BaseListAdapter<ItemData>(this) {
            // Adds one to the base adapter's count to make room for view type 1 (sub rows) beside
            // type 0 (main rows).
            override fun getViewTypeCount() = super.getViewTypeCount() + 1
            override fun getItemViewType(position: Int) = if (getItem(position).isSubItem) 1 else 0
            override fun createViewHolder(position: Int): BaseViewHolder<ItemData> {
                return if (getItemViewType(position) == 0) {
                    object : InflatedViewHolder<ItemData>(context, R.layout.item_firmware_update_entrance) {
                        private val tvName = getView<TextView>(R.id.tvName)
                        private val tvValue = getView<TextView>(R.id.tvValue)
                        private val tvDesc = getView<TextView>(R.id.tvDesc)
                        private val newView = getView<RoundTextView>(R.id.newView)


                        override fun onBind(item: ItemData, position: Int) {
                            // With no device from the presenter, binding returns before any view
                            // in the row is set.
                            val dev = presenter.device ?: return
                            // Series 10 devices name rows by enum constant, and types not listed
                            // get an empty name. Other devices name rows by ordinal below.
                            if (dev.properties.series == 10) {
                                Logger.e("13222222111151112", "................ " + item.ft)
                                Logger.e(
                                    "13222222111151112",
                                    "................ " + Gimbal.getInstance().getCache(dev).device
                                        .properties.firmwareProperty.isUpdateSupported(Firmware.Type.AI_MODULE)
                                )
                                tvName.text = when (item.ft) {
                                    Firmware.Type.AI_MODULE -> getString(com.telnevia.gimbal.R.string.tv_ai_module_firmware_upgrade)
                                    Firmware.Type.HANDLE_BLE -> getString(com.telnevia.gimbal.R.string.tv_handle_ble)
                                    Firmware.Type.BLE_REMOTE -> getString(com.telnevia.gimbal.R.string.tv_bluetooth_remote_controller_upgrade)
                                    Firmware.Type.BLUETOOTH -> getString(com.telnevia.gimbal.R.string.bluetooth_baord_upgrade)
                                    Firmware.Type.FOCUS_FOLLOWER -> getString(com.telnevia.gimbal.R.string.update_focus_motor_firmware)
                                    Firmware.Type.GIMBAL -> getString(com.telnevia.gimbal.R.string.update_motor_firmware)
                                    Firmware.Type.USB_HUB -> getString(com.telnevia.gimbal.R.string.gimbal_upgrade)
                                    Firmware.Type.REMOTE -> getString(com.telnevia.gimbal.R.string.update_handle)
                                    Firmware.Type.REMOTE_FONT_LIB -> getString(com.telnevia.gimbal.R.string.remote_language_package_upgrade)
                                    else -> ""
                                }
                            } else {
                                Logger.e("13222222111151112", "................ " + item.ft)
                                // Branches keyed by Firmware.Type ordinal
                                tvName.text = when (item.ft.ordinal) {
                                    0, 9 -> getString(com.telnevia.gimbal.R.string.gimbal_upgrade)
                                    1 -> getString(com.telnevia.gimbal.R.string.gallery_upgrade)
                                    5 -> getString(com.telnevia.gimbal.R.string.bluetooth_baord_upgrade)
                                    8 -> getString(com.telnevia.gimbal.R.string.usb_hub_upgrade)
                                    14 -> ""
                                    15 -> getString(com.telnevia.gimbal.R.string.tv_bluetooth_remote_controller_upgrade)
                                    else -> getString(com.telnevia.gimbal.R.string.keyboard_upgrade)
                                }
                            }
                            // Versions come from a module-wide map keyed by type. DUAL_CHIP_GIMBAL
                            // borrows the GIMBAL entry when it has none of its own.
                            var version = GimbalModule.getInstance().firmwareVersions[item.ft]
                            if (item.ft == Firmware.Type.DUAL_CHIP_GIMBAL && version == null) {
                                version = GimbalModule.getInstance().firmwareVersions[Firmware.Type.GIMBAL]
                            }
                            if (version != null) {
                                // A local version "1.2.3" shows as "V 1.2.3"; an empty local
                                // version leaves the text blank.
                                tvValue.text = if (version.local.isNotEmpty()) {
                                    "V ${version.local}"
                                } else ""
                                // INVISIBLE keeps both views' space, so the version text and the
                                // new-version badge swap in the same slot. With no version entry
                                // at all, both stay hidden.
                                if (version.latest()) {
                                    tvValue.visibility = View.VISIBLE
                                    newView.visibility = View.INVISIBLE
                                } else {
                                    tvValue.visibility = View.INVISIBLE
                                    newView.visibility = View.VISIBLE
                                    newView.updateBackground()
                                }

                            } else {
                                tvValue.visibility = View.INVISIBLE
                                newView.visibility = View.INVISIBLE
                            }
                            // The description is set from the presenter whether or not a version
                            // was found.
                            tvDesc.text = presenter.getDescription(item.ft)
                        }
                    }
                } else {
                    object : InflatedViewHolder<ItemData>(context, R.layout.item_ota_sub_entry) {
                        private val tvTitle = getView<TextView>(R.id.tvTitle)
                        override fun onBind(item: ItemData, position: Int) {
                            tvTitle.text = item.subItemTitle
                            // The check mark goes on the sub row matching the device's current
                            // firmware: enhanced when isCustomizedFirmware is true, general
                            // otherwise. The other row has its drawable cleared explicitly.
                            if (item.subItemTitle == getString(R.string.enhanced_edition) && GimbalUtils.isCustomizedFirmware(presenter.device)
                                || item.subItemTitle == getString(R.string.general_edition) && !GimbalUtils.isCustomizedFirmware(presenter.device)
                            ) {
                                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.g_sure, 0)
                            } else {
                                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            }
                        }
                    }
                }
            }
        }
        binding.lv.setAdapter(firmwareAdapter)
        binding.lv.setOnItemClickListener { _, _, position, _ ->
            val item = firmwareAdapter?.getItem(position)!!
            // A main KEYBOARD row that has edition sub rows only shows a hint, so the update must
            // start from a sub row. Main rows have an empty subItemTitle, so they always pass
            // false as the enhanced flag.
            if (!item.isSubItem && item.ft == Firmware.Type.KEYBOARD && GimbalUtils.hasEnhancedEdition(presenter.device)) {
                ToastUtils.showShort(R.string.click_the_sub_item)
            } else {
                presenter.prepare(item.ft, item.subItemTitle == getString(R.string.enhanced_edition))
            }
        }
        // Reads the type with a default of -1. Auto mode is entered only when parseType returns a
        // non-null type, and the device extra, which may be null, is passed along with it.
        val type = Firmware.parseType(intent.getIntExtra("type", -1))
        val device = intent.getParcelableExtra<BleDevice>("device")
        if (type != null) {
            isAutoUpdate = true
            presenter.setAutoUpdate(device, type)
        }
    }

    /**
     * Rebuilds all rows on each call. AI_MODULE is dropped for model "X10". A KEYBOARD with an
     * enhanced edition gets a general and then an enhanced sub row under its main row. For
     * example, [GIMBAL, KEYBOARD] with an enhanced edition yields four rows: GIMBAL, KEYBOARD,
     * KEYBOARD/general and KEYBOARD/enhanced.
     */
    override fun onDataSetChange(items: List<Firmware.Type>) {
        val list: MutableList<ItemData> = ArrayList()
        Logger.e("56413106130321313", "item  = $items")
        for (i in items) {
            if(i == Firmware.Type.AI_MODULE && presenter.device?.properties?.model == "X10"){
                continue
            }
            list.add(ItemData(i, false, ""))
            if (i == Firmware.Type.KEYBOARD && GimbalUtils.hasEnhancedEdition(presenter.device)) {
                list.add(ItemData(i, true, getString(R.string.general_edition)))
                list.add(ItemData(i, true, getString(R.string.enhanced_edition)))
            }
        }
        firmwareAdapter?.refresh(list)
    }

    override fun jumpToSendFileUpdate(info: FileVerInfo.Cell, versionName: String, type: Firmware.Type, path: String) {
        Logger.e("8415851512171214116162456", "jumpToSendFileUpdate   versionName = $versionName")
        Logger.e("8415851512171214116162456", "jumpToSendFileUpdate   path = $path")
        jumpToUpdate(info, versionName, type, path)
    }

    /**
     * Serves both update routes. update_mode is 0 when a local file path is given and 1 when path
     * is null (the URL route), and "path" is only added in the first case. info travels as a
     * fastjson string.
     */
    private fun jumpToUpdate(info: FileVerInfo.Cell, versionName: String, type: Firmware.Type, path: String?) {
        val intent = Intent(this, FirmwareUpdateActivity::class.java)
        intent.putExtra("type", type.value)
        intent.putExtra("info", JSONObject.toJSONString(info))
        intent.putExtra("version_name", versionName)
        intent.putExtra("update_mode", if (path == null) 1 else 0)
        if (path != null) {
            intent.putExtra("path", path)
        }
        val device = presenter.device
        if (device != null) {
            // The cast selects the Parcelable overload of putExtra. The device extra is omitted
            // when the presenter holds none.
            intent.putExtra("device", device as Parcelable)
        }
        startActivity(intent)
        // In auto mode this screen finishes right after starting the update screen, so it is not
        // left beneath it.
        if (isAutoUpdate) {
            finish()
        }
    }

    override fun jumpToSendUrlUpdate(info: FileVerInfo.Cell, versionName: String, type: Firmware.Type) {
        jumpToUpdate(info, versionName, type, null)
    }

    /**
     * OK closes the screen only in auto mode; in manual mode the list stays open.
     */
    override fun showNewestPrompt() {
        DefaultAlertDialog(this).setMessage(R.string.current_version_new)
            .setPositiveButton(android.R.string.ok) {
                if (isAutoUpdate) {
                    finish()
                }
            }.show()
    }

    /**
     * Closes the screen in both modes, since nothing here can work without the link.
     */
    override fun onGimbalDisconnected() {
        ToastUtils.showShort(R.string.msg_bt_disconnected)
        finish()
    }

    override fun showDownloadingFirmware() {
        loadDialog?.setText(R.string.downfireware)
        loadDialog?.show()
    }

    /**
     * The dialog text is the label followed by the number and a percent sign, e.g. 45 shows the
     * label then "45%"; show is called again on each update.
     */
    override fun updateDownloadProgress(progress: Int) {
        loadDialog?.setText(getString(R.string.downfireware) + progress + "%")
        loadDialog?.show()
    }

    override fun showReadingFirmwareVersion() {
        loadDialog?.setText(R.string.querying)
        loadDialog?.show()
    }

    /**
     * Unlike jumpToUpdate, this route sends no type, mode or device extras and does not finish in
     * auto mode.
     */
    override fun jumpToActionsBleOtaUpdate(info: FileVerInfo.Cell, versionName: String, path: String) {
        val intent = Intent(this, ActionsOtaActivity::class.java)
        intent.putExtra("info", JSONObject.toJSONString(info))
        intent.putExtra("version_name", versionName)
        intent.putExtra("path", path)
        startActivity(intent)
    }

    /**
     * Cancel tells the presenter to stop preparing and closes the screen in auto mode. Download
     * only asks the presenter to retry, and the loading and progress dialogs come back through its
     * callbacks.
     */
    override fun showDownloadFailed() {
        DefaultAlertDialog(this).setMessage(R.string.download_fail_if_redown)
            .setNegativeButton(android.R.string.cancel) {
                presenter.cancelPreparing()
                if (isAutoUpdate) {
                    finish()
                }
            }.setPositiveButton(R.string.download) {
                presenter.redownload()
            }.show()
    }
}
