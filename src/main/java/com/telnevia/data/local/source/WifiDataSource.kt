/*
 * Declares lookup of a saved Wifi entry by ssid, and saving one with an optional callback.
 */
package com.telnevia.data.local.source

import com.telnevia.data.DataSource
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.local.entity.Wifi

interface WifiDataSource : DataSource {

    fun load(ssid: String, callback: LoadCallback<Wifi>)

    fun save(wifi: Wifi, callback: OperateCallback? = null)
}
