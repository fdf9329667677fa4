package com.telnevia.lib.gimbal.extensions.request.impl

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.ShootingScene
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.ParamsRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Reads and writes a list of cache names: `"userParam#N"` (user parameter N, Cache.getUserParamCacheName)
 * or the name of a [Cache] field ([INSTALLATION_METHOD], [KEYBOARD_FIRMWARE_TYPE], [SHOOTING_SCENE];
 * other fields can be read from the cache but not requested). A get delivers a map from each name
 * to its value; names without a value are left out. The keyboard firmware type is delivered as its
 * Firmware.Type value (an Int); a shooting scene carries isSupportCustomMode.
 *
 * A set checks first that every name can be written, then (ParamsRequesterSetCallback) that a
 * custom shooting scene is supported, and only then sends the requests.
 */
class ParamsRequester internal constructor(device: GimbalDevice, names: List<String>) :
    BaseExtensionRequester<Map<String, Any?>, Map<String, Any?>>(device) {
    private val names = ArrayList(names)

    override fun addGetRequests(builder: GeneralParamsRequesterBuilder) {
        for (name in names) {
            getRequestOf(name)?.let { builder.addRequest(it) }
        }
    }

    override fun addSetRequests(builder: GeneralParamsRequesterBuilder, data: Map<String, Any?>) {
        for ((name, value) in data) {
            setRequestOf(name, value)?.let { builder.addRequest(it) }
        }
    }

    override fun createParams(): Map<String, Any?> {
        val cache = Gimbal.instance.getCache(device)
        val params = HashMap<String, Any?>()
        for (name in names) {
            readCache(cache, name, device)?.let { params[name] = it }
        }
        return params
    }

    override fun hasCache(): Boolean {
        val cache = Gimbal.instance.getCache(device)
        return names.all { readCache(cache, it, device) != null }
    }

    override fun onGetResult(result: Boolean, responses: List<ResponseEvent>?) {
        // Replies the parser does not keep in the cache are stored here, so createParams finds them.
        responses?.forEach { storeResponse(device, it) }
        super.onGetResult(result, responses)
    }

    override fun set(data: Map<String, Any?>, callback: OnSetCallback?) {
        val invalid = data.entries.firstOrNull { (name, value) ->
            // A shooting scene of the wrong type is reported by ParamsRequesterSetCallback.
            name != SHOOTING_SCENE && setRequestOf(name, value) == null
        }
        ParamsRequesterSetCallback(data, this, callback)
            .invoke(invalid == null, if (invalid == null) "" else "不支持设置的参数：${invalid.key} = ${invalid.value}")
    }

    private fun doSet(data: Map<String, Any?>, callback: OnSetCallback?) {
        super.set(data, callback)
    }

    companion object {
        const val INSTALLATION_METHOD = "installationMethod"
        const val KEYBOARD_FIRMWARE_TYPE = "keyboardFirmwareType"
        const val SHOOTING_SCENE = "shootingScene"
        private const val USER_PARAM_PREFIX = "userParam#"

        /**
         * Sends the set requests of [data] (the checks are done).
         */
        @JvmStatic
        internal fun setParams(requester: ParamsRequester, data: Map<String, Any?>, callback: OnSetCallback?) {
            requester.doSet(data, callback)
        }

        @JvmStatic
        internal fun supportsCustomShootingScene(requester: ParamsRequester, device: GimbalDevice): Boolean {
            return device.isPropertySupported(device.properties.shootingSceneProperty.custom)
        }

        private fun userParamId(name: String): Int? =
            if (name.startsWith(USER_PARAM_PREFIX)) name.substring(USER_PARAM_PREFIX.length).toIntOrNull() else null

        private fun intOf(value: Any?): Int? = when (value) {
            is Number -> value.toInt()
            is Boolean -> if (value) 1 else 0
            else -> null
        }

        private fun getRequestOf(name: String): ParamsRequest? {
            userParamId(name)?.let { return GetRequest(RequestId.GIMBAL_USER_PARAMS, it) }
            return when (name) {
                INSTALLATION_METHOD -> GetRequest(RequestId.GIMBAL_INSTALLATION_MODE)
                KEYBOARD_FIRMWARE_TYPE -> GetRequest(RequestId.KEYBOARD_FIRMWARE_TYPE)
                SHOOTING_SCENE -> GetRequest(RequestId.SHOOTING_SCENE)
                else -> null
            }
        }

        /**
         * The request writing [value] to [name], or null when that cannot be written.
         */
        private fun setRequestOf(name: String, value: Any?): ParamsRequest? {
            userParamId(name)?.let { id ->
                val v = intOf(value) ?: return null
                return SetRequest(RequestId.GIMBAL_USER_PARAMS, intArrayOf(id, v))
            }
            return when (name) {
                INSTALLATION_METHOD -> intOf(value)?.let { SetRequest(RequestId.GIMBAL_INSTALLATION_MODE, it) }
                KEYBOARD_FIRMWARE_TYPE -> when (value) {
                    is Firmware.Type -> SetRequest(RequestId.KEYBOARD_FIRMWARE_TYPE, value)
                    else -> intOf(value)?.let { Firmware.parseType(it) }?.let { SetRequest(RequestId.KEYBOARD_FIRMWARE_TYPE, it) }
                }
                SHOOTING_SCENE -> (value as? ShootingScene)?.let { SetRequest(RequestId.SHOOTING_SCENE, it) }
                else -> null
            }
        }

        /**
         * Value of [name] in [cache] in the form a get delivers it, or null.
         */
        private fun readCache(cache: Cache, name: String, device: GimbalDevice): Any? {
            userParamId(name)?.let { return cache.getUserParam(it) }
            val value = try {
                Cache::class.java.getField(name).get(cache)
            } catch (e: Exception) {
                null
            }
            return when (value) {
                is Firmware.Type -> value.value
                is ShootingScene -> value.clone().also {
                    it.isSupportCustomMode = device.isPropertySupported(device.properties.shootingSceneProperty.custom)
                }
                else -> value
            }
        }

        /**
         * Stores a get reply of the installation method, the keyboard firmware type or the shooting
         * scene in the device's cache (the parser reports them as plain values only).
         */
        internal fun storeResponse(device: GimbalDevice, event: ResponseEvent) {
            if (!event.result) {
                return
            }
            val cache = Gimbal.instance.getRealCache(device)
            val data = event.data
            when (event.requestId) {
                RequestId.GIMBAL_INSTALLATION_MODE -> (data as? Int)?.let { cache.installationMethod = it }
                RequestId.KEYBOARD_FIRMWARE_TYPE -> when (data) {
                    is Firmware.Type -> cache.keyboardFirmwareType = data
                    is Int -> Firmware.parseType(data)?.let { cache.keyboardFirmwareType = it }
                }
                RequestId.SHOOTING_SCENE -> shootingSceneOf(event)?.let { cache.shootingScene = it }
            }
        }

        /**
         * The shooting scene of a reply: `[mode, deadArea, speed]`, dead area and speed optional.
         */
        internal fun shootingSceneOf(event: ResponseEvent): ShootingScene? {
            (event.data as? ShootingScene)?.let { return it }
            val raw = event.raw
            // Payload of the AK frame: after the 8 header bytes, length in bytes 6-7.
            val payload = if (raw != null && raw.size > 8) {
                val len = (raw[6].toInt() and 0xFF) or ((raw[7].toInt() and 0xFF) shl 8)
                raw.copyOfRange(8, minOf(8 + len, raw.size))
            } else {
                val value = event.data as? Int ?: return null
                byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte())
            }
            if (payload.isEmpty()) {
                return null
            }
            return ShootingScene(payload[0].toInt() and 0xFF).apply {
                if (payload.size > 1) deadArea = payload[1].toInt() and 0xFF
                if (payload.size > 2) speed = payload[2].toInt() and 0xFF
            }
        }
    }
}
