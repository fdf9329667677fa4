/*
 * Asks the connected gimbal for the Wi-Fi networks a camera can see and lists each network name
 * for the user to pick. getList clears the list, shows loading and sends request 19. Replies
 * arrive on the main thread through an observer registered in the constructor, and each reply adds
 * one name. A timeout runnable hides the loading: it first fires at 8 s, and after the first name
 * it is reset to 2 s. Reply 36 ends loading early with a "Wi-Fi not open" message. onDismiss must
 * be called to unregister the observer and cancel the pending timeout.
 */
package com.telnevia.gimbal.ui.pager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder
import cn.wandersnail.widget.listview.PullRefreshLayout
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ConfigureNetworkContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GetRequest
import kotlin.text.Charsets

class WifiListPager(
    context: Context,
    view: ConfigureNetworkContract.View,
    presenter: ConfigureNetworkContract.Presenter
) : BaseConfigNetworkPager(context, R.layout.pager_wifi_list, view, presenter) {
    /**
     * Raw name bytes are kept as received, so the name passed to showConnectWifi keeps those exact
     * bytes.
     */
    private val ssids = ArrayList<ByteArray>()
    private val handler = Handler(Looper.getMainLooper())
    private val eventObserver = MyEventObserver()
    private val listAdapter: WifiListAdapter
    /**
     * Set by getList and reused by pull-to-refresh and by taps, so all of them use the last
     * requested camera.
     */
    private var cameraId = 0
    /**
     * This is the only place loading is hidden on a normal reply, and it runs after a quiet period
     * with no new names.
     */
    private val queryWifiListOverRunnable = Runnable {
        view.hideLoading()
    }

    init {
        listAdapter = WifiListAdapter(context, ssids)
        // This registration lasts until onDismiss, so a pager that is dropped without onDismiss
        // keeps receiving gimbal events.
        Gimbal.getInstance().registerObserver(eventObserver)
        val tvTitle = contentView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText(R.string.please_select_the_wifi_to_connect)
        val lv = contentView.findViewById<ListView>(R.id.lv)
        val refreshLayout = contentView.findViewById<PullRefreshLayout>(R.id.refreshLayout)
        lv.adapter = listAdapter
        lv.setOnItemClickListener { parent, v, pos, id ->
            view.showConnectWifi(ssids[pos], cameraId)
        }
        refreshLayout.setOnRefreshListener {
            getList(cameraId)
            // The spinner is hidden after 500 ms no matter whether the query has finished, and the
            // loading view tracks the real progress.
            refreshLayout.postDelayed({
                refreshLayout.isRefreshing = false
            }, 500)
        }
    }

    fun getList(cameraId: Int) {
        this.cameraId = cameraId
        // With no device nothing is cleared or sent, so the old list and state stay as they were.
        presenter.device?.let {
            view.showLoading()
            ssids.clear()
            listAdapter.notifyDataSetChanged()
            // If no name arrives within 8 s, loading is hidden anyway.
            handler.postDelayed(queryWifiListOverRunnable, 8000)
            val builder = Gimbal.getInstance().getRequesterProvider(it).generalRequestBuilder
            builder.addRequest(GetRequest(19, cameraId))
            builder.buildAndExecGet()
        }
    }

    override fun onDismiss() {
        Gimbal.getInstance().unregisterObserver(eventObserver)
        handler.removeCallbacks(queryWifiListOverRunnable)
    }

    private inner class MyEventObserver : GimbalEventObserver {

        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onResponse(event: ResponseEvent) {
            // Failed responses and those with respType 1 are ignored.
            if (!event.result || event.respType == 1) {
                return
            }
            when (event.requestId) {
                19 -> {
                    // An empty list means this is the first name, so the timeout is shortened to 2
                    // s. Later names do not push it back, so loading ends about 2 s after the
                    // first reply.
                    if (ssids.isEmpty()) {
                        handler.removeCallbacks(queryWifiListOverRunnable)
                        handler.postDelayed(queryWifiListOverRunnable, 2000)
                    }
                    val data = event.data as ByteArray
                    val ssid = String(data, Charsets.US_ASCII)
                    // Duplicates are checked only for names that are not blank, so blank replies
                    // are always added as new rows.
                    if (ssid.trim().length > 0) {
                        for (b in ssids) {
                            // Names are compared byte for byte, so names that differ in any byte
                            // both stay in the list.
                            if (data.contentEquals(b)) {
                                return
                            }
                        }
                    }
                    ssids.add(data)
                    listAdapter.notifyDataSetChanged()
                }
                // Cancelling the timeout and hiding loading here ends the query immediately.
                36 -> {
                    handler.removeCallbacks(queryWifiListOverRunnable)
                    ToastUtils.showShort(R.string.gimbal_wifi_unopen)
                    view.hideLoading()
                }
            }
        }
    }

    inner class WifiListAdapter(context: Context, data: List<ByteArray>) :
        BaseListAdapter<ByteArray>(context, data) {


        override fun createViewHolder(position: Int): BaseViewHolder<ByteArray> {
            return object : InflatedViewHolder<ByteArray>(context, R.layout.item_config_net) {
                private val tvName = getView<TextView>(R.id.tvName)

                override fun onBind(item: ByteArray, position: Int) {
                    // The bytes are read as US-ASCII, so any byte outside ASCII shows as a
                    // replacement character.
                    tvName.text = String(item, Charsets.US_ASCII)
                }

            }
        }
    }
}
