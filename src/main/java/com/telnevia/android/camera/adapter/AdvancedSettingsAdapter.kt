/*
 * Binds two kinds of advanced-settings rows, picked by item.itemType, with each kind mapped to a
 * layout in init. Type 0 rows show a switch, and toggling it saves the new state in MMKV under a
 * key picked by matching the row title against string resources. Type 1 rows show a title, an
 * optional divider and a text value.
 */
package com.telnevia.android.camera.adapter

import android.content.Context
import android.widget.CompoundButton

import cn.wandersnail.commons.util.Logger

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.AdvanceSettingsBean
import com.telnevia.android.camera.entity.EventData
import com.telnevia.basic.util.getMMKV

import org.greenrobot.eventbus.EventBus

class AdvancedSettingsAdapter(private val context: Context, data: MutableList<AdvanceSettingsBean>?) : BaseMultiItemQuickAdapter<AdvanceSettingsBean, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.item_adsettings_switch)
        addItemType(1, R.layout.item_adsettings_list)
    }

    override fun convert(helper: BaseViewHolder, item: AdvanceSettingsBean) {
        when (item.itemType) {
            0 -> {
                helper.setText(R.id.tv_advance_title, item.settingName)
                // The old listener is removed first, so setChecked on a recycled view does not
                // fire it and save a value for the previously bound item.
                helper.setOnCheckedChangeListener(R.id.sw_advance, null)
                // Any value that is not a Boolean shows as off.
                helper.setChecked(R.id.sw_advance, item.settingValue is Boolean && (item.settingValue as Boolean))
                helper.setOnCheckedChangeListener(R.id.sw_advance, CompoundButton.OnCheckedChangeListener() { button, isCheck ->
                    Logger.e("51425566545214", "isChecked  = ${isCheck}")
                    var key = ""
                    // The key depends on the displayed title matching a string resource in the
                    // current locale. A title that matches none returns without saving.
                    when (item.settingName) {
                        context.getString(R.string.watermark) -> {
                            key = "mmkv_water_flag"
                        }
                        context.getString(R.string.professional_mode) -> {
                            // The event carries the new state itself and is posted before the MMKV
                            // write below.
                            EventBus.getDefault().post(EventData("com.feiyu.camera.professional_mode_notify",isCheck))
                            key = "mmkv_professional_mode"
                        }
                        context.getString(R.string.panorama_save) -> {
                            key = "mmkv_camera_pano_original_save"
                        }
                        context.getString(R.string.tv_camera_shutter_sound) -> {
                            key = "mmkv_camera_shutter_sound_settings"
                        }
                        context.getString(R.string.front_camera_image) -> {
                            key = "mmkv_fy_camera_front_camera_image"
                        }
                        else -> {
                            return@OnCheckedChangeListener
                        }
                    }

                    getMMKV().encode(key,isCheck)
                })
            }
            1 -> {
                // first must be non-null for type 1 rows. When it is true, the divider is hidden.
                if (item.first!!){
                    helper.setGone(R.id.view_line_list,true)
                }else{
                    helper.setGone(R.id.view_line_list,false)
                }
                helper.setText(R.id.tv_advance_list_title, item.settingName)
                // Only String values are written. Otherwise the value view keeps whatever text it
                // already had.
                if (item.settingValue is String) {
                    helper.setText(R.id.tv_advance_list_value, item.settingValue as String)
                }
            }
        }
    }
}
