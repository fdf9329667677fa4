/*
 * Switches a gimbal app's main screen between a scan page and a connected page, based on the
 * current BLE device and on whether Bluetooth is on. Lifecycle start and connection events both
 * lead to choosing a page. navigation then picks a destination screen from the device's model and
 * category and, for some models, from the cached USB camera state. String actions arrive over
 * EventBus on the main thread while the view is attached, and the presenter posts START_SCAN back
 * to ask for a scan. Once a device connects, the presenter may send a time setting and starts a
 * firmware check that reports its result to the view.
 */
package com.telnevia.gimbal.presenter

import androidx.lifecycle.LifecycleOwner

import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.GimbalMainContract
import com.telnevia.gimbal.model.fw.FWVersionCheckerFactory
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.data.CTSSetting
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.SetRequest

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GimbalMainPresenter(view: GimbalMainContract.View) : BaseScanPresenter<GimbalMainContract.View, IModel>(view, null), GimbalMainContract.Presenter {
    override fun onStart(owner: LifecycleOwner) {
        // Runs BaseScanPresenter's onStart before any page is chosen.
        super<BaseScanPresenter>.onStart(owner)
        // Copying the property to a local lets the null check smart-cast it for the lines below.
        val device = device
        // If connected, the connected page is shown. If Bluetooth is on, the scan page is shown
        // and a scan is requested. If Bluetooth is off, the scan page is shown already set to no
        // device found. relayoutViews runs after every branch.
        if (device != null && device.isConnected) {
            view?.showConnectedPage(false, device.properties)
        } else if (EasyBLE.getInstance().isBluetoothOn) {
            view?.showScanPage(false)
            EventBus.getDefault().post("com.telnevia.gimbal.START_SCAN")
        } else {
            view?.showScanPage(false)
            view?.updateStateToNoDeviceFound()
        }
        view?.relayoutViews()
    }

    override fun navigation() {
        val device = device
        if (device != null && device.isConnected) {
            // The connected page is shown even when the page is stopped or hidden. Only the jump
            // to another screen waits for those checks and for canJump.
            view?.showConnectedPage(false, device.properties)
            if (!isPageStopped && view?.isPageVisible() == true) {
                if (view?.canJump() == true) {
                    val properties = device.properties
                    if (properties.model == "SCORP_Mini") {
                        // The cache or its state may be null, and then no flag counts as true. For
                        // example, with a null cache the code jumps to the camera page. With
                        // goproConnected true it jumps to the joystick page.
                        val cameraState = cache?.usbCameraConnectionState
                        if (cameraState?.usbConnected == true || cameraState?.sonyInterfaceWayConnected == true || cameraState?.goproConnected == true) {
                            view?.jumpToJoystickPage()
                        } else {
                            view?.jumpToCameraPage()
                        }
                    } else if (properties.model == "SCORP_Mini2" || properties.model == "SCORP_Mini3" || properties.model == "SCORP_M2P" || properties.model == "SCORP_M3P") {
                        val cameraState = cache?.usbCameraConnectionState
                        if (cameraState?.usbConnected == true || cameraState?.sonyInterfaceWayConnected == true || cameraState?.goproConnected == true) {
                            view?.jumpToJoystickPage()
                        } else {
                            view?.jumpToCameraPage()
                        }
                    } else if (properties.category == 4) {
                        if (properties.model == "REMOTE" || properties.model == "MVG_REMOT" || properties.model == "FA14" || properties.model == "FA14Beta") {
                            view?.jumpToRemoteControlPage()
                        }
                    } else if (properties.category == 2 || properties.category == 3) {
                        view?.jumpToJoystickPage()
                    } else {
                        view?.jumpToCameraPage()
                    }
                }
            }
        } else if (EasyBLE.getInstance().isBluetoothOn) {
            view?.showScanPage(true)
            EventBus.getDefault().post("com.telnevia.gimbal.START_SCAN")
        }
    }

    override fun onAttachView() {
        super.onAttachView()
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachView() {
        super.onDetachView()
        EventBus.getDefault().unregister(this)
    }
    private fun setCTS(type: Int) {
        val ctsSetting = CTSSetting(type)
        // The time is sent in whole seconds. For example, 12345678 ms becomes 12345.
        ctsSetting.time = System.currentTimeMillis() / 1000
        // The request goes to BleManager.latestDevice, not to this presenter's device property.
        val device = BleManager.latestDevice
        val provider = Gimbal.getInstance().getRequesterProvider(device)
        val builder: GeneralParamsRequesterBuilder = provider.generalRequestBuilder

        builder.addRequest(SetRequest(150, ctsSetting))
        builder.buildAndExecSet()
    }
    /**
     * Every String posted to the default EventBus reaches this method. START_SCAN, which this
     * class posts itself, matches no branch and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGimbalEvent(action: String) {
        when (action) {
            "com.telnevia.gimbal.ON_SCAN_START" -> {
                if (view?.isScanPageVisible() == true) {
                    var s: String =
                        " 999  3    222222222222222222   getView()?.isScanPageVisible() = " + view?.isScanPageVisible() + " "
                    Logger.e(
                        "升级调试",
                        s
                    )
                    // Each new scan clears the earlier firmware check result before the scanning
                    // state is shown.
                    view?.onFirmwareCheckResult(false)
                    view?.updateStateToScanning()
                }
            }
            "com.telnevia.gimbal.ON_DEVICE_DISCOVERED" -> {
                if (view?.isScanPageVisible() == true) {
                    view?.updateStateToSelectDevice()
                }
            }

            "com.telnevia.gimbal.CONNECTION_COMPLETED" -> {
                // 连接完成可能会在前一页面，检查一下是否要自动跳转
                val device1 = device
                var s: String =
                    " 999  3    11111111111111   device?.isConnected = " + device1?.isConnected + " "
                Logger.e(
                    "升级调试",
                    s
                )
                if (device1 != null) {
                    // A VB4 device gets CTS type 1 whenever a device is present, even before the
                    // isConnected check below.
                    if (device1.properties.model == "VB4") {
                        setCTS(1)
                    }
                }
                if (device1?.isConnected == true) {
                    // The state is updated before navigation, so the connected state is in place
                    // before any jump.
                    view?.updateStateToConnected()
                    navigation()
                    s = " 5464645611111111111111111111111111111111111111   device = " + device1 + " "
                    Logger.e("升级调试", s)
                    val checker = FWVersionCheckerFactory.getChecker(device1)

                    // Only this callback sets the firmware result to true. When it runs is up to
                    // the checker.
                    checker.check {
                        var s: String = " 88521649116666666666666666666666666666 "
                        Logger.e("升级调试", s)
                        view?.onFirmwareCheckResult(true)
                    }

                } else {
                    // When the connection did not succeed, and the page is not stopped, the view
                    // goes back to the scan page and a new scan is requested.
                    if (!isPageStopped) {
                        view?.onFirmwareCheckResult(false)
                        view?.showScanPage(true)
                        EventBus.getDefault().post("com.telnevia.gimbal.START_SCAN")
                    }
                }
            }

            "com.telnevia.gimbal.NO_DEVICE_FOUND" -> {
                if (view?.isScanPageVisible() == true) {
                    view?.updateStateToNoDeviceFound()
                }
            }

            "com.telnevia.gimbal.SHOW_SCAN_PAGE" -> {
                if (!isPageStopped) {
                    view?.showScanPage(true)
                }
            }
        }
    }
}
