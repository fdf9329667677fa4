// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid, not served): DeviceID, the OAID
// lookup entry point, written from the app's calls.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * OAID lookup. This stand-in has no OAID provider (as on a device without one), so every lookup
 * reports an error to the getter, synchronously.
 */
public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        if (getter == null) {
            return;
        }
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported: no OAID provider"));
    }
}
