/*
 * Starts a firmware check and reports a newer type through a callback.
 */
package com.telnevia.gimbal.model.fw

import com.telnevia.lib.gimbal.entity.Firmware

interface IFirmwareNewVersionChecker {
    fun check(hasNewCallback: ((type: Firmware.Type) -> Unit))
}
