// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid, not served): IGetter, the OAID
// result callback, written from the app's calls.
package com.github.gzuliyujiang.oaid;

/** Receives the outcome of {@link DeviceID#getOAID}. */
public interface IGetter {
    /** The OAID was obtained. */
    void onOAIDGetComplete(String result);

    /** No OAID could be obtained. */
    void onOAIDGetError(Exception error);
}
