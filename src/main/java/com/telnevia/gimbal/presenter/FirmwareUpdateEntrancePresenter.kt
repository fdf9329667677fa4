/*
 * Lists the firmware types the connected gimbal can update, reads the current version of the type
 * the user picks, and either ends with a "newest" prompt or asks a FirmwareVersionOperator to look
 * up and fetch a newer file. onAttachView publishes the type list. prepare applies model and
 * version gates, reads the device version (sometimes through a general parameter request) and sets
 * isSupportWifiUpgrade. It then calls onGetResult, which fills versionName and may stop. If it
 * does not stop, queryVersionInfoFromServer builds a product code and calls check.
 * MyUpdateCallback turns the operator's results into view navigation, and onNewest is the shared
 * exit that clears isPrepared.
 */
package com.telnevia.gimbal.presenter

import androidx.lifecycle.LifecycleOwner

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.util.InternalFuncUtils
import com.telnevia.basic.util.Utils
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbal.contract.FirmwareUpdateEntranceContract
import com.telnevia.gimbal.model.FirmwareVersionOperator
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

import java.io.File
import java.util.Locale

/**
 * Acts as its own lifecycle-aware presenter with no model. The device it works on comes from the
 * contract's default device, or from the device handed over through setAutoUpdate when that
 * default is null.
 */
class FirmwareUpdateEntrancePresenter(view: FirmwareUpdateEntranceContract.View) :
    BasePresenter<FirmwareUpdateEntranceContract.View, IModel?>(view, null), TagProvider, FirmwareUpdateEntranceContract.Presenter {

    /**
     * Becomes true only after prepare passes its early version gates. It returns to false in
     * onNewest and cancelPreparing, and onAttachView checks it so that a pending auto update is
     * not prepared twice.
     */
    private var isPrepared: Boolean = false
    /**
     * Set by onStart and cleared by onStop, so a disconnect is only reported to the view while the
     * page is visible.
     */
    private var isPageShowing: Boolean = false
    /**
     * Holds the first entry of the latest check result. redownload and the jump calls in
     * MyUpdateCallback read it, and those jump calls force-unwrap it, so onCheckResult must have
     * stored it first.
     */
    private var fileInfo: FileVerInfo.Cell? = null
    /**
     * Filled by onGetResult from the cached version of the chosen type and passed to the view on
     * every jump. It is "" when no version is cached.
     */
    private var versionName = ""
    /**
     * Consumed once by onAttachView and then cleared, so only the first attach after setAutoUpdate
     * starts preparing.
     */
    private var autoUpdateType: Firmware.Type? = null
    private var autoUpdateDevice: BleDevice? = null
    /**
     * A new operator is created on each prepare and replaces this reference. redownload and the
     * download step in onCheckResult always use whichever operator is current at that moment.
     */
    private var versionChecker: FirmwareVersionOperator? = null
    /**
     * prepare resets this to false, and the version request callbacks set it before they call
     * onGetResult. onGetResult uses it to stop some models, and onCheckResult uses it to pick the
     * URL update over a file download.
     */
    internal var isSupportWifiUpgrade = false

    override val device: BleDevice?
        get() = super<FirmwareUpdateEntranceContract.Presenter>.device ?: autoUpdateDevice

    override fun onStop(owner: LifecycleOwner) {
        super<BasePresenter>.onStop(owner)
        // Works with onStart so the observer can tell whether the page is currently in front.
        isPageShowing = false
    }

    override fun onStart(owner: LifecycleOwner) {
        super<BasePresenter>.onStart(owner)
        isPageShowing = true
    }

    /**
     * Registers for connection events first, then publishes the list, then runs a pending auto
     * update. The list is therefore shown before preparing begins, even for an auto update.
     */
    override fun onAttachView() {
        Gimbal.getInstance().registerObserver(eventObserver)
        handleSupportUpdateTypeList()
        if (autoUpdateType != null && !isPrepared) {
            // Called with one argument, so otaToCustomizedKb takes the default declared on the
            // contract's prepare. Clearing autoUpdateType afterwards keeps a later re-attach from
            // starting again.
            prepare(autoUpdateType!!)
            autoUpdateType = null
        }
    }

    /**
     * Pairs with onAttachView. The operator is released but the reference is kept, so a later
     * prepare replaces it with a fresh one.
     */
    override fun onDetachView() {
        Gimbal.getInstance().unregisterObserver(eventObserver)
        versionChecker?.release()
    }

    /**
     * Cancels the operator's current work and clears the prepared flag. Any version request
     * already sent keeps its callback.
     */
    override fun cancelPreparing() {
        isPrepared = false
        versionChecker?.cancel()
    }

    /**
     * Has effect only if called before onAttachView, because the type is read there. A null type
     * means no automatic prepare, while the device still serves as the fallback for device.
     */
    override fun setAutoUpdate(device: BleDevice?, type: Firmware.Type?) {
        autoUpdateType = type
        this.autoUpdateDevice = device
    }

    /**
     * The annotations deliver the callback on the main thread, and only a transition to
     * disconnected while the page is showing reaches the view.
     */
    private val eventObserver: EventObserver = object : EventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onConnectionStateChanged(device: Device) {
            if (device.isDisconnected && isPageShowing) {
                this@FirmwareUpdateEntrancePresenter.view?.onGimbalDisconnected()
            }
        }
    }

    /**
     * Builds the ordered list of updatable types and publishes it with onDataSetChange. When
     * device is null nothing is published. Remote-control models and the two models checked next
     * return fixed lists early. Multi-firmware keyboards hand the work to
     * handleMultiCameraFirmware, possibly after an asynchronous read.
     */
    private fun handleSupportUpdateTypeList() {
        val dataList = arrayListOf<Firmware.Type>()
        val device = this@FirmwareUpdateEntrancePresenter.device
        if (device != null) {
            // The cast requires the device to be a GimbalDevice. Any other BleDevice throws here.
            val cache =
                Gimbal.getInstance().getCache(device as GimbalDevice)
            //云台升级
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.GIMBAL)) {
                dataList.add(Firmware.Type.GIMBAL)
            } else if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.DUAL_CHIP_GIMBAL)) {
                dataList.add(Firmware.Type.DUAL_CHIP_GIMBAL)
            }

            //判断是遥控器机型
            if (device.properties.model == "REMOTE"
                || device.properties.model == "MVG_REMOT"
            ) {
                dataList.apply {
                    add(Firmware.Type.REMOTE)
                    add(Firmware.Type.BLUETOOTH)
                }
                view?.onDataSetChange(dataList)
                return
            }

            // These models likewise get a single fixed entry after any gimbal entry, and all the
            // per-type checks below are skipped.
            if (device.properties.model == "FA14" || device.properties.model == "FA14Beta") {
                dataList.add(Firmware.Type.BLE_REMOTE)
                view?.onDataSetChange(dataList)
                return
            }

            //相机
            if (device.properties.firmwareProperty.isKeyboardMultiFirmware) {
                // The keyboard firmware type must be known before the camera entry can be chosen,
                // so it is read first with top priority. In that case the list is published from
                // the request's callback; on failure the camera entry falls back to SONY.
                if (cache.keyboardFirmwareType == null) {
                    view?.showLoading()
                    //先读取键盘固件类型
                    val generalRequester =
                        Gimbal.getInstance().getRequesterProvider(device).generalRequestBuilder
                    generalRequester.addRequest(GetRequest(58))
                    // Both callbacks below do the same two steps, so the view always gets a list
                    // and loading always ends, whether or not the read succeeds.
                    generalRequester.setPriority(Int.MAX_VALUE)
                    generalRequester.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                        override fun onSuccess(events: List<ResponseEvent>) {
                            // The response events are ignored. handleMultiCameraFirmware reads
                            // keyboardFirmwareType from the cache again, so the camera entry
                            // reflects whatever the cache holds when this callback runs.
                            handleMultiCameraFirmware(device, dataList)
                            view?.hideLoading()
                        }

                        override fun onFail(msg: List<ResponseEvent>?) {
                            handleMultiCameraFirmware(device, dataList)
                            view?.hideLoading()
                        }
                    })
                    generalRequester.buildAndExecGet()
                } else {
                    // The type is already cached, so the list is built and published at once, with
                    // no loading indicator.
                    handleMultiCameraFirmware(device, dataList)
                }
                return
            }

            //键盘
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.KEYBOARD)) {
                dataList.add(Firmware.Type.KEYBOARD)
            }
            //蓝牙
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.BLUETOOTH)) {
                dataList.add(Firmware.Type.BLUETOOTH)
            }
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.ICON_LIBRARY)) {
                dataList.add(Firmware.Type.ICON_LIBRARY)
            }
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.USB_HUB)) {
                dataList.add(Firmware.Type.USB_HUB)
            }
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.FOCUS_FOLLOWER)) {
                dataList.add(Firmware.Type.FOCUS_FOLLOWER)
            }
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.REMOTE)) {
                dataList.add(Firmware.Type.REMOTE)
            }
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.AI_MODULE)) {
                dataList.add(Firmware.Type.AI_MODULE)
            }
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.BLE_REMOTE)) {
                Logger.e("56413106130321313","***  =  "+device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.BLE_REMOTE))
                dataList.add(Firmware.Type.BLE_REMOTE)
            }
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.HANDLE_BLE)) {
                dataList.add(Firmware.Type.HANDLE_BLE)
            }
            // The font library needs both support and a cached version. If no version has been
            // read yet, it is left out even when supported.
            if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.REMOTE_FONT_LIB)) {
                if (cache.getFirmwareVersion(Firmware.Type.REMOTE_FONT_LIB) != null) {
                    dataList.add(Firmware.Type.REMOTE_FONT_LIB)
                }
            }
            view?.onDataSetChange(dataList)
        }
    }

    /**
     * 处理multi-camera的固件
     */
    private fun handleMultiCameraFirmware(
        device: BleDevice,
        dataList: ArrayList<Firmware.Type>
    ) {
        val cache =
            Gimbal.getInstance().getCache(device as GimbalDevice)
        when (cache.keyboardFirmwareType ?: Firmware.Type.SONY) {
            Firmware.Type.PANASONIC -> {
                dataList.add(Firmware.Type.PANASONIC)
            }
            Firmware.Type.CANON -> {
                dataList.add(Firmware.Type.CANON)
            }
            else -> {
                dataList.add(Firmware.Type.SONY)
            }
        }
        if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.BLUETOOTH)) {
            dataList.add(Firmware.Type.BLUETOOTH)
        }
        if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.ICON_LIBRARY)) {
            dataList.add(Firmware.Type.ICON_LIBRARY)
        }
        if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.USB_HUB)) {
            dataList.add(Firmware.Type.USB_HUB)
        }
        view?.onDataSetChange(dataList)
    }

    /**
     * Runs the steps before a version check. Model gates based on cached versions can end at
     * onNewest straight away. Otherwise it builds the operator, shows the reading state and starts
     * an asynchronous read whose callbacks decide isSupportWifiUpgrade and continue in
     * onGetResult. Nothing happens when device is null.
     */
    override fun prepare(type: Firmware.Type, otaToCustomizedKb: Boolean) {
        this@FirmwareUpdateEntrancePresenter.device?.apply {
            val cache =
                Gimbal.getInstance().getCache(this as GimbalDevice)

            // These are cached values read before any new request, so the gates below use whatever
            // was cached earlier.
            val currentGimbalFirmwareVersion = cache.getFirmwareVersion(Firmware.Type.GIMBAL)
            val currentBleFirmwareVersion = cache.getFirmwareVersion(Firmware.Type.BLUETOOTH)
            val currentKeyboardFirmwareVersion = cache.getFirmwareVersion(Firmware.Type.KEYBOARD)
            // For dual-chip updates on two models, a missing gimbal version or a code under that
            // model's threshold stops the flow. With the first threshold, code 1999 stops and 2000
            // continues.
            if (type == Firmware.Type.DUAL_CHIP_GIMBAL) {
                if (this.properties.model == "AK2000S") {
                    if (currentGimbalFirmwareVersion == null
                        || currentGimbalFirmwareVersion.versionCode() < 2000
                    ) {
                        Logger.e("13222222111151112", "onNewest  08")
                        onNewest()
                        return
                    }
                } else if (this.properties.model == "G6Max") {
                    if (currentGimbalFirmwareVersion == null
                        || currentGimbalFirmwareVersion.versionCode() < 1006
                    ) {
                        Logger.e("13222222111151112", "onNewest  09")
                        onNewest()
                        return
                    }
                }
            }

            // This gate applies to this model whatever type was requested. A missing gimbal,
            // Bluetooth or keyboard version, or any of them with code exactly 100, stops the flow.
            if (this.properties.model == "Vimble2A"
                && (currentGimbalFirmwareVersion == null
                        || currentBleFirmwareVersion == null
                        || currentKeyboardFirmwareVersion == null
                        || currentGimbalFirmwareVersion.versionCode() == 100
                        || currentBleFirmwareVersion.versionCode() == 100
                        || currentKeyboardFirmwareVersion.versionCode() == 100)
            ) {
                Logger.e("13222222111151112", "onNewest  10")
                onNewest()
                return
            }

            // A missing version becomes -1, which lies outside 1..1048, so the flow continues.
            // Code 1048 stops, while 1049 continues.
            if (type == Firmware.Type.GIMBAL && this.properties.model == "PocketV") {
                val id = currentGimbalFirmwareVersion?.versionCode() ?: -1
                if (id in 1..1048) {
                    Logger.e("13222222111151112", "onNewest  11")
                    onNewest()
                    return
                }
            }
            isPrepared = true
            Logger.e("51511151511510101000","  device = " +"$this" + "  ,  " + getType(this, type, otaToCustomizedKb) + "  ,  " + MyUpdateCallback(this,type) + " ")
            // getType turns the type into the string the operator receives, and a new
            // MyUpdateCallback captures this device and type.
            versionChecker =
                FirmwareVersionOperator(
                    this,
                    type,
                    getType(this, type, otaToCustomizedKb),
                    MyUpdateCallback(this,type)
                )
            view?.showReadingFirmwareVersion()
            // Cleared before the read so that a value from an earlier prepare cannot affect this
            // one.
            isSupportWifiUpgrade = false
            val requesterProvider = Gimbal.getInstance().getRequesterProvider(this as GimbalDevice)
            // For gimbal updates on this model, Wi-Fi support depends only on whether the general
            // request succeeds. The response content is not examined.
            if (type == Firmware.Type.GIMBAL && "WG2X" == this.properties.model) {
                val builder = requesterProvider.generalRequestBuilder
                builder.addRequest(GetRequest(35))
                builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                    override fun onSuccess(resps: MutableList<ResponseEvent>) {
                        isSupportWifiUpgrade = true
                        onGetResult(this@apply, type, otaToCustomizedKb)
                    }

                    override fun onFail(resps: MutableList<ResponseEvent>?) {
                        isSupportWifiUpgrade = false
                        onGetResult(this@apply, type, otaToCustomizedKb)
                    }
                })
                builder.buildAndExecGet()
            } else {
                // All other cases read the firmware version directly. The success path decides
                // Wi-Fi support by protocol type: with protocol 2 it compares the update mode for
                // the type against 5, and otherwise it uses the fixed model table below.
                val requester =
                    Gimbal.getInstance().extensionRequesterFactory.getFirmwareVersionRequester(
                        this@apply, type
                    )
                requester.get(
                    false, object : OnGetCallback<FirmwareVersion> {
                        override fun onSuccess(params: FirmwareVersion) {
                            if (2 == this@apply.properties.protocolType) {
                                isSupportWifiUpgrade =
                                    if (this@apply.properties.firmwareProperty.getUpdateMode(type) == 5) true else false
                            } else {
                                // Bluetooth updates count as Wi-Fi capable for three listed
                                // models, and gimbal or dual-chip updates for one model. Every
                                // other type is false.
                                isSupportWifiUpgrade = when (type) {
                                    Firmware.Type.BLUETOOTH -> {
                                        when (this@apply.properties.model) {
                                            "iG6 Plus", "WG2X", "G6 Plus" -> {
                                                true
                                            }
                                            else -> {
                                                false
                                            }
                                        }
                                    }
                                    Firmware.Type.GIMBAL, Firmware.Type.DUAL_CHIP_GIMBAL -> {
                                        when (this@apply.properties.model) {
                                            "WG2X" -> {
                                                true
                                            }
                                            else -> {
                                                false
                                            }
                                        }
                                    }
                                    else -> {
                                        false
                                    }
                                }
                            }
                            onGetResult(this@apply, type, otaToCustomizedKb)
                        }

                        // A failed read still continues to onGetResult, here with update mode 5 or
                        // 4 counting as Wi-Fi capable whatever the protocol type. A read error
                        // therefore never stops the flow by itself.
                        override fun onFail(msg: String) {
                            Logger.e(logTag(), msg)
                            isSupportWifiUpgrade =
                                this@apply.properties.firmwareProperty.getUpdateMode(type) == 5
                                        || this@apply.properties.firmwareProperty.getUpdateMode(type) == 4
                            onGetResult(this@apply, type, otaToCustomizedKb)
                        }
                    })
            }
        }
    }

    /**
     * Sets versionName for the requested type, applies the model gates that need fresh version
     * data, and then calls queryVersionInfoFromServer. currentTypeFirmwareVersion is always the
     * cached KEYBOARD entry, whatever type is.
     */
    internal fun onGetResult(
        received: BleDevice,
        type: Firmware.Type?,
        autoOTAToKeyboard: Boolean
    ) {
        val cache =
            Gimbal.getInstance().getCache(received as GimbalDevice)
        val currentTypeFirmwareVersion = cache.getFirmwareVersion(Firmware.Type.KEYBOARD)
        when (type) {
            Firmware.Type.KEYBOARD, Firmware.Type.PANASONIC, Firmware.Type.CANON, Firmware.Type.SONY -> {
                val currentDevice = this@FirmwareUpdateEntrancePresenter.device
                val properties = currentDevice?.properties

                if (currentDevice != null && properties != null) {
                    // On protocol 2, a multi-firmware keyboard shows the version of the cached
                    // keyboard firmware type whenever that type is set and differs from the
                    // requested one. For example, a request for one camera type while the cache
                    // holds another yields the cached type's version name.
                    if (2 == properties.protocolType) {
                        var realType = type
                        if (received.properties.firmwareProperty.isKeyboardMultiFirmware) {
                            realType =
                                if (cache.keyboardFirmwareType != type && cache.keyboardFirmwareType != null) cache.keyboardFirmwareType else type
                        }
                        // In this branch type matched one of the four listed values, so the
                        // force-unwrap cannot fail. A missing cached version leaves versionName as
                        // "".
                        val firmwareVersion = cache.getFirmwareVersion(realType!!)
                        versionName = firmwareVersion?.versionName() ?: ""
                    } else {
                        versionName = getFinalVersionStr(currentTypeFirmwareVersion)
                    }
                } else {
                    versionName = getFinalVersionStr(currentTypeFirmwareVersion)
                }

                // A keyboard version that is present, integer-valued and below 106 stops here. A
                // missing or non-integer version continues to the server query.
                if (received.properties.model == "G6" || received.properties.model == "iG6") {
                    //小于1.0.1.6,进入时直接提示已经是最新版本
                    if (currentTypeFirmwareVersion != null && currentTypeFirmwareVersion.isInt) {
                        if (currentTypeFirmwareVersion.versionCode() < 106) {
                            Logger.e("13222222111151112", "onNewest  07")
                            onNewest()
                            return
                        }
                    }
                }
            }
            Firmware.Type.GIMBAL, Firmware.Type.DUAL_CHIP_GIMBAL -> {
                Logger.e("8415851512171214116162456", "type  === $type")
                // versionName always comes from the GIMBAL cache entry, even for dual-chip
                // updates.
                versionName = getFinalVersionStr(cache.getFirmwareVersion(Firmware.Type.GIMBAL))
                Logger.e("8415851512171214116162456", "  device = " +"$received" + "  ,  " + getFinalVersionStr(cache.getFirmwareVersion(type!!)) + "  ,  " + getFinalVersionStr(currentTypeFirmwareVersion) + " ")
                Logger.e("8415851512171214116162456", "versionName  === $versionName")
                // The first pair of models stops unless the gimbal uses the new underlying
                // firmware or internal functions are enabled. The second pair stops on an integer
                // keyboard version below 107. The last model stops when isSupportWifiUpgrade is
                // false, which prepare has already set from its request outcome.
                when (received.properties.model) {
                    "iG6 Plus", "G6 Plus" -> {
                        if (!GimbalUtils.isGimbalNewUnderlying(received) && !InternalFuncUtils.isInternalFuncEnabled()) {
                            Logger.e("13222222111151112", "onNewest  03")
                            onNewest()
                            return
                        }
                    }
                    "G6", "iG6" -> {
                        //小于1.0.1.7,进入时直接提示已经是最新版本
                        if (currentTypeFirmwareVersion != null && currentTypeFirmwareVersion.isInt) {
                            if (currentTypeFirmwareVersion.versionCode() < 107) {
                                Logger.e("13222222111151112", "onNewest  04")
                                onNewest()
                                return
                            }
                        }
                    }
                    "WG2X" -> {
                        if (!isSupportWifiUpgrade) {
                            Logger.e("13222222111151112", "onNewest  05")
                            onNewest()
                            return
                        }
                    }
                }
            }
            // For these three models a Bluetooth update goes on only when prepare found Wi-Fi
            // upgrade support. Any other model always continues.
            Firmware.Type.BLUETOOTH -> {
                versionName = getFinalVersionStr(cache.getFirmwareVersion(Firmware.Type.BLUETOOTH))
                Logger.e("8415851512171214116162456", "versionName  = $versionName")
                when (received.properties?.model) {
                    "iG6 Plus", "WG2X", "G6 Plus" -> {
                        if (!isSupportWifiUpgrade) {
                            Logger.e("13222222111151112", "isSupportWifiUpgrade  = $isSupportWifiUpgrade")
                            Logger.e("13222222111151112", "onNewest  06")
                            onNewest()
                            return
                        }
                    }
                }
            }
            else -> {
                // This branch force-unwraps type, so a null type throws here.
                versionName = getFinalVersionStr(cache.getFirmwareVersion(type!!))
            }
        }
        // Reached only when no gate above called onNewest.
        queryVersionInfoFromServer(received, type, autoOTAToKeyboard)
    }

    /**
     * 查询固件版本信息
     */
    private fun queryVersionInfoFromServer(
        device: BleDevice,
        type: Firmware.Type?,
        autoOTAToKeyboard: Boolean
    ) {
        val modelNoSpaces = device.properties?.model?.replace(" ","") ?: ""
        var productCode = modelNoSpaces.uppercase(Locale.ENGLISH)
        Logger.e("13222222111151112", "  queryVersionInfoFromServer  product = $productCode  ")
        var st = getSt(type)
        if (autoOTAToKeyboard) {
            st = GimbalUtils.getKeyboardProductCode(device)
        }
        Logger.e("13222222111151112", "  queryVersionInfoFromServer st = $st  ")
        Logger.e("13222222111151112", "  queryVersionInfoFromServer m = $productCode  ")
        if (productCode == "AK2000C") {
            // When hardwareVersion is null, no suffix is added and the query goes on with the
            // plain product code.
            device.hardwareVersion?.apply {
                if (type == Firmware.Type.KEYBOARD || type == Firmware.Type.PANASONIC || type == Firmware.Type.CANON || type == Firmware.Type.SONY) {
                    // A keyboard value of 3 appends "_KB3". Values 0 and 1 add nothing and
                    // continue, and -1 stops with onNewest.
                    if (this.keyboard > 1) {
                        productCode += "_KB${this.keyboard}"
                    } else if (this.keyboard == -1) {
                        Logger.e("13222222111151112", "onNewest  12")
                        onNewest()
                        return
                    }
                }
                if (type == Firmware.Type.GIMBAL || type == Firmware.Type.DUAL_CHIP_GIMBAL) {
                    // The gimbal value takes precedence. Gimbal 2 with dual-chip 4 gives
                    // "_GIMBAL2", while gimbal 1 with dual-chip 4 gives "_GIMBAL4". The flow stops
                    // only when both are -1.
                    if (this.gimbal > 1 || this.dualChipGimbal > 1) {
                        productCode += "_GIMBAL${if (this.gimbal > 1) this.gimbal else this.dualChipGimbal}"
                    } else if (this.gimbal == -1 && this.dualChipGimbal == -1) {
                        Logger.e("13222222111151112", "onNewest  13")
                        onNewest()
                        return
                    }
                }
                if (type == Firmware.Type.ICON_LIBRARY) {
                    // Follows the same rule as the keyboard suffix: above 1 appends the value, and
                    // -1 stops.
                    if (this.iconLib > 1) {
                        productCode += "_AJBICON${this.iconLib}"
                    } else if (this.iconLib == -1) {
                        Logger.e("13222222111151112", "onNewest  14")
                        onNewest()
                        return
                    }
                }
                if (type == Firmware.Type.USB_HUB) {
                    if (this.usbHub > 1) {
                        productCode += "_USBHUB${this.usbHub}"
                    } else if (this.usbHub == -1) {
                        Logger.e("13222222111151112", "onNewest  15")
                        onNewest()
                        return
                    }
                }
            }
        }
        // Any result other than true, including a null versionChecker, ends with the newest
        // prompt.
        if (versionChecker?.check(productCode, st) != true) {
            Logger.e("13222222111151112", "onNewest  16")
            onNewest()
        }
    }

    /**
     * Shared exit for every "nothing to update" case. It clears isPrepared so a later prepare or
     * auto update can start again, and it hides any loading state before showing the prompt.
     */
    private fun onNewest() {
        Logger.e("13222222111151112", "onNewest  11111111111111111111111111111111111")
        isPrepared = false
        view?.hideLoading()
        view?.showNewestPrompt()
    }

    /**
     * Maps a missing version to "", so versionName is never null.
     */
    private fun getFinalVersionStr(version: FirmwareVersion?): String {
        return version?.versionName() ?: ""
    }

    /**
     * The three camera types map to 2, 1 and 0, and every other type, including null, maps to -1.
     * queryVersionInfoFromServer replaces this value when autoOTAToKeyboard is set.
     */
    private fun getSt(firmwareType: Firmware.Type?): Int {
        return when (firmwareType) {
            Firmware.Type.PANASONIC -> 2
            Firmware.Type.CANON -> 1
            Firmware.Type.SONY -> 0
            else -> -1
        }
    }

    /**
     * Gives the type string that FirmwareVersionOperator receives. Gimbal types choose the "new"
     * variant only for the two listed models running the new underlying firmware. Fixed strings
     * cover Bluetooth, icon library, USB hub and BLE remote. All other types use the customized
     * keyboard string when requested, the plain keyboard string for one model whose keyboard
     * update mode is 0, and "AJB" otherwise.
     */
    private fun getType(
        device: BleDevice,
        firmwareType: Firmware.Type?,
        autoOTAToKeyboard: Boolean
    ): String {
        return when (firmwareType) {
            Firmware.Type.GIMBAL, Firmware.Type.DUAL_CHIP_GIMBAL -> {
                if ((device.properties.model == "G6 Plus" ||
                            device.properties.model == "iG6 Plus") &&
                    GimbalUtils.isGimbalNewUnderlying(device)
                ) {
                    "GIMBALNEW"
                } else {
                    "GIMBAL"
                }
            }
            Firmware.Type.BLUETOOTH -> "LYB"
            Firmware.Type.ICON_LIBRARY -> "AJBICON"
            Firmware.Type.USB_HUB -> "USBHUB"
            Firmware.Type.BLE_REMOTE -> "GENERAL"
            else -> if (autoOTAToKeyboard) {
                "KEYBOARD_CUSTOMIZED"
            } else
                if (device.properties.model == "Vimble2S" && device.properties.firmwareProperty.getUpdateMode(
                        Firmware.Type.KEYBOARD
                    ) == 0
                ) {
                    "KEYBOARD"
                } else {
                    "AJB"
                }
        }
    }

    /**
     * Does nothing until a check has stored fileInfo. It then shows the downloading state and
     * restarts the download through the current operator.
     */
    override fun redownload() {
        if (fileInfo != null) {
            view?.showDownloadingFirmware()
            fileInfo?.let {
                versionChecker?.download(it)
            }
        }
    }

    /**
     * Returns text for the requested type, or "" when there is no device or the model is one of
     * those listed. The language is chosen in this order: simplified Chinese, then traditional
     * Chinese, then English. Within each language, the type, series 7 and camera connection
     * support pick the text.
     */
    override fun getDescription(type: Firmware.Type): String {
        var description = ""
        val device = this@FirmwareUpdateEntrancePresenter.device
            ?: return description
        if (device.properties.model == "SCORP_Mini"
            || device.properties.model == "SCORP_Mini2"
            || device.properties.model == "SCORP_M2P"
            || device.properties.model == "SCORP_MiniP"
            || device.properties.model == "SCORP_M3P"
            || device.properties.model == "SCORP_Mini3"
            || device.properties.model == "JZ_VBPRO"
        ) {
            return description
        }

        when {
            Utils.isSimpleChinese() -> {
                when (type) {
                    Firmware.Type.GIMBAL, Firmware.Type.DUAL_CHIP_GIMBAL -> {
                        description = "升级云台控制，增加新功能和修复功能bug"
                    }
                    Firmware.Type.BLUETOOTH -> {
                        description = "修复蓝牙连接适配性bug"
                        if (device.properties.model != "SPG2") {
                            if (device.properties.model == "WG2X") {
                                description =
                                    "优化按键控制，蓝牙和WIFI连接优化，增加新相机支持，配件支持等"
                            } else {
                                if (device.properties.cameraConnectionProperty.isSupported) {
                                    description = "蓝牙和Wifi连接优化"
                                }
                            }
                        }
                    }
                    Firmware.Type.ICON_LIBRARY -> {
                        // Icon library and USB hub descriptions exist only for series 7, and every
                        // other series returns "".
                        if (device.properties.series == 7) {
                            description = "修复或升级LCD界面显示"
                        }
                    }
                    Firmware.Type.USB_HUB -> {
                        if (device.properties.series == 7) {
                            description = "修复/升级USB线控相机/跟焦器功能，修复相机线控bug"
                        }
                    }
                    else -> {
                        description = if (device.properties.series == 7) {
                            "升级按键/触屏/交互功能，增加更多WIFI可控相机和周边配件支持，修复WIFI控制相机bug"
                        } else {
                            if (device.properties.cameraConnectionProperty.isSupported) {
                                "增加更多WIFI可控相机和周边配件支持，修复WIFI相机控制bug"
                            } else {
                                "优化按键控制，修复功能bug"
                            }
                        }
                    }
                }
            }
            Utils.isTraditionalChinese() -> {
                when (type) {
                    Firmware.Type.GIMBAL, Firmware.Type.DUAL_CHIP_GIMBAL -> {
                        description = "陞級雲台控制，新增新功能和修復功能bug"
                    }
                    Firmware.Type.BLUETOOTH -> {
                        description = "修復藍牙連接適配性bug"
                        if (device.properties.model == "WG2X") {
                            description = "優化按鍵控制，藍牙和WiFi連接優化，新增新相機支持，配件支持等"
                        } else {
                            if (device.properties.cameraConnectionProperty.isSupported) {
                                description = "藍牙和WiFi連接優化"
                            }
                        }
                    }
                    Firmware.Type.ICON_LIBRARY -> {
                        if (device.properties.series == 7) {
                            description = "修復或陞級LCD介面顯示"
                        }
                    }
                    Firmware.Type.USB_HUB -> {
                        if (device.properties.series == 7) {
                            description = "修復/陞級USB線控制機/跟蹤器功能，修復相控機bug"
                        }
                    }
                    else -> {
                        description = if (device.properties.series == 7) {
                            "陞級按鍵/觸控式螢幕/互動功能，新增更多WiFi可控制相機和周邊配件支持，修復WiFi控制相機bug"
                        } else {
                            if (device.properties.cameraConnectionProperty.isSupported) {
                                "新增更多WiFi可控制相機和周邊配件支持，修復WiFi相機控制bug"
                            } else {
                                "優化按鍵控制，修復功能bug"
                            }
                        }
                    }
                }
            }
            else -> {
                when (type) {
                    Firmware.Type.GIMBAL, Firmware.Type.DUAL_CHIP_GIMBAL -> {
                        description = "Update gimbal control functions and fix control bugs."
                    }
                    Firmware.Type.BLUETOOTH -> {
                        // Unlike the Chinese branches, the English Bluetooth text is chosen in a
                        // single expression, so every device gets one of these three strings.
                        description =
                            if (device.properties.model == "WG2X") {
                                "Optimize the keyboard control, Bluetooth and WIFI connection, add more controllable cameras and accessories."
                            } else {
                                if (device.properties.cameraConnectionProperty.isSupported) {
                                    "Optimize Bluetooth and WIFI connection."
                                } else {
                                    "Fix the bugs of Bluetooth connection."
                                }
                            }
                    }
                    Firmware.Type.ICON_LIBRARY -> {
                        if (device.properties.series == 7) {
                            description = "Fix or update the display icon."
                        }
                    }
                    Firmware.Type.USB_HUB -> {
                        if (device.properties.series == 7) {
                            description =
                                "Fix or update the function of camera control by cable and external follow focus. Fix the bugs of cable-control the camera."
                        }
                    }
                    else -> {
                        description = if (device.properties.series == 7) {
                            "Update the interaction between the gimbal and button/touchscreen, add more controllable cameras with WIFI and accessories,fix camera-WIFI control bugs."
                        } else {
                            if (device.properties.cameraConnectionProperty.isSupported) {
                                "Update more controllable cameras with WIFI and more accessories, fix camera-WIFI control bugs."
                            } else {
                                "Optimize the keyboard control and fix functions bugs."
                            }
                        }
                    }
                }
            }
        }
        return description
    }

    /**
     * Captures the device and type of one prepare call. It reads and writes the presenter's shared
     * fields (fileInfo, versionName, isSupportWifiUpgrade, versionChecker) as they stand when each
     * callback runs.
     */
    private inner class MyUpdateCallback(
        private val device: BleDevice,
        private val type: Firmware.Type
    ) : FirmwareVersionOperator.UpdateCallback {
        override fun onCheckResult(
            operator: FirmwareVersionOperator,
            file: File?,
            files: List<FileVerInfo.Cell>
        ) {
            Logger.e("FIRMWARE_DOWNLOAD","9999999999999999   松下固件下载地址: $fileInfo")
            Logger.e("FIRMWARE_DOWNLOAD","9999999999999999   松下固件下载地址: ${fileInfo?.fileSize}")
            Logger.e("FIRMWARE_DOWNLOAD","9999999999999999   松下固件下载地址: ${fileInfo?.version}")
            Logger.e("FIRMWARE_DOWNLOAD","9999999999999999   松下固件下载地址: ${fileInfo?.productName}")
            Logger.e("FIRMWARE_DOWNLOAD","9999999999999999   松下固件下载地址: ${fileInfo?.localPath}")
            // An empty result means no newer firmware. Otherwise the first entry is kept. Wi-Fi
            // capable targets go straight to the URL update, a null file starts a download, and a
            // file that is already available is treated as a finished download.
            if (files.isEmpty()) {
                Logger.e("13222222111151112", "onNewest  02")
                onNewest()
            } else {
                fileInfo = files[0]
                if (isSupportWifiUpgrade) {
                    view?.hideLoading()
                    view?.jumpToSendUrlUpdate(fileInfo!!, versionName, type)
                } else if (file == null) {
                    view?.showDownloadingFirmware()
                    fileInfo?.let {
                        versionChecker?.download(it)
                    }
                } else {
                    onDownloadComplete(operator,file)
                }
            }
        }

        /**
         * Forwards the operator's progress value to the view unchanged.
         */
        override fun onDownloadProgress(operator: FirmwareVersionOperator, progress: Int) {
            view?.updateDownloadProgress(progress)
        }

        /**
         * Relies on fileInfo being set by onCheckResult. Bluetooth updates on one model go to the
         * separate BLE OTA screen without the type, and all others go to the send-file screen with
         * the file's absolute path.
         */
        override fun onDownloadComplete(
            operator: FirmwareVersionOperator,
            file: File
        ) {
            view?.hideLoading()
            if (type == Firmware.Type.BLUETOOTH && device.properties.model == "SPG2") {
                view?.jumpToActionsBleOtaUpdate(fileInfo!!, versionName, file.absolutePath)
            } else {
                view?.jumpToSendFileUpdate(fileInfo!!, versionName, type, file.absolutePath)
            }
        }

        /**
         * Only error codes 5 and 6 are shown as a download failure. Every other code ends at
         * onNewest, so the user sees the newest prompt instead of an error.
         */
        override fun onFail(operator: FirmwareVersionOperator, errorCode: Int) {
            when (errorCode) {
                5, 6 -> {
                    view?.hideLoading()
                    view?.showDownloadFailed()
                }
                else -> {
                    Logger.e("13222222111151112", "onNewest  01")
                    onNewest()
                }
            }
        }
    }
}
