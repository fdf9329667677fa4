// Stand-in for the Actions OTA SDK (com.actions.ibluz.ota.updater.OnUpdateListener): progress and
// outcome of OTAUpdater.startUpdate.
package com.actions.ibluz.ota.updater;

public interface OnUpdateListener {
    /**
     * @param progress bytes acknowledged by the device so far
     * @param max      total bytes of the update
     * @param partId   part being written
     */
    void onUpdateProgress(int progress, int max, int partId);

    /**
     * @param errorCode one of the OTAUpdater.ERROR_* codes: 1 file too big for the part, 2/4 device asks
     *                  to reset its update data and start again, 3 file version is not four digits,
     *                  153 anything else (including no answer from the device)
     */
    void onUpdateError(int errorCode);

    void onUpdateComplete();
}
