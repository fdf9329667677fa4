/*
 * Adapts the gimbal library's auto-move controller to the router's `IAutoMoveController`
 * interface. Track points are collected into a list, and `start` passes that list to a controller.
 * The controller is created for the most recent BLE device, and a new one is built whenever that
 * device changes. Controller events are forwarded to the callback registered through
 * `setCallback`.
 */
package com.telnevia.gimbal.model

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.data.TargetAngle
import com.telnevia.lib.gimbal.entity.Axis
import com.telnevia.lib.gimbal.extensions.joystick.AutoMoveController
import com.telnevia.router.gimbal.IAutoMoveController

class AutoMoveControllerImpl : IAutoMoveController {
    private var callback: IAutoMoveController.Callback? = null
    private var controller: AutoMoveController? = null
    private var lastDevice: BleDevice? = null
    private val points = ArrayList<TargetAngle>()

    @Synchronized
    override fun addTrackPoints(axis: Int, angle: Int, needWait: Boolean) {
        // Any axis value that matches neither course nor pitch is treated as roll.
        val ax = when(axis) {
            Axis.COURSE.value -> Axis.COURSE
            Axis.PITCH.value -> Axis.PITCH
            else -> Axis.ROLL
        }
        points.add(TargetAngle(ax, angle, needWait))
    }

    @Synchronized
    override fun clearPoints() {
        points.clear()
    }

    @Synchronized
    override fun start() {
        // A call to `start` while a controller is already running does nothing, so the point list
        // is not resubmitted mid-run.
        if (controller != null && controller!!.isRunning) {
            return
        }
        val device = BleManager.latestDevice
        // A controller is reused only while the latest device is the same object it was built for.
        if (controller == null || lastDevice != device) {
            if (device == null) {
                // Error code 0 is sent when there is no connected device.
                callback?.onError(0, "设备未连接")
                return
            }
            lastDevice = device
            controller = Gimbal.instance.controllerFactory.getAutoMoveController(device)
            controller!!.setCallback(object : AutoMoveController.Callback {
                override fun onError(code: Int, msg: String) {
                    callback?.onError(code, msg)
                }

                override fun onArrive(controller: AutoMoveController, angle: TargetAngle) {
                    callback?.onArrive(angle.needWait, angle.axis.value, angle.angle)
                }

                override fun onCancel() {
                    callback?.onCancel()
                }

                override fun onFinish() {
                    callback?.onFinish()
                }

                override fun onStart() {
                    callback?.onStart()
                }
            })
        }
        // The points collected so far are assigned before every start, so points added or cleared
        // between runs take effect.
        controller!!.trackPoints = points
        controller!!.start()
    }


    /**
     * Before the first successful `start`, `next` and `stop` do nothing.
     */
    override fun next() {
        controller?.next()
    }


    override fun stop() {
        controller?.stop()
    }

    /**
     * The forwarding callbacks read this field each time an event fires, so a callback set later
     * still receives events.
     */
    override fun setCallback(callback: IAutoMoveController.Callback) {
        this.callback = callback
    }
}
