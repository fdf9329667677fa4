/*
 * Holds a status code, -1 until set, plus Chinese and English description text.
 */
package com.telnevia.lib.gimbal.property

class AutoShutReason() {
    constructor(code: Int) : this() {
        this.code = code
    }

    /**
     * 状态码
     */
    var code = -1

    /**
     * 中文描述信息
     */
    var descriptionCn = ""

    /**
     * 英文描述信息
     */
    var descriptionEn = ""
}
