/*
 * Decides which device model strings count as searchable over BLE. An exclusion list is checked
 * first, then an all-searchable flag, then an explicit allow list. setAllSearchableWithout can
 * fill the allow list from the properties loaded for BleManager.communicator. If the config is not
 * loaded yet, that fill is deferred through pendingModelLoad and done in onConfigLoaded.
 */
package com.telnevia.lib.gimbal.ble

import com.telnevia.lib.gimbal.Config
import com.telnevia.lib.gimbal.Gimbal

class BleConfig: Config() {
    private val searchableModels = ArrayList<String>()
    private val excludedModels = ArrayList<String>()
    private var allSearchable = false
    private var pendingModelLoad =false
    private var loaded = false

    private fun exclude(model: String) {
        if (!excludedModels.contains(model)) {
            excludedModels.add(model)
        }
    }

    /**
     * Exclusion always wins. For example, after setAllSearchable and then setSearchable("A",
     * false), model "A" returns false and every other model returns true.
     */
    fun isSearchable(model: String): Boolean {
        return if (excludedModels.contains(model)) {
            false
        } else if (allSearchable) {
            true
        } else {
            searchableModels.contains(model)
        }
    }

    /**
     * loaded is set before the deferred fill, so a later setAllSearchableWithout fills the list
     * immediately instead of deferring again.
     */
    override fun onConfigLoaded() {
        loaded = true
        if (pendingModelLoad) {
            pendingModelLoad = false
            Gimbal.instance.getPropertiesHolder(BleManager.communicator)?.propertiesMap?.values?.forEach { props ->
                if (!excludedModels.contains(props.model) && !searchableModels.contains(props.model)) {
                    searchableModels.add(props.model)
                }
            }
        }
    }

    /**
     * 可搜索全部型号的设备
     */
    fun setAllSearchable() {
        allSearchable = true
        pendingModelLoad = false
        // Clearing exclusions makes previously excluded models searchable again and cancels any
        // deferred fill.
        excludedModels.clear()
    }

    /**
     * 搜索全部型号的设备，除了models指定的型号
     *
     * @param models 需要排除不能搜索的型号
     */
    fun setAllSearchableWithout(vararg models: String) {
        // New exclusions are added to earlier ones and the allow list is not cleared, so effects
        // of previous calls remain.
        allSearchable = false
        for (model in models) {
            exclude(model)
        }
        if (loaded) {
            Gimbal.instance.getPropertiesHolder(BleManager.communicator)?.propertiesMap?.values?.forEach { props ->
                if (!models.contains(props.model) && !searchableModels.contains(props.model)) {
                    searchableModels.add(props.model)
                }
            }
        } else {
            // Without loaded properties there are no models to add yet; onConfigLoaded performs
            // this fill once loading finishes.
            pendingModelLoad = true
        }
    }

    /**
     * 设置型号是否允许搜索
     *
     * @param model      型号
     * @param searchable 是否允许搜索
     */
    fun setSearchable(model: String, searchable: Boolean) {
        if (searchable) {
            // The exclusion must be removed, because isSearchable checks it before the allow list.
            excludedModels.remove(model)
            if (!searchableModels.contains(model)) {
                searchableModels.add(model)
            }
        } else {
            // Disabling one model only excludes it; allSearchable is left as it was, so other
            // models keep their current state.
            exclude(model)
            searchableModels.remove(model)
        }
    }

    /**
     * 设置只允许搜索一个型号
     *
     * @param model 仅可搜索的型号
     */
    fun setSearchableOnly(model: String) {
        // Resetting every list and flag leaves exactly one model for which isSearchable returns
        // true.
        allSearchable = false
        pendingModelLoad = false
        searchableModels.clear()
        excludedModels.clear()
        searchableModels.add(model)
    }
}
