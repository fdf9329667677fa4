package com.telnevia.lib.gimbal.ble.ota

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.telnevia.lib.gimbal.ota.Updater

/**
 * 包含原始数据的升级回调
 *
 * Update callbacks that also want the raw GATT traffic of a vendor OTA session (notifications received
 * and write results).
 */
interface OtaIncludeOriginDataCallback : Updater.Callback {
    fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?)

    fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int)
}
