// Stand-in for EasyBLE (cn.wandersnail.ble): result of a characteristic write request, written from the callers.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Request;

public interface WriteCharacteristicCallback extends RequestCallback {
    /** Called once, after the last chunk was written; {@code value} is the whole value of the request. */
    void onCharacteristicWrite(Request request, byte[] value);
}
