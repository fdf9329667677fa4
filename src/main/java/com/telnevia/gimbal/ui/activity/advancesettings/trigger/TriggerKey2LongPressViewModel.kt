/*
 * Points the long-press options at trigger key 2's property group, or null without device
 * properties.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.trigger

import com.telnevia.lib.gimbal.property.PropertyGroup

class TriggerKey2LongPressViewModel : AbstractTriggerKeyLongPressViewModel() {

    override fun getPropertyGroup(): PropertyGroup? {
        return device?.properties?.triggerKey2LongPressProperty
    }
}
