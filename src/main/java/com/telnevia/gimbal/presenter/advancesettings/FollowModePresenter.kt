/*
 * Shows and changes the gimbal's follow mode through a FollowModeModel created on each attach, and
 * builds the list of modes the device supports. onAttachView creates the model, installs a
 * callback that hides loading and forwards the set result, and then reads the current mode.
 * setMode writes through the model and relies on that callback to finish. getSupportedModes does
 * not use the model; it works only from device properties and a cached system parameter.
 */
package com.telnevia.gimbal.presenter.advancesettings

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.advancesettings.FollowModeContract
import com.telnevia.gimbal.model.FollowModeModel
import com.telnevia.gimbal.model.FollowModeModelImpl
import com.telnevia.gimbal.model.entity.GimbalFollowMode
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.transport.GimbalDevice

class FollowModePresenter(view: FollowModeContract.View) : BasePresenter<FollowModeContract.View, IModel?>(view, null), FollowModeContract.Presenter {
    /**
     * Null when no device was present at attach; while it is null, every call through it is
     * skipped.
     */
    private var followModeModel: FollowModeModel? = null

    override fun onAttachView() {
        device?.let {
            followModeModel = FollowModeModelImpl(it).apply { onCreate() }
            followModeModel?.setCallback(object : FollowModeModel.FollowModeCallback {
                override fun onModeSetResult(result: Boolean) {
                    view?.hideLoading()
                    view?.onSetResult(result)
                }

                override fun onModeChange(mode: Int) {}

                override fun onGimbalState(state: GimbalState) {}
            })
            getMode()
        }
    }

    override fun onDetachView() {
        followModeModel?.onDestroy()
    }

    override fun setMode(mode: Int) {
        view?.showLoading()
        // The loading indicator shown here is hidden only in onModeSetResult.
        followModeModel?.mode = mode
    }

    override fun getMode() {
        followModeModel?.mode?.let {
            // Negative values are not passed on to the view.
            if (it >= 0) {
                view?.onModeChange(it)
            }
        }
    }

    override fun getSupportedModes(): List<GimbalFollowMode> {
        // Keyed by mode, so a repeated key keeps the last entry. HashMap iteration order is
        // unspecified, so the returned list is not sorted by key.
        val modes = HashMap<Int, GimbalFollowMode>()
        device?.let { d ->
            d.properties?.followModeProperty?.supportedValues?.let { sv ->
                val size = sv.size()
                if (size > 0) {
                    for (i in 0 until size) {
                        val key = sv.keyAt(i)
                        val property = sv.valueAt(i)
                        if (d.isPropertySupported(property)) {
                            // The second argument is the negation of the property's writeLimit.
                            modes[key] = GimbalFollowMode(key, !property.writeLimit)
                        }
                    }
                }
            }
            // A PocketV set to power on in the default mode gets an extra entry under key 0
            if (d.isPropertySupported(d.properties.defaultModeGimbalPowerOnProperty)) {
                // This reads the cache and sends no request, and a null result adds nothing. The
                // entry put under key 0 replaces any supported mode already stored there.
                val value: Int? = Gimbal.instance.getCache(d as GimbalDevice).getSysParam(79, 14)
                if (value != null && d.properties.model == "PocketV" && value == 1) {
                    modes[0] = GimbalFollowMode(2)
                }
            }
        }
        return modes.values.toList()
    }
}
