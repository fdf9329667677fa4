// Stand-in for the Actions OTA SDK (com.actions.ibluz.ota.updater.OnCheckFirmwareListener): result of
// OTAUpdater.getFirmWareVersion.
package com.actions.ibluz.ota.updater;

public interface OnCheckFirmwareListener {
    void onCheckFWVersionSuccess(String version, String modelNum);

    /**
     * @param errorCode {@link OTAUpdater#ERROR_NO_RESPONSE} or the device's non-zero status
     */
    void onCheckFWVersionError(int errorCode);
}
