// Stand-in for EasyBLE (cn.wandersnail.ble): base of the per-request result callbacks, written from the callers.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Request;

/**
 * A request built with a callback reports its result only to that callback (not to the observers). The
 * callback runs on the thread chosen by the implementing method's RunOn (else the dispatcher's default).
 */
public interface RequestCallback {
    /**
     * @param failType   Connection.REQUEST_FAIL_TYPE_*
     * @param gattStatus the GATT status when the failure came from a GATT callback, else 0
     * @param value      the request's value (write data), may be null
     */
    void onRequestFailed(Request request, int failType, int gattStatus, Object value);
}
