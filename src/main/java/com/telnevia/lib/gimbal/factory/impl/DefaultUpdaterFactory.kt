package com.telnevia.lib.gimbal.factory.impl

import android.content.Context
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.factory.UpdaterFactory
import com.telnevia.lib.gimbal.ota.AkSendFileUpdater
import com.telnevia.lib.gimbal.ota.AkSendUrlUpdater
import com.telnevia.lib.gimbal.ota.BeforeAkSendUrlUpdater
import com.telnevia.lib.gimbal.ota.Updater
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Picks the updater by the device's update mode for the firmware type: the send-file and send-URL
 * modes are updated through the library's own connection; the BLE OTA modes (ELET, DFU, BaiRui)
 * by the available communicator's updater factory. Actions OTA (the app runs the vendor SDK
 * itself), the G6 send-file mode (no updater exists) and unconfigured types give null.
 */
class DefaultUpdaterFactory : UpdaterFactory {
    override fun getUpdater(context: Context, device: GimbalDevice, firmware: Firmware): Updater? {
        return when (device.properties.firmwareProperty.getUpdateMode(firmware.type)) {
            Updater.MODE_SEND_FILE_AK -> AkSendFileUpdater(context, device, firmware)
            Updater.MODE_SEND_URL_WG2X -> BeforeAkSendUrlUpdater(context, device, firmware)
            Updater.MODE_SEND_URL_AK -> AkSendUrlUpdater(context, device, firmware)
            Updater.MODE_BLE_OTA_ELET, Updater.MODE_BLE_OTA_DFU, Updater.MODE_BLE_OTA_BAIRUI ->
                Gimbal.instance.getAvailableCommunicatorHolder()?.communicator?.updaterFactory()
                    ?.getUpdater(context, device, firmware)
            else -> null
        }
    }
}
