/*
 * Binds the long-press trigger logic to the device's long-press property group.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.trigger

import com.telnevia.lib.gimbal.property.PropertyGroup

class TriggerKeyLongPressViewModel: AbstractTriggerKeyLongPressViewModel() {
    override fun getPropertyGroup(): PropertyGroup? {
        // Yields null when there is no device.
        return device?.properties?.triggerKeyLongPressProperty
    }
}
