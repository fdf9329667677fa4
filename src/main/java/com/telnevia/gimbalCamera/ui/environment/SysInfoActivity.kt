/*
 * Shows a live table of phone, system, app and gimbal status values, and lets the user copy it to
 * the clipboard. A repeating timer rebuilds the shared items list on every tick from fixed device
 * rows plus the map returned by the gimbal service, then refreshes the whole RecyclerView; the
 * Adapter reads the same list by position. ARouter injection in onCreate must run before the timer
 * starts so gimbalModule is set when ticks read it, and onDestroy stops the timer.
 */
package com.telnevia.gimbalCamera.ui.environment

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.RomUtils
import cn.wandersnail.commons.util.ToastUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.SysInfoActivityBinding
import com.telnevia.gimbalCamera.databinding.SysInfoItemBinding
import com.telnevia.router.gimbal.IGimbalModule

class SysInfoActivity : BaseViewBindingActivity<SysInfoActivityBinding>() {
    @Autowired
    @JvmField
    var gimbalModule: IGimbalModule? = null
    private val items = ArrayList<Item>()
    private val adapter = Adapter()
    private val timer = object : AbstractTimer(true){
        override fun onTick() {
            items.clear()
            // Null when no gimbal module or service is available; then only the three fixed rows
            // are shown.
            val data = gimbalModule?.getGimbalService()?.getDeviceStatus(this@SysInfoActivity)
            items.add(Item("Phone", Build.MODEL))
            if (RomUtils.isHarmonyOS()) {
                items.add(Item("System", "HarmonyOS ${RomUtils.getProp("hw_sc.build.platform.version")}"))
            } else {
                items.add(Item("System", "Android ${Build.VERSION.RELEASE}"))
            }
            items.add(Item("APP", "${getString(R.string.app_name)} V3.2.96"))
            // Each gimbal status entry becomes a row after the fixed ones, in the map's iteration
            // order.
            data?.forEach {
                items.add(Item(it.key, it.value))
            }
            // The list was cleared and rebuilt, so per-item change notifications would not apply;
            // the whole list is redrawn.
            adapter.notifyDataSetChanged()
        }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede timer.start below, otherwise the first tick reads a null gimbalModule and
        // drops the device status rows.
        ARouter.getInstance().inject(this)
        binding.recyclerView.adapter = adapter
        timer.start(0, 1000)
        binding.titleBar.setEndText(android.R.string.copy)
        binding.titleBar.setEndTextClickListener {
            // Joins every current row as title, full-width colon, value and newline, e.g.
            // Item("Phone", "X") gives "Phone：X\n".
            var content = ""
            items.forEach {
                content += it.title + "：" + it.value + "\n"
            }
            // A failed cast leaves cm null and the copy is skipped.
            val cm = applicationContext.getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
            val mClipData = ClipData.newPlainText("内容", content)
            cm?.setPrimaryClip(mClipData)
            ToastUtils.showShort(getString(R.string.copied))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.stop()
    }

    override fun getViewBindingClass(): Class<SysInfoActivityBinding> {
        return SysInfoActivityBinding::class.java
    }

    private inner class Adapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(SysInfoItemBinding.inflate(layoutInflater, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.itemBinding.tvTitle.text = item.title
            holder.itemBinding.tvValue.text = item.value
        }

        override fun getItemCount() = items.size
    }

    private data class Item(val title: String, var value: String)

    private inner class ViewHolder(val itemBinding: SysInfoItemBinding) : RecyclerView.ViewHolder(itemBinding.root)
}
