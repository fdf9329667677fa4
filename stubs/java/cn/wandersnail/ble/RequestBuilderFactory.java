// Stand-in for EasyBLE (cn.wandersnail.ble): makes RequestBuilders for each request type, written from the callers.
package cn.wandersnail.ble;

import java.util.UUID;

import cn.wandersnail.ble.callback.IndicationChangeCallback;
import cn.wandersnail.ble.callback.MtuChangeCallback;
import cn.wandersnail.ble.callback.NotificationChangeCallback;
import cn.wandersnail.ble.callback.ReadCharacteristicCallback;
import cn.wandersnail.ble.callback.WriteCharacteristicCallback;

public class RequestBuilderFactory {
    /** Writes {@code value} (copied), split into WriteOptions.packageSize chunks. */
    public RequestBuilder<WriteCharacteristicCallback> getWriteCharacteristicBuilder(UUID service, UUID characteristic, byte[] value) {
        return new RequestBuilder<>(RequestType.WRITE_CHARACTERISTIC, service, characteristic, value, false, 0);
    }

    public RequestBuilder<ReadCharacteristicCallback> getReadCharacteristicBuilder(UUID service, UUID characteristic) {
        return new RequestBuilder<>(RequestType.READ_CHARACTERISTIC, service, characteristic, null, false, 0);
    }

    /** Enables/disables notifications: setCharacteristicNotification plus the CCCD descriptor write. */
    public RequestBuilder<NotificationChangeCallback> getSetNotificationBuilder(UUID service, UUID characteristic, boolean enable) {
        return new RequestBuilder<>(RequestType.SET_NOTIFICATION, service, characteristic, null, enable, 0);
    }

    /** Enables/disables indications: setCharacteristicNotification plus the CCCD descriptor write. */
    public RequestBuilder<IndicationChangeCallback> getSetIndicationBuilder(UUID service, UUID characteristic, boolean enable) {
        return new RequestBuilder<>(RequestType.SET_INDICATION, service, characteristic, null, enable, 0);
    }

    /** Asks for an ATT MTU (23..517). */
    public RequestBuilder<MtuChangeCallback> getChangeMtuBuilder(int mtu) {
        return new RequestBuilder<>(RequestType.CHANGE_MTU, null, null, null, false, Math.max(23, Math.min(517, mtu)));
    }
}
