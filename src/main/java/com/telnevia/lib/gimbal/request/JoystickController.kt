/*
 * Sends joystick speed commands to a gimbal. Protocol types 0 and 1 go through a protocol-level
 * sender, and other types go through a command request, with optional axis reversal applied first.
 * Each call stores the device, communicator, sending flag and time in shared volatile fields. When
 * auto ending is enabled, the call then starts one background loop, which keeps sending zero
 * speeds while input is idle. The loop stops on disconnect or once the keep-zero duration has
 * passed.
 */
package com.telnevia.lib.gimbal.request

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.transport.Communicator
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.util.concurrent.Executors

/**
 * The singleton passes itself to the executor, so run() is the auto-ending loop and shares every
 * instance field with the calling thread.
 */
internal class JoystickController private constructor() : Runnable {

  companion object {
    val instance: JoystickController = SingletonHolder.instance
  }

  /**
   * The holder is initialised only when first read, so the JVM builds the single controller lazily
   * and once.
   */
  private object SingletonHolder {
    private val controller = JoystickController()
    val instance: JoystickController
      get() = controller

  }

  /**
   * Set under the lock and cleared by the worker under the lock when it stops, or in finally after
   * an exception. It keeps only one zero-sending loop alive.
   */
  @Volatile
  private var isJoystickEnding = false
  /**
   * Holds the wall-clock time of the latest call. The loop measures both the 110 ms idle gap and
   * the keep-zero cutoff from it.
   */
  @Volatile
  private var lastUpdateTime: Long = 0
  @Volatile
  private var gimbalDevice: GimbalDevice? = null
  @Volatile
  private var mCommunicatorType: Class<Communicator>? = null
  private var protocolSender: ProtocolJoystickSender? = null
  private var requestSender: CommandRequest? = null
  @Volatile
  private var isJoystickSending = false
  /**
   * Counts the zero frames sent while isJoystickSending is true since the last call. Once the
   * count reaches getKeepSendingTimes, later zero frames carry a false sending flag.
   */
  @Volatile
  private var sendCount = 0
  /**
   * The isJoystickEnding guard keeps this pool to at most one running loop.
   */
  private val executor = Executors.newCachedThreadPool()

  /**
   * Clamps a speed by protocol type. For type 0, 300 becomes 450 and -300 becomes -450, so values
   * from 256 to 449 can never be sent. For other types, and for a null device, speeds clamp to
   * ±255. Values inside ±255 pass through unchanged.
   */
  private fun adjustSpeed(speed: Int): Int {

    var mode = speed
    if (gimbalDevice?.properties?.protocolType == 0) {
      if (mode > 255) {
        mode = 450
      } else if (mode < -255) {
        mode = -450
      }
    } else {
      if (mode > 255) {
        mode = 255
      } else if (mode < -255) {
        mode = -255
      }
    }
    return mode
  }

  fun sendJoystick(device: GimbalDevice?, isSending: Boolean, rollSpeed: Int, pitchSpeed: Int) {
    sendJoystickWithCommunicator(null, device, isSending, rollSpeed, pitchSpeed)
  }

  fun sendJoystickWithCommunicator(
    communicatorType: Class<Communicator>?,
    device: GimbalDevice?,
    isSending: Boolean,
    rollSpeed: Int,
    pitchSpeed: Int,
  ) {
    var needReverse = false
    var actualRollSpeed = rollSpeed
    var actualPitchSpeed = pitchSpeed
    lastUpdateTime = System.currentTimeMillis()
    // The reset runs under the lock because the worker increments the count under the same lock.
    synchronized(this) { sendCount = 0 }
    isJoystickSending = isSending
    gimbalDevice = device
    mCommunicatorType = communicatorType
    if (protocolSender == null) {
      protocolSender = ProtocolJoystickSender()
    }
    if (requestSender == null) {
      requestSender = CommandRequest()
    }
    // Protocol types 1 and 0 go through ProtocolJoystickSender, all others through CommandRequest
    if (device?.properties?.protocolType == 1) {
      protocolSender!!.send(
          device,
          isSending,
          adjustSpeed(actualRollSpeed),
          adjustSpeed(actualPitchSpeed)
      )
    } else if (device?.properties?.protocolType == 0) {
      protocolSender!!.send(
          device,
          isSending,
          adjustSpeed(actualRollSpeed),
          adjustSpeed(actualPitchSpeed)
      )
    } else {
      // With a null device, reversal is skipped and null is passed on to the request sender.
      if (device != null) {
        val cache = Gimbal.instance.getCache(device)
        val firmwareVersion = cache.getFirmwareVersion(Firmware.Type.GIMBAL)
        val joyStickNeedReverseHandler: JoystickReverseHandler? =
            Gimbal.instance.joystickReverseHandler
        if (joyStickNeedReverseHandler?.needReverse(device) == true) {
          needReverse = true
        } else if (device.properties.model == "PocketV2" && (if (firmwareVersion != null) firmwareVersion.versionCode() else 0) >= 1024) {
          needReverse = true
        }
        // User param 11 flips roll and user param 10 flips pitch, each only when set to 1. The
        // flip happens before clamping, so -300 still ends at -255.
        if (needReverse) {
          if (cache.getUserParam(11) == 1) {
            actualRollSpeed = -actualRollSpeed
          }
          if (cache.getUserParam(10) == 1) {
            actualPitchSpeed = -actualPitchSpeed
          }
        }
      }
      requestSender?.send(
          communicatorType,
          device, isSending,
          adjustSpeed(actualRollSpeed), adjustSpeed(actualPitchSpeed)
      )
    }
    // The flag is checked and set under the same lock the worker uses to clear it, so a new loop
    // starts only after the old one has cleared the flag.
    synchronized(this) {
      if (Gimbal.instance.config.isJoystickControlAutoEndingEnabled && !isJoystickEnding) {
        isJoystickEnding = true
        executor.execute(this)
      }
    }
  }

  /**
   * Each pass first checks, under the lock, whether to stop. It then sends zero speeds if input
   * has been idle for over 110 ms, and finally sleeps for the transmit frequency in milliseconds.
   */
  override fun run() {
    var stopped = false
    try {
      while (true) {
        val device = synchronized(this) {
          val current = gimbalDevice
          // The loop stops when the device is null, its connection state is anything but 2, or the
          // idle time reaches the keep-zero duration.
          if (current == null || current.gimbalConnectionState != 2 || System.currentTimeMillis() - lastUpdateTime >= current.properties.joystickControlProperty.getKeepZeroSendingDuration()) {
            stopped = true
            isJoystickEnding = false
          }
          current
        }
        if (stopped || device == null) {
          break
        }
        // While the caller keeps calling within 110 ms of each other, the loop sends nothing and
        // only sleeps.
        if (System.currentTimeMillis() - lastUpdateTime > 110) {
          val sendTime: Int =
              device.properties.joystickRollControlProperty.getKeepSendingTimes()
          if (device.properties.protocolType == 0 || device.properties.protocolType == 1) {
            protocolSender?.send(
                device,
                sendCount < sendTime && isJoystickSending,
                0,
                0
            )
          } else {
            requestSender?.send(
                mCommunicatorType,
                device, sendCount < sendTime && isJoystickSending, 0, 0
            )
          }

          // The count grows only while sending. For example, with keep-sending times of 3, the
          // first three zero frames go out flagged true and later ones flagged false.
          if (isJoystickSending) {
            synchronized(this) { sendCount++ }
          }
        }
        Thread.sleep(device.properties.joystickControlProperty.getTransmitFrequency().toLong())
      }
    } catch (e: Exception) {
      // Any exception, including an interrupt during sleep, ends the loop.
      e.printStackTrace()
    } finally {
      // Cleared after an exception, so the next call can restart the loop.
      if (!stopped) isJoystickEnding = false
    }
  }
}
