/*
 * Drives a camera parameter list: it fills a ListView with rows for zoom (W/T), exposure time, EV,
 * ISO, white balance and manual focus, based on what CameraFeature supports and on the stored
 * gimbal model, and lets the user adjust the selected row. Selecting a row sets mParamKey and
 * mParamIndex, and later adjustments use that pair to pick which row text to rewrite and which
 * CameraParameterBean field to update. Adjustments come from the TRule picker for list values, the
 * RuleView ruler for W/T and MF, or from step calls such as gimbalZoom and gimbalZoomWT. When
 * these act, they rewrite the row, refresh the adapter and report the change to Callback.
 * initialCameraParameter must run before any other method, because it creates the adapter they all
 * use.
 */
package com.telnevia.android.camera.widget

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.Logger
import com.telnevia.android.camera.adapter.CameraParameterListAdapter
import com.telnevia.android.camera.camera.CameraFeature
import com.telnevia.android.camera.entity.TextEntity
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.util.getMMKV

/**
 * The two ruler views are only shown or hidden here, never created. At most one of them is visible
 * after a row is selected.
 */
class CameraParameterController(
    private val cameraFeature: CameraFeature,
    private val lvCameraParameter: ListView,
    private val tRuleView: TRule,
    private val rulerView: RuleView,
    private val callback: Callback?
) {
    /**
     * Holds one row per supported parameter in a fixed order: W/T, EXP, EV, ISO, AWB, then MF.
     * Each row's text is the key constant, and its value is the text the adapter displays.
     */
    private val listData = ArrayList<CheckableItem<TextEntity<String>>>()
    /**
     * Created in initialCameraParameter. Calling any method that touches the adapter before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraParameterAdapter: CameraParameterListAdapter<String, CheckableItem<TextEntity<String>>>
    /**
     * Key of the selected row. It starts empty, so gimbalZoom and gimbalZoomWT match no branch
     * until a row is clicked or chosen through cameraParamChange or cameraParamChangeToKey.
     */
    private var mParamKey = ""
    /**
     * Index into listData of the selected row. Every adjustment writes into listData[mParamIndex],
     * so it must point at the row for mParamKey.
     */
    private var mParamIndex = 0
    /**
     * Read from storage on each W/T click. It sets the ruler's upper end, (mMaxZoomNum - 1) * 10.
     */
    private var mMaxZoomNum = 2

    /**
     * Per-parameter state that survives switching between rows. The position fields are indexes
     * into the matching CameraFeature list. The two percentage fields are kept in 0..100 by the
     * step methods.
     */
    private class CameraParameterBean {
        var wtPercentage: Float = 0.0F // 变焦的百分比值
        var expPosition = 0 // 曝光的位置
        var isoPosition = 0
        var mfPercentage: Float = 0.0F
        var evPosition = 0
        var awbPosition = 0
    }

    /**
     * Counts EXP step calls from both gimbalZoom and gimbalZoomWT. An EXP step is applied only
     * when the count is a multiple of 6, and the count returns to 0 after reaching 60.
     */
    var cout = 0

    private val bean = CameraParameterBean()

    /**
     * The value is the list index (Int) for EV, AWB, EXP and ISO, and the raw Float for W/T and
     * MF.
     */
    interface Callback {
        fun onParameterChanged(key: String, value: Any?)
    }

    // 初始化相机参数
    fun initialCameraParameter() {
        // Rebuilds the rows from scratch, so calling this again resets the displayed values but
        // not the bean positions, except evPosition.
        listData.clear()
        cameraParameterAdapter = CameraParameterListAdapter(AppHolder.getInstance().context, listData)

        // The W/T row is added only when the stored gimbal model matches none of the seven listed
        // names. The same test decides the MF row and the initial check below.
        if (getMMKV().decodeString("mmkv_CAMERA_gimbal_Model") != "Vimble3" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "VB4" && getMMKV().decodeString("mmkv_CAMERA_gimbal_Model") != "VB4NBeta" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "VB5" && getMMKV().decodeString("mmkv_CAMERA_gimbal_Model") != "VB5SE" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "X10" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "VB4N"
        ) {
            // The W/T row starts at "1.0", which matches wtPercentage 0 shown as 1 + 0 / 10.
            val wtData = TextEntity(WT, "1.0")
            listData.add(CheckableItem(wtData))
        }
        if (cameraFeature.isSupportExposureTimeControl) {
            val expList = cameraFeature.showExpList
            expList?.let {
                // List rows start at the first entry, matching the bean positions' default of 0.
                // An empty list would make it[0] throw.
                val data = TextEntity(EXP, it[0])
                listData.add(CheckableItem(data))
            }
        }
        if (cameraFeature.isSupportEVControl) {
            val evList = cameraFeature.showEVList
            evList?.let {
                // EV starts at the middle entry. For example, 7 entries give index 3, and
                // bean.evPosition is set to the same 3, since size shr 1 equals size / 2 for
                // non-negative sizes.
                val index = it.size / 2
                val data = TextEntity(EV, it[index])
                listData.add(CheckableItem(data))
                bean.evPosition = it.size shr 1
            }
        }
        if (cameraFeature.isSupportISOControl) {
            val isoList = cameraFeature.showISOList
            isoList?.let {
                val data = TextEntity(ISO, it[0])
                listData.add(CheckableItem(data))
            }
        }
        if (cameraFeature.isSupportAWBControl) {
            val awbList = cameraFeature.showAWBList
            awbList?.let {
                val data = TextEntity(AWB, it[0])
                listData.add(CheckableItem(data))
            }
        }

        if (getMMKV().decodeString("mmkv_CAMERA_gimbal_Model") != "Vimble3" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "VB4" && getMMKV().decodeString("mmkv_CAMERA_gimbal_Model") != "VB4NBeta" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "VB5" && getMMKV().decodeString("mmkv_CAMERA_gimbal_Model") != "VB5SE" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "X10" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "VB4N"
        ) {
            if (cameraFeature.isSupportFocusDistanceControl) { // 如果支持对焦
                // MF starts at "0.0", matching the default mfPercentage of 0.
                val mfData = TextEntity(MF, "0.0")
                listData.add(CheckableItem(mfData))
            }
        }

        lvCameraParameter.adapter = cameraParameterAdapter
        if (getMMKV().decodeString("mmkv_CAMERA_gimbal_Model") != "Vimble3" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "VB4" && getMMKV().decodeString("mmkv_CAMERA_gimbal_Model") != "VB4NBeta" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "VB5" && getMMKV().decodeString("mmkv_CAMERA_gimbal_Model") != "VB5SE" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "X10" && getMMKV().decodeString(
                "mmkv_CAMERA_gimbal_Model"
            ) != "VB4N"
        ) {
            // When the model test passes, row 0 is always the W/T row, so W/T is highlighted.
            // mParamKey and mParamIndex are not set here; they stay at their defaults until a
            // click.
            cameraParameterAdapter.check(0)
        }
        lvCameraParameter.setOnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
            cameraParameterAdapter.check(position)
            // Throws if the row has no data or text. The key is stored so the selection can be
            // read back from storage.
            mParamKey = listData[position].data?.text!!
            getMMKV().encode("mmkv_fy_camera_professional_mode_current_value", mParamKey)
            mParamIndex = position
            // While live streaming, the click still changes the selected row but opens neither
            // ruler.
            if (getMMKV().decodeBool("mmkv_camera_camera_live_streaming", false)) { // 直播推流时不显示调节控件
                return@setOnItemClickListener
            }
            when (mParamKey) {
                EV -> {
                    cameraFeature.showEVList?.let { list ->
                        initializeTRuleView(list, bean.evPosition)
                    }
                }

                AWB -> {
                    cameraFeature.showAWBList?.let { list ->
                        initializeTRuleView(list, bean.awbPosition)
                    }
                }


                WT -> {
                    // The stored maximum zoom defaults to 2 when absent.
                    mMaxZoomNum= getMMKV().decodeInt(
                        "mmkv_camera_max_zoom",
                        2
                    )
                    Logger.e("787878578","${" bean.wtPercentage = "+bean.wtPercentage}")
                    // The ruler runs from 0 to (mMaxZoomNum - 1) * 10 and the row shows 1 + value / 10.
                    // With the default max zoom of 2 the ruler spans 0..10, shown as
                    // "1.00".."2.00". The ruler always starts at 0, not at bean.wtPercentage.
                    initializeRuleView(0F, (mMaxZoomNum - 1) * 10F, 0F, 0.2F, 5)
                }

                MF -> {
                    Logger.e("787878578","${" bean.mfPercentage = "+bean.mfPercentage}")
                    // MF uses a fixed 0..100 ruler starting at 0, whatever bean.mfPercentage
                    // holds.
                    initializeRuleView(0F, 100F, 0F, 0.2F, 10)
                }

                EXP -> {
                    // Each list parameter reopens the picker at its stored bean position, so the
                    // previous choice is kept across row switches.
                    cameraFeature.showExpList?.let { list ->
                        initializeTRuleView(list, bean.expPosition)
                    }
                }

                ISO -> {
                    cameraFeature.showISOList?.let { list ->
                        initializeTRuleView(list, bean.isoPosition)
                    }
                }
            }
        }
    }

    fun setRotations(panoViewRotation:Int) {
        // The adapter receives the rotation and then redraws every row.
        cameraParameterAdapter.setRotation(panoViewRotation)
        cameraParameterAdapter.notifyDataSetChanged()
    }

    fun closeView() {
        // Hides both adjusters; the parameter list itself keeps its visibility.
        tRuleView.visibility = View.GONE
        rulerView.visibility = View.GONE
    }

    /**
     * Shows the continuous ruler for W/T or MF and replaces its listener on each call, so only the
     * latest selection's handler is active.
     */
    private fun initializeRuleView(
        minValue: Float, maxValue: Float, curValue: Float, precision: Float, numberOfLines: Int
    ) { // 初始化 变焦 MF
        tRuleView.visibility = View.GONE
        rulerView.visibility = View.VISIBLE

        rulerView.setOnValueChangedListener { value ->
            if (mParamKey == WT) {
                bean.wtPercentage = value
                listData[mParamIndex].data?.let { data ->
                    data.value =
                        String.format("%.2f", 1 + value / 10) // 粗调属性展示百分比值
                }
            } else if (mParamKey == MF) {
                bean.mfPercentage = value
                listData[mParamIndex].data?.let { data ->
                    data.value = String.format("%.2f", value / 10) // 粗调属性展示百分比值
                }
            }
            Logger.e("787878578","value= $value"
                    +" ,listData[mParamIndex].data?.value = ${listData[mParamIndex].data?.value}")
            cameraParameterAdapter.notifyDataSetChanged()
            // The raw ruler value is sent, not the displayed text.
            callback?.onParameterChanged(mParamKey, value)
        }

        // The range is set after the listener, so any change the ruler reports while being set
        // goes to the handler just installed.
        rulerView.setValue(
            minValue, maxValue, curValue, precision, numberOfLines
        )
    }

    /**
     * Shows the discrete picker for EV, AWB, EXP or ISO, starting at pos within list.
     */
    private fun initializeTRuleView(list: List<String>, pos: Int) {
        rulerView.visibility = View.GONE
        tRuleView.visibility = View.VISIBLE

        tRuleView.setBackgroundColor(Color.TRANSPARENT)
        // The picker gets the list, its last index and the start position.
        tRuleView.setDataValue(
            list, list.size - 1, pos, 0
        )
        // The listener is replaced on every list-type selection. It writes the row text, stores
        // the bean position and sends the index.
        tRuleView.setOnRulerChangeListener { _, ix ->
            Logger.e("CameraParameter01", "mParamIndex = $mParamIndex")
            // ix is used directly as an index into the feature list, so the picker must report
            // indexes within 0..size-1.
            when (mParamKey) {
                EV -> {
                    cameraFeature.showEVList?.let { items ->
                        bean.evPosition = ix
                        listData[mParamIndex].data?.let { data ->
                            data.value = items[ix]
                        }
                        cameraParameterAdapter.notifyDataSetChanged()
                    }
                }

                AWB -> {
                    cameraFeature.showAWBList?.let { items ->
                        bean.awbPosition = ix
                        listData[mParamIndex].data?.let { data ->
                            data.value = items[ix]
                        }
                        cameraParameterAdapter.notifyDataSetChanged()
                    }
                }

                EXP -> {
                    cameraFeature.showExpList?.let { items ->
                        bean.expPosition = ix
                        listData[mParamIndex].data?.let { data ->
                            data.value = items[ix]
                        }
                        cameraParameterAdapter.notifyDataSetChanged()
                    }
                }

                ISO -> {
                    cameraFeature.showISOList?.let { items ->
                        bean.isoPosition = ix
                        listData[mParamIndex].data?.let { data ->
                            data.value = items[ix]
                        }
                        cameraParameterAdapter.notifyDataSetChanged()
                    }
                }
            }
            // This runs after the when block, so the index is reported even if the feature list
            // was null and no row was updated.
            callback?.onParameterChanged(mParamKey, ix)
        }
    }

    /**
     * W/T变动，手动精度调节
     */
    fun gimbalZoom01(zoomIn: Boolean) { // 光学变焦     手动调节   卡片 进行定倍缩放
        // Steps W/T by 0.4 within 0..100, for example 10.0 to 10.4, shown as "2.04". It writes
        // into the row at mParamIndex whatever the current key is, so callers should select the
        // W/T row first.
        var p = bean.wtPercentage
        if (zoomIn) {
            p = p + 0.4f
            if (p > 100f) {
                p = 100f
            }
        } else {
            p = p - 0.4f
            if (p < 0f) {
                p = 0f
            }
        }
        bean.wtPercentage = p
        listData[mParamIndex].data?.let { data ->
            data.value = String.format("%.2f", 1 + p / 10) // 粗调属性展示百分比值
        }
        Logger.e("787878578", "  ///////////****** p= $p")
        cameraParameterAdapter.notifyDataSetChanged()

        callback?.onParameterChanged(WT, p) // 具体操作
    }

    /**
     * MF变动，手动精度调节
     */
    fun gimbalFollowFocus(zoomIn: Boolean) { // 对焦分钟     手动调节   卡片 进行定倍缩放
        // Steps MF by 0.4 within 0..100 and shows the value itself with one decimal, for example
        // 20.0 to 20.4 shown as "20.4". Like gimbalZoom01, it writes into the row at mParamIndex.
        var p = bean.mfPercentage
        if (zoomIn) {
            p = p + 0.4f
            if (p > 100f) {
                p = 100f
            }
        } else {
            p = p - 0.4f
            if (p < 0f) {
                p = 0f
            }
        }
        bean.mfPercentage = p
        listData[mParamIndex].data?.let { data ->
            data.value = String.format("%.1f", p) // 对焦 属性展示百分比值
        }

        cameraParameterAdapter.notifyDataSetChanged()

        callback?.onParameterChanged(MF, p) // 具体操作
    }

    /**
     * 当前参数变动，手动精度调节
     */
    fun gimbalZoom(zoomIn: Boolean) { // 光学变焦     手动调节   卡片 进行定倍缩放
        Logger.e("调试调试", "    gimbalZoom   start     zoomIn =   $zoomIn")
        Logger.e("调试调试999999999", "    gimbalZoom   start     mParamKey =   $mParamKey")
        // Steps whichever parameter is selected. List parameters move one index within 0..size-1,
        // W/T moves 0.1 and MF moves 0.4, each clamped.
        when (mParamKey) {
            EV -> {
                cameraFeature.showEVList?.let { items ->
                    var ix = bean.evPosition
                    if (zoomIn) {
                        ix++
                        if (ix >= items.size) {
                            ix = items.size - 1
                        }
                    } else {
                        ix--
                        if (ix <= 0) {
                            ix = 0
                        }
                    }
                    bean.evPosition = ix

                    listData[mParamIndex].data?.let { data ->
                        data.value = items[ix]
                    }
                    cameraParameterAdapter.notifyDataSetChanged()

                    callback?.onParameterChanged(
                        EV, ix
                    )
                }
            }

            AWB -> {
                cameraFeature.showAWBList?.let { items ->
                    var ix = bean.awbPosition
                    if (zoomIn) {
                        ix++
                        if (ix >= items.size) {
                            ix = items.size - 1
                        }
                    } else {
                        ix--
                        if (ix <= 0) {
                            ix = 0
                        }
                    }
                    bean.awbPosition = ix

                    listData[mParamIndex].data?.let { data ->
                        data.value = items[ix]
                    }
                    cameraParameterAdapter.notifyDataSetChanged()

                    callback?.onParameterChanged(
                        AWB, ix
                    )
                }
            }
            S -> {

            }
            ISO -> {
                cameraFeature.showISOList?.let { items ->
                    var ix = bean.isoPosition
                    if (zoomIn) {
                        ix++
                        if (ix >= items.size) {
                            ix = items.size - 1
                        }
                    } else {
                        ix--
                        if (ix <= 0) {
                            ix = 0
                        }
                    }
                    bean.isoPosition = ix

                    listData[mParamIndex].data?.let { data ->
                        data.value = items[ix]
                    }
                    cameraParameterAdapter.notifyDataSetChanged()

                    callback?.onParameterChanged(
                        ISO, ix
                    )
                }
            }

            EXP -> {
                cameraFeature.showExpList?.let { items ->
                    if (++cout % 6 != 0) {
                        return
                    }

                    var ix = bean.expPosition
                    if (zoomIn) {
                        ix++
                        if (ix >= items.size) {
                            ix = items.size - 1
                        }
                    } else {
                        ix--
                        if (ix <= 0) {
                            ix = 0
                        }

                    }
                    Logger.e("2019090909", "  9999999999999999999999999    == $cout")
                    if (cout == 60) {
                        cout = 0
                    }
                    bean.expPosition = ix

                    listData[mParamIndex].data?.let { data ->
                        data.value = items[ix]
                    }
                    cameraParameterAdapter.notifyDataSetChanged()

                    callback?.onParameterChanged(
                        EXP, ix
                    )
                }
            } // 设置数值

            WT -> { // 若为变焦    滑动变焦
                val currentTime: Long = System.currentTimeMillis()
                // Calls within 150 ms of the last applied W/T step are dropped. This timestamp is
                // shared with gimbalZoomWT, so a step through either method throttles both.
                if (currentTime - lastZoomUpdateTime < zoomUpdateInterval) {
                    return // 距离上次调用未超过间隔时间，直接返回，不执行逻辑
                }
                lastZoomUpdateTime = currentTime

                var p = bean.wtPercentage
                // The W/T value is kept in 0..100 and shown as 1 + p / 10, as in gimbalZoomWT,
                // gimbalZoom01 and the ruler, which write the same bean.wtPercentage. For example,
                // p = 25 shows "3.50".
                if (zoomIn) {
                    p += 0.1f
                    if (p > 100f) {
                        p = 100f
                    }
                } else {
                    p -= 0.1f
                    if (p < 0f) {
                        p = 0f
                    }
                }
                bean.wtPercentage = p
                listData[mParamIndex].data?.let { data ->
                    data.value = String.format("%.2f", 1 + p / 10) // 粗调属性展示百分比值
                }
                cameraParameterAdapter.notifyDataSetChanged()
                callback?.onParameterChanged(WT, p) // 具体操作
            }

            // Unlike W/T, MF steps are not throttled.
            MF -> {
                var p = bean.mfPercentage
                if (zoomIn) {
                    p += 0.4f
                    if (p > 100f) {
                        p = 100f
                    }
                } else {
                    p -= 0.4f
                    if (p < 0f) {
                        p = 0f
                    }
                }
                bean.mfPercentage = p
                listData[mParamIndex].data?.let { data ->
                    data.value = String.format("%.1f", p) // 对焦 属性展示百分比值
                }
                cameraParameterAdapter.notifyDataSetChanged()
                callback?.onParameterChanged(MF, p) // 具体操作
            }
        }
    }
    /**
     * Starts at 0, so the first W/T step is never throttled.
     */
    private var lastZoomUpdateTime: Long = 0
    private val zoomUpdateInterval: Long = 150L // ms

    /**
     * Only acts when W/T is selected. It shows zoomValue as given, with two decimals, without
     * converting it through 1 + p / 10. It does not change bean.wtPercentage and does not notify
     * the callback.
     */
    fun gimbalZoomValue(zoomValue: Float) {
        Logger.e("调试调试999999999", "    gimbalZoom   start     mParamKey =   $mParamKey")
        when (mParamKey) {
            WT -> {
                listData[mParamIndex].data?.let { data ->
                    data.value = String.format("%.2f", zoomValue) // 粗调属性展示百分比值
                }
                cameraParameterAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Same stepping as gimbalZoom, but it dispatches on the key passed in, which shadows the
     * field. The row written is still listData[mParamIndex], so the field index must point at that
     * key's row.
     */
    fun gimbalZoomWT(zoomIn: Boolean, mParamKey: String) { // 光学变焦     手动调节   卡片 进行定倍缩放
        Logger.e(
            "荣耀100", "    gimbalZoomWT   start     zoomIn =   $zoomIn" + "    , mParamKey = $mParamKey"
        )
        Logger.e("调试调试999999999", "    gimbalZoomWT   start     mParamKey =   $mParamKey")
        when (mParamKey) {
            EV -> {
                cameraFeature.showEVList?.let { items ->
                    var ix = bean.evPosition
                    if (zoomIn) {
                        ix++
                        if (ix >= items.size) {
                            ix = items.size - 1
                        }
                    } else {
                        ix--
                        if (ix <= 0) {
                            ix = 0
                        }
                    }
                    bean.evPosition = ix

                    listData[mParamIndex].data?.let { data ->
                        data.value = items[ix]
                    }
                    cameraParameterAdapter.notifyDataSetChanged()

                    callback?.onParameterChanged(
                        EV, ix
                    )
                }
            }

            AWB -> {
                cameraFeature.showAWBList?.let { items ->
                    var ix = bean.awbPosition
                    if (zoomIn) {
                        ix++
                        if (ix >= items.size) {
                            ix = items.size - 1
                        }
                    } else {
                        ix--
                        if (ix <= 0) {
                            ix = 0
                        }
                    }
                    bean.awbPosition = ix

                    listData[mParamIndex].data?.let { data ->
                        data.value = items[ix]
                    }
                    cameraParameterAdapter.notifyDataSetChanged()

                    callback?.onParameterChanged(
                        AWB, ix
                    )
                }
            }
            S -> {

            }
            ISO -> {
                cameraFeature.showISOList?.let { items ->
                    var ix = bean.isoPosition
                    if (zoomIn) {
                        ix++
                        if (ix >= items.size) {
                            ix = items.size - 1
                        }
                    } else {
                        ix--
                        if (ix <= 0) {
                            ix = 0
                        }
                    }
                    bean.isoPosition = ix

                    listData[mParamIndex].data?.let { data ->
                        data.value = items[ix]
                    }
                    cameraParameterAdapter.notifyDataSetChanged()

                    callback?.onParameterChanged(
                        ISO, ix
                    )
                }
            }

            EXP -> {
                cameraFeature.showExpList?.let { items ->
                    if (++cout % 6 != 0) {
                        return
                    }

                    var ix = bean.expPosition
                    if (zoomIn) {
                        ix++
                        if (ix >= items.size) {
                            ix = items.size - 1
                        }
                    } else {
                        ix--
                        if (ix <= 0) {
                            ix = 0
                        }

                    }
                    Logger.e("2019090909", "  9999999999999999999999999    == $cout")
                    if (cout == 60) {
                        cout = 0
                    }
                    bean.expPosition = ix

                    listData[mParamIndex].data?.let { data ->
                        data.value = items[ix]
                    }
                    cameraParameterAdapter.notifyDataSetChanged()

                    callback?.onParameterChanged(
                        EXP, ix
                    )
                }

            }

            WT -> { // 若为变焦    滑动变焦
                val currentTime: Long = System.currentTimeMillis()
                // Shares lastZoomUpdateTime with gimbalZoom, giving one 150 ms window for both.
                if (currentTime - lastZoomUpdateTime < zoomUpdateInterval) {
                    return // 距离上次调用未超过间隔时间，直接返回，不执行逻辑
                }
                lastZoomUpdateTime = currentTime
                var p = bean.wtPercentage
                if (zoomIn) {
                    p += 0.1f
                    if (p > 100f) {
                        p = 100f
                    }

                } else {
                    p -= 0.1f
                    if (p < 0f) {
                        p = 0f
                    }
                }
                bean.wtPercentage = p
                listData[mParamIndex].data?.let { data ->
                    data.value = String.format("%.2f", 1 + p / 10) // 粗调属性展示百分比值
                }
                Logger.e("787878578", "  ///////////****** p= $p")
                Logger.e("荣耀100", "  滑动变焦   -----///////////****** p= $p")
                cameraParameterAdapter.notifyDataSetChanged()
                callback?.onParameterChanged(WT, p) // 具体操作

            }

            MF -> {
                var p = bean.mfPercentage
                if (zoomIn) {
                    p += 0.4f
                    if (p > 100f) {
                        p = 100f
                    }
                } else {
                    p -= 0.4f
                    if (p < 0f) {
                        p = 0f
                    }
                }
                bean.mfPercentage = p
                listData[mParamIndex].data?.let { data ->
                    data.value = String.format("%.1f", p) // 对焦 属性展示百分比值
                }
                cameraParameterAdapter.notifyDataSetChanged()
                callback?.onParameterChanged(MF, p) // 具体操作
            }
        }
    }

    /**
     * Moves the selection to the next row and wraps around. For example, with 6 rows, index 5 goes
     * to 0. It only highlights the row and stores the key; no ruler is opened.
     */
    fun cameraParamChange() {
        mParamIndex++
        if (mParamIndex >= listData.size) mParamIndex = 0
        cameraParameterAdapter.check(mParamIndex)
        val text = listData[mParamIndex].data?.text!!
        mParamKey = text
        if (getMMKV().decodeBool("mmkv_professional_mode", false)) {
            getMMKV().encode("mmkv_professional_mode", true)
        }
        // Shows the list if it was hidden, so cycling always leaves it visible.
        if (lvCameraParameter.visibility != View.VISIBLE) {
            lvCameraParameter.visibility = View.VISIBLE
        }
        // The new key is stored under the same name used by the click listener.
        getMMKV().encode("mmkv_fy_camera_professional_mode_current_value", mParamKey)
    }

    /**
     * Selects the row whose text equals key. It does nothing if that key is already selected or no
     * row has it, for example W/T when the gimbal model test removed that row.
     */
    fun cameraParamChangeToKey(key: String) {
        Logger.e("调试调试999999999", "   cameraParamChangeToKey     key =   $key")
        if (key == mParamKey) return
        var keyIndex = -1
        for (i in listData.indices) {
            if (listData[i].data?.text == key) {
                keyIndex = i
                break
            }
        }
        if (keyIndex < 0) return
        mParamKey = key
        mParamIndex = keyIndex
        cameraParameterAdapter.check(mParamIndex)
        val text = listData[mParamIndex].data?.text!!
        // This re-reads the same text just matched, so mParamKey equals key here.
        mParamKey = text
        if (getMMKV().decodeBool("mmkv_professional_mode", false)) {
            getMMKV().encode("mmkv_professional_mode", true)
        }
        if (lvCameraParameter.visibility != View.VISIBLE) {
            lvCameraParameter.visibility = View.VISIBLE
        }
        getMMKV().encode("mmkv_fy_camera_professional_mode_current_value", mParamKey)
        Logger.e("调试调试99999999988888888888888888888888", "   cameraParamChangeToKey     mParamKey =   $mParamKey")
    }

    /**
     * Sets a parameter's row from outside. For EV, AWB, EXP and ISO, value must be an Int index
     * within the feature list. For MF and W/T, value must be a Float, or the cast throws. It moves
     * mParamKey and mParamIndex to that row, but does not call check, so the highlighted row stays
     * where it was. An unknown key changes nothing.
     */
    fun setParameterValue(key: String, value: Any) {
        var pIndex = -1
        for (i in listData.indices) {
            val data = listData[i].data?.text
            if (data == key) {
                pIndex = i
                break
            }
        }
        if (pIndex >= 0) {
            mParamKey = key
            mParamIndex = pIndex
            when (mParamKey) {
                EV -> {
                    cameraFeature.showEVList?.let {
                        // The row text is taken from the feature list at that index, so an index
                        // outside 0..size-1 throws.
                        listData[mParamIndex].data?.let { data -> data.value = it[(value as Int)] }
                        cameraParameterAdapter.notifyDataSetChanged()
                        bean.evPosition = value as Int
                    }
                }

                MF -> {
                    listData[mParamIndex].data?.let { data ->
                        data.value = String.format("%.1f", value)
                    }
                    cameraParameterAdapter.notifyDataSetChanged()
                    bean.mfPercentage = value as Float
                }

                AWB -> {
                    cameraFeature.showAWBList?.let {
                        listData[mParamIndex].data?.let { data -> data.value = it[(value as Int)] }
                        cameraParameterAdapter.notifyDataSetChanged()
                        bean.awbPosition = value as Int
                    }
                }

                EXP -> {
                    cameraFeature.showExpList?.let {
                        listData[mParamIndex].data?.let { data -> data.value = it[(value as Int)] }
                        cameraParameterAdapter.notifyDataSetChanged()
                        bean.expPosition = value as Int
                    }
                }

                ISO -> {
                    cameraFeature.showISOList?.let {
                        listData[mParamIndex].data?.let { data -> data.value = it[(value as Int)] }
                        cameraParameterAdapter.notifyDataSetChanged()
                        bean.isoPosition = value as Int
                    }
                }

                WT -> {
                    listData[mParamIndex].data?.let { data ->
                        data.value = String.format("%.2f", value)
                    }
                    cameraParameterAdapter.notifyDataSetChanged()

                    bean.wtPercentage = value as Float
                }
            }
        }
    }

    /**
     * The row texts double as keys for the when branches, the callback and storage, so changing a
     * string changes all of them.
     */
    companion object {
        const val EV = "EV"
        const val EXP = "EXP"
        const val ISO = "ISO"
        const val MF = "MF"
        const val WT = "W/T"
        const val AWB = "AWB"
        const val S = "S"
    }

    /**
     * Computes the next W/T value from wtValue, plus or minus 0.1 and clamped to 0..10, and sends
     * it only to the callback. Neither wtValue, the bean nor the row is updated here, so repeated
     * calls start from whatever wtValue holds.
     */
    fun setZoom(zoomIn: Boolean) {
        var p: Float = wtValue
        Logger.e("调试测试19999999999888888888888", "  W T  的 zoomIn = $zoomIn" + " , p 的值 = $p")
        if (zoomIn) {
            p += 0.1f
            if (p > 10f) {
                p = 10f
            }
        } else {
            p -= 0.1f
            if (p < 0f) {
                p = 0f
            }
        }
        Logger.e("荣耀80", "  ** setZoom(zoomIn: Boolean)    isInMainThread = ${FileUtils.isInMainThread()}")

        Logger.e("调试测试19999999999888888888888", "  在之后 p 的值 = $p")
        Logger.e("调试测试199999999998888", "  ///////////****** p= $p")
        callback?.onParameterChanged(WT, p) // 具体操作
    }

    /**
     * Read by setZoom as its starting point; this class never assigns it.
     */
    var wtValue: Float = 1F

    /**
     * Read by setMFValue as its starting point; this class never assigns it.
     */
    var mfValue: Float = 0F
    /**
     * Computes the next MF value from mfValue, plus or minus 1 and clamped to 0..100, and only
     * reports it to the callback, without touching the bean or the row.
     */
    fun setMFValue(zoomIn: Boolean) {
        Logger.e("调试测试", "-----------------------------------------  mfValue = $mfValue")
        var p: Float = mfValue
        Logger.e("调试测试", "  M F的 zoomIn = $zoomIn" + " , p 的值 = $p")
        if (zoomIn) {
            p += 1f
            if (p > 100f) {
                p = 100f
            }
        } else {
            p -= 1f
            if (p < 0f) {
                p = 0f
            }
        }

        Logger.e("荣耀80", "  ** setMFValue(zoomIn: Boolean)   isInMainThread = ${FileUtils.isInMainThread()}")

        Logger.e("调试测试", "  **********************************    p= $p")
        Logger.e("调试测试", "  ///////////****** p= $p")
        callback?.onParameterChanged(MF, p) // 具体操作
    }

    /**
     * Sets the value the MF step methods start from. The displayed row text is left unchanged
     * until the next step or ruler move.
     */
    fun setMFPercentageValue(percentage: Float) {
        Logger.e("调试测试", " 传进来的 zoomIn = $percentage")
        bean.mfPercentage = percentage
    }

    /**
     * Sets the value the W/T step methods start from. As with MF, the row text is not refreshed
     * here.
     */
    fun setWTPercentageValue(percentage: Float) {
        Logger.e("调试测试", " 传进来的 zoomInWT = $percentage")
        bean.wtPercentage = percentage
    }

    fun updateListData(
        resultMF: String,
        resultISO: String,
        resultEXP: String
    ) {
    }
}
