// Stand-in for the Actions OTA SDK (com.actions.ibluz.ota.updater.OnSendOtaDataListener): the transport
// OTAUpdater hands its outgoing messages to (ActionsOtaActivity sends them as BluzManager custom data).
package com.actions.ibluz.ota.updater;

public interface OnSendOtaDataListener {
    void onSend(byte[] data);
}
