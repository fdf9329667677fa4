/*
 * Turns phone tilt into gimbal joystick commands for the device that BleManager.getLatestDevice
 * returns. Start registers sensor listeners and begins a Handler loop, and onSensorChanged stores
 * the latest orientation angles. Every 50 ms the runnable compares those angles with the previous
 * tick's and sends one move command chosen from the deltas. End, onStop and onDestroy unregister
 * the listeners and cancel the loop, and isControlRunning lets onStart resume after the screen
 * returns.
 */
package com.telnevia.gimbal.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.gimbal.databinding.ActivitySomatosensoryControlBinding
import com.telnevia.gimbal.model.JoystickControlModel
import com.telnevia.gimbal.model.JoystickControlModelImpl
import com.telnevia.lib.gimbal.ble.BleManager
import kotlin.math.abs

@SuppressLint("SetTextI18n")
class SomatosensoryActivity : BaseViewBindingActivity<ActivitySomatosensoryControlBinding>(), SensorEventListener {

    private var axisZFlag0 = 0
    private var axisZFlag1 = 0
    private var angleZ0 = 0.0f
    private var isGY = true
    private val NS2S = 1.0f / 1000000000.0f
    private var timestamp: Long = 0


    private var mJoystick: JoystickControlModel? = null
    private var sensorManager: SensorManager? = null
    private var sampleZ = 0.0f
    private var sampleY = 0.0f
    private var sampleX = 0.0f
    // 方向数组
    private val angle = FloatArray(3)
    private var gridZ = 0
    private var gridY = 0
    private var gridX = 0

    private var tempAngle = 0f

    private var axisX0 = 0f
    private var axisY0 = 0f
    private var currentYawAngleX = 0f
    private var currentYawAngleY = 0f
    private var currentYawAngleZ = 0f

    private var axisXFlag0 = 0
    private var axisXFlag1 = 0
    private var axisYFlag0 = 0
    private var axisYFlag1 = 0


    // 磁场传感器数值
    private var magneticValues = FloatArray(3)
    // 加速度传感器数值
    private var acceleromterValues = FloatArray(3)


    // 角度
    private var pitch = 0
    private var roll = 0

    private var lastAzimuth = 0

    private var unusedIndex = 0
    private var unusedCounter = 0
    private var azimuth = 0

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private val mHandler = Handler()

    /**
     * Set only by the Start and End buttons, so onStop can pause without losing the user's choice
     * and onStart can resume it.
     */
    private var isControlRunning = false

    /**
     * Angles seen on the previous tick; each tick's deltas are measured against these.
     */
    private var previousAzimuth = 0
    private var previousPitch = 0
    private var previousRoll = 0

    private var mRunnable = object : Runnable {
        override fun run() {

            Log.e("20191122c", " TYPE_ORIENTATION   倾斜角度 =  $pitch")
            Log.e("20191122c", " TYPE_ORIENTATION   翻滚角度 =  $roll")
            Log.e("20191122c", " TYPE_ORIENTATION   水平方位 =  $azimuth")

            binding.tvAngleValue.text = " $azimuth / $pitch / $roll"


            // Wraps the azimuth change into -180..179 so that crossing north reads as a small
            // step. Previous 355 and now 5 gives (5 - 355 + 540) % 360 - 180 = 10, and previous 5
            // and now 355 gives -10. With both angles in 0..359, the dividend stays positive.
            val deltaAzimuth: Int = (azimuth - previousAzimuth + 540) % 360 - 180
            val deltaPitch: Int = pitch - previousPitch
            val deltaRoll: Int = roll - previousRoll
            lastAzimuth = azimuth
            // 根据三个角度的变化量选择摇杆动作
            if (abs(deltaAzimuth) >= 200 && abs(deltaPitch) >= 200 && abs(deltaRoll) >= 200) {
                mJoystick?.move(false, 0, 0, 10)
            } else if (deltaAzimuth > 0.5 && (0..1).contains(deltaPitch) && (0..1).contains(deltaRoll)) {
                mJoystick?.move(false, 360, 200, 200)
            } else if (deltaAzimuth < -0.5 && (0..1).contains(deltaPitch) && (0..1).contains(deltaRoll)) {
                mJoystick?.move(false, 180, 200, 200)
            } else if (deltaPitch > 0.5 && (0..2).contains(deltaAzimuth) && (0..1).contains(deltaRoll)) {
                mJoystick?.move(false, 90, 200, 200)
            } else if (deltaPitch < -0.5 && (0..2).contains(deltaAzimuth) && (0..1).contains(deltaRoll)) {
                mJoystick?.move(false, 270, 200, 200)
            } else if ((deltaRoll > 1 && (0..1).contains(deltaAzimuth) && (0..1).contains(deltaPitch))) {
                mJoystick?.move(true, 0, 200, 200)
            } else if ((deltaRoll < -1 && (0..1).contains(deltaAzimuth) && (0..1).contains(deltaPitch))) {
                mJoystick?.move(true, 0, -200, 200)
            } else {
                //stop move!
                mJoystick?.move(false, 0, 0, 10)
            }

            // Updated after the choice, so the next tick compares against this tick's angles.
            previousAzimuth = azimuth
            previousPitch = pitch
            previousRoll = roll

            // Reschedules itself every 50 ms; the loop ends only when mRunnable is removed from
            // mHandler.
            mHandler.postDelayed(this, 50)
        }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<ActivitySomatosensoryControlBinding> = ActivitySomatosensoryControlBinding::class.java


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a device, the screen closes and neither button is wired.
        val device = BleManager.getLatestDevice()
        if (device != null) {
            mJoystick = JoystickControlModelImpl(device)
            binding.btStart.setOnClickListener {
                initSensor(this, this)
                // Each click registers the listeners again and restarts the single polling chain.
                isControlRunning = true
                mHandler.removeCallbacks(mRunnable)
                mHandler.postDelayed(mRunnable, 30)
            }

            binding.btEnd.setOnClickListener {
                isControlRunning = false
                stopSensor(this)
                mHandler.removeCallbacks(mRunnable)
            }

        } else finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSensor(this)
        mHandler.removeCallbacks(mRunnable)
    }

    override fun onStart() {
        super.onStart()
        // Resumes the sensors and the loop only if Start was the last button pressed.
        if (isControlRunning) {
            initSensor(this, this)
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, 30)
        }
    }

    override fun onStop() {
        super.onStop()
        // isControlRunning is left unchanged here, which is what lets onStart resume.
        if (isControlRunning) {
            stopSensor(this)
            mHandler.removeCallbacks(mRunnable)
        }
        // The joystick is paused on every stop, whether or not control was running.
        mJoystick?.pause()
    }

    private fun initSensor(context: Context, sensorEventListener: SensorEventListener) {
        tempAngle = 0.0f
        // 获取传感器管理器的实例
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Registers one listener for four sensor types; onSensorChanged acts only on
        // TYPE_ORIENTATION events.
        if (sensorManager != null) {
            // 注册各传感器监听
            sensorManager?.registerListener(
                sensorEventListener,
                sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE), //陀螺仪
                SensorManager.SENSOR_DELAY_UI
            )
            sensorManager?.registerListener(
                sensorEventListener,
                sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI
            )
            sensorManager?.registerListener(
                sensorEventListener,
                sensorManager?.getDefaultSensor(Sensor.TYPE_PRESSURE),
                SensorManager.SENSOR_DELAY_UI
            )
            sensorManager?.registerListener(
                sensorEventListener,
                sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI
            )
        }
    }

    /**
     * 注销所有传感器
     */
    private fun stopSensor(sensorEventListener: SensorEventListener) {
        if (sensorManager != null) {
            sensorManager?.unregisterListener(sensorEventListener)
        }
        // Clearing the manager makes a later stop, such as onDestroy after onStop, skip
        // unregistering.
        sensorManager = null
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Orientation values are in degrees: index 0 is azimuth, 1 is pitch and 2 is roll. toInt
     * truncates toward zero, so 12.9 becomes 12 and -12.9 becomes -12.
     */
    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ORIENTATION -> {
                // 倾斜角
                pitch = event.values[1].toInt()
                // 滚动角
                roll = event.values[2].toInt()
                // 水平方位
                azimuth = event.values[0].toInt()
            }
        }
    }

}
