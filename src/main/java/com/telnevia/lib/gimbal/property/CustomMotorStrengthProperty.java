package com.telnevia.lib.gimbal.property;

/**
 * Custom motor strength: number of gears and of custom slots.
 */
public class CustomMotorStrengthProperty extends Property {
    public int maxGear;
    public int customCount;
}
