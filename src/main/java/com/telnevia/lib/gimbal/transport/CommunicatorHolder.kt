package com.telnevia.lib.gimbal.transport

import android.app.Application
import android.util.Log
import cn.wandersnail.commons.observer.Observable
import com.telnevia.lib.gimbal.Config
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.parse.AkParser
import com.telnevia.lib.gimbal.property.AbstractPropertiesLoader
import com.telnevia.lib.gimbal.property.PropertiesHolder
import com.telnevia.lib.gimbal.transport.impl.DataWriterHolder

/**
 * Glue between one plugged [Communicator] and the [Gimbal]: initialises the communicator,
 * receives its callbacks, keeps its loaded properties, registers connections and parsers, feeds
 * received bytes to the device's parser and to internal observers, and writes frames through a
 * [DataWriterHolder] so write results reach the internal observers.
 */
class CommunicatorHolder(
    private val gimbal: Gimbal,
    app: Application,
    observable: Observable,
    val communicator: Communicator
) {
    /**
     * Only an enabled holder is handed out by [Gimbal.getAvailableCommunicatorHolder].
     */
    @Volatile
    var enabled = false

    /**
     * Transport-level configuration of the communicator.
     */
    val config: Config
        get() = communicator.config()

    /**
     * Properties loaded by the communicator's loader; null until loading has finished.
     */
    @Volatile
    var propertiesHolder: PropertiesHolder? = null
        private set

    private val callback = object : Communicator.Callback {
        override fun onConnectionCreated(connection: GimbalConnection): ConnectionListener {
            val device = connection.device
            // A new connection for the same device replaces the old entry.
            gimbal.connectionMap[device.id] = connection
            // Only the AK protocol (protocolType 2) has a parser; it registers itself with the
            // gimbal in its constructor, replacing the parser of an earlier connection.
            if (device.properties.protocolType == 2) {
                AkParser(gimbal, device)
            }
            return DeviceConnectionListener(device)
        }

        override fun onDataReceive(from: GimbalDevice, recordId: String, data: ByteArray) {
            gimbal.getParser(from)?.onData(recordId, data)
            gimbal.internalObservable.notifyDataReceive(from, recordId, data)
        }

        override fun onPropertiesLoaded(holder: PropertiesHolder) {
            handlePropertiesLoaded(holder)
        }
    }

    private val writerHolder: DataWriterHolder

    init {
        communicator.initialize(app, observable)
        communicator.setCallback(callback)
        writerHolder = DataWriterHolder(gimbal, communicator.dataWriter())
    }

    /**
     * Starts loading the communicator's properties. A loader may report completion both through
     * the communicator callback and through its own load callback; only the first report of a
     * given holder object is handled.
     */
    internal fun loadProperties() {
        communicator.getPropertiesLoader().load(object : AbstractPropertiesLoader.OnLoadCallback {
            override fun onLoadComplete(data: PropertiesHolder) {
                handlePropertiesLoaded(data)
            }
        })
    }

    private fun handlePropertiesLoaded(holder: PropertiesHolder) {
        synchronized(this) {
            if (propertiesHolder === holder) {
                return
            }
            propertiesHolder = holder
        }
        try {
            config.onConfigLoaded()
        } catch (e: Throwable) {
            gimbal.logger.log(Log.ERROR, "onConfigLoaded failed", e)
        }
    }

    /**
     * Writes [data] to [device]; the result is reported to internal observers as onDataWrite.
     */
    fun write(tag: String, device: GimbalDevice, vararg data: Byte) {
        writerHolder.write(tag, device, *data)
    }

    /**
     * Same as the vararg form, for callers holding a ByteArray.
     */
    @JvmName("writeBytes")
    fun write(tag: String, device: GimbalDevice, data: ByteArray) {
        writerHolder.write(tag, device, *data)
    }

    private inner class DeviceConnectionListener(private val device: GimbalDevice) : ConnectionListener {
        override fun onConnectionStateChange(state: Int) {
            gimbal.internalObservable.notifyConnectionStateChange(device, state)
        }

        override fun onDataChannelOpen() {
            gimbal.internalObservable.notifyDataChannelOpen(device)
            // Versions can only be read where a parser understands the replies.
            if (gimbal.getParser(device) != null) {
                try {
                    gimbal.getFirmwareManager(device).readAllVersionInfos()
                } catch (e: Throwable) {
                    gimbal.logger.log(Log.ERROR, "readAllVersionInfos failed", e)
                }
            }
        }

        override fun onConnectFailed() {
            gimbal.internalObservable.notifyConnectFailed(device)
        }
    }
}
