package com.telnevia.lib.gimbal.property;

/**
 * Automatic motor strength: the value that selects it, and whether it is set with command 0x3E.
 */
public class AutoMotorStrengthProperty extends Property {
    public int autoMotorValue = -1;
    public boolean useCmd3E;
}
