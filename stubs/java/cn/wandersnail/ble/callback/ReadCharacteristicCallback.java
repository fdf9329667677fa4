// Stand-in for EasyBLE (cn.wandersnail.ble): result of a characteristic read request, written from the callers.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Request;

public interface ReadCharacteristicCallback extends RequestCallback {
    void onCharacteristicRead(Request request, byte[] value);
}
