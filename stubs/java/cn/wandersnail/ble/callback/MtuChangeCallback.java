// Stand-in for EasyBLE (cn.wandersnail.ble): result of a change-MTU request, written from the callers.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Request;

public interface MtuChangeCallback extends RequestCallback {
    void onMtuChanged(Request request, int mtu);
}
