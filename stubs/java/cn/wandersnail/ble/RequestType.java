// Stand-in for EasyBLE (cn.wandersnail.ble): kinds of GATT requests, written from the callers.
package cn.wandersnail.ble;

public enum RequestType {
    WRITE_CHARACTERISTIC,
    READ_CHARACTERISTIC,
    SET_NOTIFICATION,
    SET_INDICATION,
    CHANGE_MTU
}
