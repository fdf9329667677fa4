/*
 * Combines the BLE library's event observer and the gimbal event observer into one internal type.
 */
package com.telnevia.gimbal.interfaces

import cn.wandersnail.ble.EventObserver

import com.telnevia.lib.gimbal.event.GimbalEventObserver

internal interface BleGimbalEventObserver: EventObserver, GimbalEventObserver
