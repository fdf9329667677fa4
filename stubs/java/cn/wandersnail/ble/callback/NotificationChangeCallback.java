// Stand-in for EasyBLE (cn.wandersnail.ble): result of a set-notification request, written from the callers.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Request;

public interface NotificationChangeCallback extends RequestCallback {
    void onNotificationChanged(Request request, boolean isEnabled);
}
