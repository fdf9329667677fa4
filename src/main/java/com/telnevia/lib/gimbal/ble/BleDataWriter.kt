/*
 * Sends bytes to BLE devices as EasyBLE write-characteristic requests, all using the current
 * writeOptions. Setters never mutate writeOptions; they rebuild it from a builder that copies the
 * current values and changes one of them. One write method takes an explicit service and
 * characteristic. Another resolves both UUIDs from the device and ignores the result. The
 * DataWriter override reports success or failure to a BoolCallback and forwards EasyBLE's result
 * to Gimbal observers.
 */
package com.telnevia.lib.gimbal.ble

import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.WriteOptions
import cn.wandersnail.ble.callback.WriteCharacteristicCallback
import cn.wandersnail.commons.poster.MethodInfo
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.callback.BoolCallback
import com.telnevia.lib.gimbal.transport.DataWriter
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.util.UUID

/**
 * 通过蓝牙向设备发送数据
 */
open class BleDataWriter : DataWriter {
    /**
     * 获取[WriteOptions]写入选项，可以对此选项进行设置
     */
    var writeOptions: WriteOptions = WriteOptions.Builder().build()

    override fun getPackageSize(): Int {
        return writeOptions.packageSize
    }

    /**
     * 获取写入选项新建器
     */
    fun getWriteOptionsBuilder(): WriteOptions.Builder {
        // The builder copies the current package delay, request delay, write type, package size
        // and wait-result flag, so a setter that changes one of them keeps the others.
        return WriteOptions.Builder().setPackageWriteDelayMillis(writeOptions.packageWriteDelayMillis)
                .setRequestWriteDelayMillis(writeOptions.requestWriteDelayMillis).setWriteType(writeOptions.writeType)
                .setPackageSize(writeOptions.packageSize).setWaitWriteResult(writeOptions.isWaitWriteResult)
    }

    /**
     * 重置写入选项
     */
    fun resetWriteOptions() {
        // Any package size or delay set earlier is lost here, and the builder's defaults return.
        writeOptions = WriteOptions.Builder().build()
    }

    override fun setPackageSize(size: Int) {
        writeOptions = getWriteOptionsBuilder().setPackageSize(size).build()
        Gimbal.instance.logger.log(4, "BleDataWriter，setPackageSize = $size")
    }

    override fun setPackageWriteDelayMillis(millis: Int) {
        writeOptions = getWriteOptionsBuilder().setPackageWriteDelayMillis(millis).build()
    }

    /**
     * 写指定通道
     *
     * @param service        服务
     * @param characteristic 特征
     * @param data           要写的数据
     */
    fun write(requestTag: String, device: BleDevice?, service: UUID, characteristic: UUID, vararg data: Byte) {
        // If the device has no connection, con is null and the write is dropped without notice.
        val con = EasyBLE.getInstance().getConnection(device)
        val builder = RequestBuilderFactory().getWriteCharacteristicBuilder(service, characteristic, data)
                .setTag(requestTag)
                .setWriteOptions(writeOptions)
        con?.execute(builder.build())
    }

    /**
     * 写数据
     */
    fun write(requestTag: String, device: BleDevice?, vararg data: Byte) {
        // If either UUID cannot be resolved for the device, the method returns silently and
        // nothing is sent.
        val serviceUUID = BleUuidResolver.serviceUuid(device) ?: return
        val characteristicUUID = BleUuidResolver.characteristicUuid(device) ?: return
        val con = EasyBLE.getInstance().getConnection(device)
        val builder = RequestBuilderFactory().getWriteCharacteristicBuilder(serviceUUID, characteristicUUID, data)
                .setTag(requestTag)
                .setWriteOptions(writeOptions)
        con?.execute(builder.build())
    }

    /**
     * The callback gets false immediately if the device is not a BleDevice, either UUID is
     * missing, or there is no connection. Otherwise WriteResultCallback answers it later, once
     * EasyBLE reports the outcome.
     */
    override fun write(tag: String, device: GimbalDevice, data: ByteArray, callback: BoolCallback?) {
        if (device is BleDevice) {
            val service: UUID? = BleUuidResolver.serviceUuid(device)
            val characteristic: UUID? = BleUuidResolver.characteristicUuid(device)
            if (service != null && characteristic != null) {
                val con = EasyBLE.getInstance().getConnection(device)
                if (con == null) {
                    callback?.onCall(false)
                    return
                }
                val builder = RequestBuilderFactory().getWriteCharacteristicBuilder(service, characteristic, data)
                        .setTag(tag)
                        .setCallback(WriteResultCallback(callback))
                        .setWriteOptions(writeOptions)
                        .build()
                con.execute(builder)
                // This return keeps the fall-through false below from also reaching the callback
                // after a request was queued.
                return
            }
        }
        // Reached only for a non-BLE device or unresolved UUIDs.
        callback?.onCall(false)
    }

    /**
     * Reports each outcome twice: first to the caller's BoolCallback, then to Gimbal observers as
     * a MethodInfo named after the callback method.
     */
    private class WriteResultCallback(private val callback: BoolCallback?) : WriteCharacteristicCallback {
        override fun onCharacteristicWrite(request: Request, value: ByteArray) {
            callback?.onCall(true)
            // The caller's callback runs before observers are notified of the same write.
            Gimbal.instance.notifyObservers(MethodInfo("onCharacteristicWrite", MethodInfo.Parameter(Request::class.java, request),
                    MethodInfo.Parameter(ByteArray::class.java, value)))
        }

        override fun onRequestFailed(request: Request, failType: Int, gattStatus: Int, value: Any?) {
            callback?.onCall(false)
            // The observer event carries three parameters, the request, failType as a primitive
            // int, and value, so only observer methods with that signature match it.
            Gimbal.instance.notifyObservers(MethodInfo("onRequestFailed", MethodInfo.Parameter(Request::class.java, request),
                    MethodInfo.Parameter(Int::class.javaPrimitiveType!!, failType),
                    MethodInfo.Parameter(Any::class.java, value)));
        }
    }
}
