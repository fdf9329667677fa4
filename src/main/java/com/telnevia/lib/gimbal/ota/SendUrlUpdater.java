package com.telnevia.lib.gimbal.ota;

/**
 * An updater that hands the device a download URL; the device fetches the firmware itself over
 * Wi-Fi. The user has to connect the device to a Wi-Fi network first, which the updater asks for
 * through {@link Callback}.
 */
public interface SendUrlUpdater extends Updater {
    /**
     * The URL is sent to a fixed board, so there is no target to choose.
     */
    @Override
    default void setTarget(int target) {
    }

    /**
     * The URL flows always wait for the device's own completion report.
     */
    @Override
    default void setWaitSuccessPushCmdRequired(boolean required) {
    }

    /**
     * Callback of a URL update; set it through {@link Updater#setCallback(Updater.Callback)}.
     */
    interface Callback extends Updater.Callback {
        /**
         * The device supports the update and now needs Wi-Fi: the caller lets the user choose a
         * network and sends its name and password to the device.
         */
        void onConfigureWifiRequired();

        /**
         * The device did not report a Wi-Fi connection in time; the caller may configure Wi-Fi
         * again.
         */
        void onWifiConnectTimeout();
    }
}
