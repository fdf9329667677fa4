package com.telnevia.lib.gimbal.event

import androidx.annotation.Keep

import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * 设备响应事件，包含一些基本信息，如果要获取具体的响应结果，请使用参数id进行匹配，获取数据
 * eg：
 * ``` java
 * // Java
 * @Observe
 * @RunOn(ThreadMode.MAIN)
 * public void onGimbalResponse(ResponseEvent event){
 *     if (event.getRequestId() == Params.GIMBAL_TYPE) {
 *         Integer type;
 *         if (event.getData() instanceof Integer){
 *             type = (Integer) event.getData();
 *         } else {
 *             type = null;
 *         }
 *     }
 * }
 * ```
 * ``` kotlin
 * @Observe
 * @RunOn(ThreadMode.MAIN)
 * fun onGimbalResponse(event: ResponseEvent){
 *   event.requestId.let {
 *     when (it) {
 *         Params.GIMBAL_TYPE -> {
 *            val type = event.data as? Int
 *         }
 *     }
 *   }
 * }
 * ```
 */
@Keep
class ResponseEvent @JvmOverloads constructor(
    /**
     * 关联的设备
     */
    val device: GimbalDevice,
    /**
     * 关联的Tag，传进去是多少来就是多少
     */
    val tag: String?,
    /**
     * 请求id
     */
    val requestId: Int,
    /**
     * 响应类型，由[RESP_TYPE_PUSH]、[RESP_TYPE_SET]、[RESP_TYPE_GET]定义
     */
    val respType: Int,
    /**
     * 请求指令发送后是否成功，只有当[respType]为[RESP_TYPE_GET]、[RESP_TYPE_SET]时才有意义
     */
    result: Boolean,
    data: Any? = null
) {
    /**
     * 云台返回的错误
     */
    var error: Throwable? = null
        /**
         * Library code sets these after construction; callers only read them.
         */
        internal set
    /**
     * 云台返回的原始数据
     */
    var raw: ByteArray? = null
        internal set
    /**
     * 用来区分多条相同指令的数据
     */
    var subId = Int.MIN_VALUE
        /**
         * Int.MIN_VALUE means no sub id was set.
         */
        internal set
    /**
     * 描述
     */
    var description = ""
        internal set
    /**
     * 请求指令执行结果，[respType]为[RESP_TYPE_PUSH]时总为true
     */
    var result = respType == RESP_TYPE_PUSH || result
        /**
         * A push always reads true, even when constructed with result = false.
         */
        internal set
    /**
     * 云台返回的数据，数值类型会转换为Int
     */
    var data = if (data is Number) data.toInt() else data
        /**
         * Any Number is narrowed with toInt(): 3.7f arrives as 3, and a Long keeps only its low 32
         * bits.
         */
        internal set
    /**
     * 构造函数，tag为null，result为false
     */
    constructor(device: GimbalDevice, reqRespId: Int, respType: Int) : this(
        device,
        null,
        reqRespId,
        respType,
        false
    )

    /**
     * 构造函数，携带数据`data`，tag为null，result为false
     */
    constructor(device: GimbalDevice, reqRespId: Int, respType: Int, data: Any) : this(
        device,
        null,
        reqRespId,
        respType,
        false,
        data
    )

    /**
     * Returns this so the setters chain onto a freshly built event.
     */
    internal fun setRaw(raw: ByteArray?): ResponseEvent = apply { this.raw = raw }

    internal fun setSubId(id: Int): ResponseEvent = apply { this.subId = id }

    /**
     * [data] cast to the type the caller expects, e.g. `event.getData<Int>()`; the cast is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getDataAs")
    fun <T> getData(): T = data as T

    companion object {
        /**
         * 响应类型，主动推送
         */
        const val RESP_TYPE_PUSH = 0
        /**
         * 响应类型，响应设置请求
         */
        const val RESP_TYPE_SET = 1
        /**
         * 响应类型，响应获取请求
         */
        const val RESP_TYPE_GET = 2
    }
}
