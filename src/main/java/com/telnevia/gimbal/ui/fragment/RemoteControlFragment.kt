/*
 * Shows the remote control page for the current device and starts firmware upgrades from its
 * buttons. The model decides which image is shown, whether the keyboard upgrade button appears,
 * and which firmware type the BLE button requests. The presenter is started in onStart and can
 * close the page through exit.
 */
package com.telnevia.gimbal.ui.fragment

import android.os.Bundle
import android.view.View

import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.RemoteControlContract
import com.telnevia.gimbal.databinding.FragmentRemoteControlBinding
import com.telnevia.gimbal.presenter.RemoteControlPresenter
import com.telnevia.lib.gimbal.entity.Firmware

class RemoteControlFragment : BaseMvpFragment<RemoteControlContract.View, RemoteControlContract.Presenter, FragmentRemoteControlBinding>(), RemoteControlContract.View {
    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    override fun createPresenter(): RemoteControlContract.Presenter {
        return RemoteControlPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.titleBar?.attach(activity)
        // With no device, the method returns before any click listener is set, so neither upgrade
        // button does anything.
        val device = presenter.device ?: return
        // The FA14 and FA14Beta models get their own image, and the keyboard upgrade is hidden for
        // them.
        if (device.properties.model == "FA14" || device.properties.model == "FA14Beta") {
            binding?.ivRemote?.setImageResource(R.drawable.fa14)
            binding?.btnUpgradeKeyboard?.visibility = View.GONE
        } else {
            binding?.ivRemote?.setImageResource(R.drawable.remote)
            binding?.btnUpgradeKeyboard?.visibility = View.VISIBLE
        }
        // The device captured here is the one at view creation. FA14 models upgrade the BLE_REMOTE
        // firmware, and every other model upgrades BLUETOOTH.
        binding?.btnUpgradeBle?.setOnClickListener {
            if (device.properties.model != "FA14" && device.properties.model != "FA14Beta") {
                presenter.update(requireActivity(), Firmware.Type.BLUETOOTH)
            } else {
                presenter.update(requireActivity(), Firmware.Type.BLE_REMOTE)
            }
        }
        binding?.btnUpgradeKeyboard?.setOnClickListener {
            presenter.update(requireActivity(), Firmware.Type.REMOTE)
        }
    }

    override fun onStart() {
        super.onStart()
        // Leaves the page when the device it was opened for is no longer connected.
        presenter.start()
    }

    /**
     * Called by the presenter to close the hosting activity. Nothing happens if the fragment is no
     * longer attached.
     */
    override fun exit() {
        activity?.finish()
    }

    override fun getViewBindingClass(): Class<FragmentRemoteControlBinding> {
        return FragmentRemoteControlBinding::class.java
    }
}
