package com.telnevia.lib.gimbal.property;

/**
 * App status push: whether the device needs it, whether it parses it while the app is in the
 * background, and the maximum payload size (-1 = no limit).
 */
public class AppStatusProperty extends Property {
    public boolean required;
    public boolean supportParse;
    public int supportMaxBytes = -1;
}
