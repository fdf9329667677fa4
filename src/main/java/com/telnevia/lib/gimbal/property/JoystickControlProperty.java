package com.telnevia.lib.gimbal.property;

/**
 * Joystick control parameters. Times are in ms: zero-speed frames are sent for
 * {@link #keepZeroSendingDuration} after the last joystick update, one frame every
 * {@link #transmitFrequency}.
 */
public class JoystickControlProperty extends Property {
    public boolean pitchSameAsVb2;
    public long keepZeroSendingDuration = 500;
    public long transmitFrequency = 50;

    public boolean isPitchSameAsVb2() {
        return pitchSameAsVb2;
    }

    public long getKeepZeroSendingDuration() {
        return keepZeroSendingDuration;
    }

    public long getTransmitFrequency() {
        return transmitFrequency;
    }
}
