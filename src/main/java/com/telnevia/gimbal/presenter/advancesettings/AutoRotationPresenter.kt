/*
 * Lets the user pick automatic rotation speeds for the course and pitch axes and a photo interval,
 * then reads and writes them on the connected gimbal. The constructor gets a rotation type from
 * the device and fills the option tables for that type. onAttachView then loads the current
 * settings and maps each device value back to a list position. The selection handlers only move
 * the three stored positions. save turns those positions back into device values and picks which
 * fields to send from the rotation type.
 */
package com.telnevia.gimbal.presenter.advancesettings

import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.entity.CheckableParcelable
import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.util.CheckableUtils
import com.telnevia.gimbal.contract.advancesettings.AutoRotationContract
import com.telnevia.gimbal.model.entity.AutoRotation
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

class AutoRotationPresenter(view: AutoRotationContract.View, model: AutoRotationContract.Model) : BasePresenter<AutoRotationContract.View, AutoRotationContract.Model>(view, model), AutoRotationContract.Presenter {
    /**
     * These three are positions into speedList or photoIntervalList, not device values, and all
     * start at 0, the first row.
     */
    private var courseCheckedPosition = 0
    private var photoIntervalCheckedPosition = 0
    private var pitchCheckedPosition = 0
    /**
     * Course and pitch both index this one table, so the two axes offer the same speed choices.
     */
    private val speedList = ArrayList<CheckableItem<IntText>>()
    private val photoIntervalList = ArrayList<CheckableItem<IntText>>()
    /**
     * Stays -1 when no device is available at construction, and -1 takes the else branch in both
     * matchData and save.
     */
    private var rotationType = -1

    init {
        Logger.d("GimbalRotation", "init")
        // The type has to be known before matchData runs, because it decides which rows the tables
        // receive.
        rotationType = matchDeviceRotation()
        photoIntervalList.clear()
        speedList.clear()
        matchData(rotationType)
    }

    override fun onAttachView() {
        getParams()
    }

    override fun getCourseText(): String = speedList[courseCheckedPosition].data!!.string

    override fun getPitchText(): String = speedList[pitchCheckedPosition].data!!.string

    override fun getPhotoInterval(): String = photoIntervalList[photoIntervalCheckedPosition].data!!.string

    override fun matchDeviceRotation(): Int {
        Logger.d("AutoRotationPresenter","matchDeviceRotation")
        // Gives -1 when there is no device; otherwise it returns whatever the model reports for
        // the device.
        return device?.let { model!!.matchDeviceRotation(it) } ?: -1
    }

    override fun getParams() {
        device?.let { d ->
            view?.showLoading()
            // The second argument is true only when the device's protocol type is 2. The reply
            // arrives through the callback, which turns device values into positions and asks the
            // view to redraw.
            model!!.getParams(d, d.properties.protocolType == 2, object : OnGetCallback<AutoRotation> {
                override fun onSuccess(params: AutoRotation) {
                    courseCheckedPosition = indexOf(speedList, params.course)
                    pitchCheckedPosition = indexOf(speedList, params.pitch)
                    photoIntervalCheckedPosition =
                        indexOf(photoIntervalList, params.photoInterval)
                    view?.hideLoading()
                    view?.onDataSetChange()
                }

                override fun onFail(msg: String) {
                    Logger.e("AutoRotationPresenter", msg)
                    view?.hideLoading()
                    view?.showGetFailedPrompt()
                }
            })
        }
    }

    /**
     * Scans in order, so the first matching row wins. A value not in the table, or rows without
     * data, give 0, the first row. For example, with the default table a course of 599 gives 2 (1
     * h/r), while 600 gives 0 (8 h/r).
     */
    private fun indexOf(list: List<CheckableItem<IntText>>, value: Int): Int {
        for ((index, c) in list.withIndex()) {
            c.data?.let {
                if (it.value == value) {
                    return index
                }
            }
        }
        return 0
    }

    override fun save() {
        view?.showLoading()
        val course : Int
        val pitch : Int
        val photoInterval : Int

        // Type 0 sends all three settings. Type 1 sends only course, with pitch and interval set
        // to 0. Any other type, including -1, sends course and pitch, with interval set to 0.
        // Values come from the stored positions, so an axis the user never touched sends whatever
        // getParams or the initial 0 left there.
        when(rotationType){
            0 -> {
                photoInterval = photoIntervalList[photoIntervalCheckedPosition].data!!.value
                pitch = speedList[pitchCheckedPosition].data!!.value
                course = speedList[courseCheckedPosition].data!!.value
            }
            1 -> {
                pitch = 0
                photoInterval = 0
                course = speedList[courseCheckedPosition].data!!.value
            }

            else -> {
                pitch = speedList[pitchCheckedPosition].data!!.value
                photoInterval = 0
                course = speedList[courseCheckedPosition].data!!.value
            }
        }
        val param = AutoRotation(course, pitch, photoInterval)
        device?.let {
            model!!.setParams(it, param, object : OnSetCallback {
                override fun onSuccess() {
                    view?.hideLoading()
                    view?.showSaveSuccessPrompt()
                }

                override fun onFail(msg: String) {
                    Logger.e("AutoRotationPresenter", msg)
                    view?.hideLoading()
                    view?.showSetFailedPrompt()
                }
            })
        }
    }

    override fun getPhotoIntervalList(): ArrayList<CheckableItem<IntText>> {
        // Checked state is set through CheckableUtils for the current position, and the field
        // itself is returned, so the caller shares the presenter's list rather than a copy.
        CheckableUtils.setSingleChecked(photoIntervalList, photoIntervalCheckedPosition, true)
        return photoIntervalList
    }

    override fun getSpeedList(course: Boolean): ArrayList<CheckableItem<IntText>> {
        // Both axes mark rows in the same shared list, so the marking applied here depends on
        // which axis was asked for last.
        CheckableUtils.setSingleChecked(speedList, if (course) courseCheckedPosition else pitchCheckedPosition, true)
        return speedList
    }

    override fun onPhotoIntervalSelected(position: Int) {
        // Only the position is stored; nothing reaches the device until save.
        photoIntervalCheckedPosition = position
        view?.onDataSetChange()
    }

    override fun onSpeedSelected(course: Boolean, position: Int) {
        if (course) {
            courseCheckedPosition = position
        } else {
            pitchCheckedPosition = position
        }
        view?.onDataSetChange()
    }

    /**
     * The labels are the text shown to the user, and the integers are what save sends and
     * getParams matches. The same label maps to different numbers per type: for example, 8 h/r is
     * 1 for type 1 but 4798 otherwise.
     */
    private fun matchData(mode: Int) {
        when (mode) {
            1 -> {
                // Own speed table, no photo intervals
                speedList.add(CheckableParcelable(IntText("8 h/r", 1)))
                speedList.add(CheckableParcelable(IntText("4 h/r", 2)))
                speedList.add(CheckableParcelable(IntText("2 h/r", 3)))
                speedList.add(CheckableParcelable(IntText("1 h/r", 4)))
                speedList.add(CheckableParcelable(IntText("30 m/r", 5)))
                speedList.add(CheckableParcelable(IntText("15 m/r", 6)))
                speedList.add(CheckableParcelable(IntText("8 m/r", 7)))
                speedList.add(CheckableParcelable(IntText("4 m/r", 8)))
                speedList.add(CheckableParcelable(IntText("2 m/r", 9)))
                speedList.add(CheckableParcelable(IntText("1 m/r", 10)))
                speedList.add(CheckableParcelable(IntText("30 s/r", 11)))
                speedList.add(CheckableParcelable(IntText("15 s/r", 12)))
            }

            else -> {
                // Every type other than 1 fills both tables: seven photo intervals and thirteen
                // speeds, listed from slowest rotation to fastest.
                photoIntervalList.add(CheckableParcelable(IntText("5 s", 5)))
                photoIntervalList.add(CheckableParcelable(IntText("15 s", 15)))
                photoIntervalList.add(CheckableParcelable(IntText("30 s", 30)))
                photoIntervalList.add(CheckableParcelable(IntText("60 s", 60)))
                photoIntervalList.add(CheckableParcelable(IntText("3 m", 180)))
                photoIntervalList.add(CheckableParcelable(IntText("5 m", 300)))
                photoIntervalList.add(CheckableParcelable(IntText("15 m", 900)))
                speedList.add(CheckableParcelable(IntText("8 h/r", 4798)))
                speedList.add(CheckableParcelable(IntText("4 h/r", 2399)))
                speedList.add(CheckableParcelable(IntText("1 h/r", 599)))
                speedList.add(CheckableParcelable(IntText("30 m/r", 299)))
                speedList.add(CheckableParcelable(IntText("15 m/r", 149)))
                speedList.add(CheckableParcelable(IntText("8 m/r", 79)))
                speedList.add(CheckableParcelable(IntText("4 m/r", 39)))
                speedList.add(CheckableParcelable(IntText("2 m/r", 19)))
                speedList.add(CheckableParcelable(IntText("1 m/r", 8)))
                speedList.add(CheckableParcelable(IntText("30 s/r", 4)))
                speedList.add(CheckableParcelable(IntText("24 s/r", 3)))
                speedList.add(CheckableParcelable(IntText("18 s/r", 2)))
                speedList.add(CheckableParcelable(IntText("12 s/r", 1)))
            }
        }
    }
}
