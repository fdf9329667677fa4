package com.telnevia.lib.gimbal.property;

/**
 * Battery reporting: number of cells, reading format (1 raw voltage, 2 level, 3 percentage) and
 * number of level steps.
 */
public class ElectricityProperty extends Property {
    public int batteryNum = 2;
    public int format = 1;
    public int maxGrid = 5;
}
