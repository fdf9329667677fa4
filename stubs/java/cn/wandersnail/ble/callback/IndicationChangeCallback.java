// Stand-in for EasyBLE (cn.wandersnail.ble): result of a set-indication request, written from the callers.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Request;

public interface IndicationChangeCallback extends RequestCallback {
    void onIndicationChanged(Request request, boolean isEnabled);
}
