/*
 * Holds a follow mode number, a write flag that defaults to true, and modeText, which getText
 * returns.
 */
package com.telnevia.gimbal.model.entity

import cn.wandersnail.commons.base.interfaces.IText

/**
 * 云台跟随模式
 */
class GimbalFollowMode(val mode: Int, val supportWrite: Boolean) : IText {
    var modeText = ""

    constructor(mode: Int) : this(mode, true)

    override fun getText(): String {
        return modeText
    }
}
