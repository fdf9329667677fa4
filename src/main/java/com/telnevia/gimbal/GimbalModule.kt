/*
 * Implements the gimbal module that other modules reach through ARouter. On first init it sets up
 * the Gimbal SDK with the BLE communicator, turns on debug logging, configures scanning and starts
 * the state observable. It then compares the router's model constants with the SDK's by reflection
 * and logs any mismatch. Firmware updaters are tracked in a list guarded by the instance lock, and
 * a string event is posted on EventBus when updates start or all of them stop. Most queries and
 * requesters are derived on each access from the latest BLE device, and the controller getters
 * build a new object on every call.
 */
package com.telnevia.gimbal

import android.bluetooth.le.ScanSettings
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SystemUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.BaseApplication
import com.telnevia.gimbal.model.AppStatusPusher
import com.telnevia.gimbal.model.AutoMoveControllerImpl
import com.telnevia.gimbal.model.GimbalEventListener
import com.telnevia.gimbal.model.GimbalPropertiesLoader
import com.telnevia.gimbal.model.GimbalService
import com.telnevia.gimbal.model.GimbalStateObservable
import com.telnevia.gimbal.model.SingleTimeMoveControllerImpl
import com.telnevia.gimbal.model.StoryModeController
import com.telnevia.gimbal.model.TimelapsePhotographyPathService
import com.telnevia.gimbal.model.entity.FirmwareVersions
import com.telnevia.gimbal.ui.fragment.GimbalMainFragment
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleConfig
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.ota.Updater
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.PushRequester
import com.telnevia.lib.gimbal.request.RequesterProvider
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.router.gimbal.IAutoMoveController
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.gimbal.IGimbalService
import com.telnevia.router.gimbal.ISingleTimeMoveController
import com.telnevia.router.gimbal.ITimelapsePhotographyPathService
import com.telnevia.router.gimbal.Model
import com.telnevia.router.gimbal.story.IStoryModeController

import java.io.File
import java.lang.reflect.Field
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * 云台模块接口实现类
 *
 */

class GimbalModule: IGimbalModule {
    companion object{
        fun getInstance(): GimbalModule {
            // The cast fails if the route does not resolve to a GimbalModule.
            return ARouter.getInstance().build("/gimbal/module").navigation() as GimbalModule
        }

        /**
         * Property form of [getInstance] for Kotlin callers that write GimbalModule.instance.
         */
        val instance: GimbalModule
            /**
             * The default JVM getter name would be getInstance(), which clashes with the function
             * above, so the getter is renamed.
             */
            @JvmName("currentInstance") get() = getInstance()
    }

    /**
     * Read and written only inside synchronized(this).
     */
    private val updates = ArrayList<Updater>()
    val firmwareVersions: FirmwareVersions = FirmwareVersions()
    val appStatusPusher = AppStatusPusher.getInstance(this)

    override fun initGimbalModule() {
        // The SDK setup runs only while the BLE communicator is not plugged in, so repeated calls
        // skip it. destroyGimbalModule unplugs the communicator, which lets a later call run the
        // setup again. checkModelClassFile runs on every call.
        if (!Gimbal.getInstance().isCommunicatorPlugged(BleManager.getCommunicator())){
            Gimbal.getInstance().initialize(BaseApplication.getInstance())
            //如果是debug版本，开启日志打印
            if (SystemUtils.isRunInDebug(BaseApplication.getInstance())){
                Gimbal.getInstance().isLogEnabled = true
                // The filter returns false for any message containing one of the listed
                // substrings, so those lines are dropped from the debug log.
                Gimbal.getInstance().logger.setLogFilter { _, msg ->
                    !(msg.contains("A5 5A 00 FF 1E")//过滤掉获取配对列表
                            || msg.contains("A5 5A 03 99")//过滤掉获取功能列表
                            || msg.contains("A5 5A 03 10")//过滤掉心跳包日志
                            || msg.contains("A5 5A 00 10")//过滤掉心跳包日志
                            || msg.contains("A5 5A 02 FF 28")//过滤掉app设备属性推送
                            || msg.contains("A5 5A 00 FF 28")//过滤掉app设备属性推送
                            || msg.contains("A5 5A 01 FF 28")//过滤掉app设备属性推送
                            || msg.contains("A5 5A 09 03 89")//获取云台状态


                            )
            }
                }
            BleManager.plugCommunicatorIntoGimbal()
            (Gimbal.getInstance().config as BleConfig).setAllSearchableWithout("SCORP", "SCORP_PRO", "300XM", "SCORP_C", "Feiyu Pocket 3", "SCORP2","S_Sanal_Tur_Gimbal","SCORP3","SCORP_C2")
            EasyBLE.getInstance().scanConfiguration.apply {
                //需要把蓝牙系统设备配对的状态的设备添加到扫描列表
                acceptSysConnectedDevice = true
                // Low-latency mode trades higher power use for faster scan results.
                scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
            }
            GimbalStateObservable.instance.init()
            // Returns true only for the three listed model names and false for every other device.
            Gimbal.getInstance().setJoystickReverseHandler { device ->
                return@setJoystickReverseHandler (device.properties.model == "TW_SG3_Nano" ||
                        device.properties.model == "MHMOVlog2" ||
                        device.properties.model == "PocketV2")
            }
        }
        checkModelClassFile()
    }

    /**
     * Compares the public fields of the router's Model class with those of the SDK's Model class.
     * The first pass stops at the first router field that is missing from the SDK or has a
     * different value, and raises modelFound. The second pass only warns about SDK fields the
     * router lacks. For example, a router field X = 1 against an SDK field X = 2 logs an error,
     * stops the first pass, and then logs the summary error at the end.
     */
    private fun checkModelClassFile() {
            var iModelFields: Array<Field> = arrayOf()
        var modelFields: Array<Field> = arrayOf()
        var modelFound = false
            try {
            iModelFields = Model::class.java.fields
            modelFields = com.telnevia.lib.gimbal.property.Model::class.java.fields
            for (field in iModelFields) {
                val modelField = modelFields.find { it.name == field.name }
                if (modelField == null) {
                    modelFound = true
                    Logger.e("GimbalModule", "Router内定义的产品在云台SDK内未找到，Router定义产品：${field.name}")
                    break
                } else {
                    // get(null) reads a static field's value. A reflection exception here ends the
                    // whole check silently through the catch below.
                    if (field.get(null) != modelField.get(null)) {
                        modelFound = true
                        Logger.e("GimbalModule", "Router内定义的产品和云台SDK内不一致，产品：${field.name}")
                        break
                    }
                }
            }
        }catch (e:Exception){
            return
        }

        try {
            for (field in modelFields) {
                val iModelField = iModelFields.find { it.name == field.name }
                if (iModelField == null) {
                    Logger.w("GimbalModule", "云台SDK内定义的产品在Router内未找到，产品：${field.name}")
                }
            }
        }catch (e:Exception){
        }
        if (modelFound){
            Logger.e("GimbalModule", "Router内定义的产品和云台SDK内不一致！")
        }
    }

    /**
     * Clearing the updater list posts no OTA event. Disabling the pusher comes last, after the
     * communicator has been removed.
     */
    override fun destroyGimbalModule() {
        GimbalStateObservable.instance.destroy()
        BleManager.removeCommunicatorFromGimbal()
        synchronized(this){
            updates.clear()
        }
        appStatusPusher.isEnabled = false
    }

    /**
     * Built on each access from whichever device is latest at that moment. A null device is passed
     * through as null.
     */
    val requesterProvider: RequesterProvider
        get() = Gimbal.getInstance().getRequesterProvider(latestDevice as GimbalDevice?)

    val latestDevice: BleDevice?
        get() = BleManager.getLatestDevice()

    /**
     * An updater is added only once, but the OTA event is posted on every call, duplicates
     * included.
     */
    fun onUpdateStart(updater: Updater){
        synchronized(this){
            if (!updates.contains(updater)){
                updates.add(updater)
            }
            EventBus.getDefault().post("com.telnevia.gimbal.OTA_STATE_CHANGE")
        }
    }

    fun onUpdateStop(updater: Updater){
        synchronized(this){
            // The event is posted only when this removal empties the list. With two updaters,
            // stopping the first posts nothing and stopping the second posts the event. Removing
            // an unknown updater posts nothing.
            if (updates.remove(updater) && updates.isEmpty()){
                EventBus.getDefault().post("com.telnevia.gimbal.OTA_STATE_CHANGE")
            }
        }
    }

    // False when no updater is tracked.
    val isUpdating: Boolean
        get() = synchronized(this) { updates.any { it.isUpdating } }

    val pushRequester: PushRequester
        get() = requesterProvider.pushRequester

    val generalRequestBuilder: GeneralParamsRequesterBuilder
        get() = requesterProvider.getGeneralRequestBuilder()

    /**
     * The context is ignored; this does the same work as initGimbalModule.
     */
    override fun init(context: Context?) {
        initGimbalModule()
     }

    override fun loadProperties(context: Context) {
        GimbalPropertiesLoader().load(context)
    }

    override fun isBleActive(): Boolean {
        // True when EasyBLE holds a connection object for the latest device. isGimbalConnected
        // checks device.isConnected instead.
        return EasyBLE.getInstance()
            .getConnection(latestDevice as Device?) != null
    }

    override fun isGimbalConnected(): Boolean {
        val device = latestDevice
        return device != null && device.isConnected
    }

    override fun setAutoReconnectEnabled(enabled: Boolean) {
        // Does nothing when no device or connection exists.
        EasyBLE.getInstance().getConnection(latestDevice as Device?)?.connectionConfiguration?.setAutoReconnect(enabled)
    }


    override fun getAutoMoveController(): IAutoMoveController {
        return AutoMoveControllerImpl()
    }

    override fun getStoryModeController(): IStoryModeController {
        return StoryModeController()
    }

    override fun getGimbalService(): IGimbalService {
        return GimbalService(this)
    }

    override fun getGimbalFragment(): Fragment {
        return GimbalMainFragment()
    }

    override fun enableGimbalEventListener(activity: FragmentActivity) {
        GimbalEventListener().listen(activity)
    }

    override fun getSingleTimeMoveController(): ISingleTimeMoveController {
        return SingleTimeMoveControllerImpl()
    }

    override fun getTimelapsePhotographyPathService(): ITimelapsePhotographyPathService {
        return TimelapsePhotographyPathService()
    }

    override fun exportFirmwareUpgradeLogs(
        startTime: Long,
        dir: String,
        callback: (File?) -> Unit
    ) {
        GimbalUtils.exportFirmwareUpgradeLogs(startTime,dir,callback)
    }

    override fun isAutoMoveSupported(): Boolean {
        // Returns false when there is no device. Otherwise it is true if the
        // rotate-specified-angle property is supported or if protocolType equals 1.
        val device = latestDevice?:return false
        return device.isPropertySupported(device.properties.rotateSpecifiedAngleProperty) || device.properties.protocolType == 1
    }

    override fun isTimelapsePhotographyPathSupported(): Boolean {
        val device = latestDevice?:return false
        return device.isPropertySupported(device.properties.timelapsePathProperty)
    }

    override fun getSupportedGimbals(): List<Array<String>> {
        // Produces one two-element array per registered properties entry: model first, then
        // officialModel.
        return Gimbal.getInstance().propertiesHolder.propertiesMap.values.map { arrayOf(it.model,it.officialModel) }
    }

}
