/*
 * Models a settings list row whose type selects the adapter layout. settingValue is computed once
 * from refreshValue at construction.
 */
package com.telnevia.android.camera.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class AdvanceSettingsBean(@MultipleType var type: Int, var settingName: String?,var refreshValue: () -> Any) :
    Serializable, MultiItemEntity {



    var settingValue: Any = refreshValue.invoke()

    var moreSettingsList: ArrayList<String>? = null

    var first:Boolean? = false

    override fun getItemType(): Int {

       return type
    }

}
