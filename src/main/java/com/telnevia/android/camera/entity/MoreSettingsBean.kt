/*
 * Holds one option value with a selection index starting at -1; toString labels it
 * AdvanceSettingsBean.
 */
package com.telnevia.android.camera.entity

import java.io.Serializable

class MoreSettingsBean(var value:String? = null): Serializable{

    var selectPosition = -1


    override fun toString(): String {

        return "AdvanceSettingsBean(  "+
                "selectPosition=" + selectPosition +
                ", value=" + value +
                ')'
    }

}
