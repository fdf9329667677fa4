package com.telnevia.lib.gimbal.property;

/**
 * Roll control by joystick: how many zero-speed frames keep the roll flag.
 */
public class JoystickRollControlProperty extends Property {
    public int keepSendingTimes;

    public int getKeepSendingTimes() {
        return keepSendingTimes;
    }
}
