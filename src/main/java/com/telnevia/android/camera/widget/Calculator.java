/*
 * Smooths a rate with an exponential moving average: each setDbCount call moves the shared static
 * value 20% of the way toward the new sample.
 */
package com.telnevia.android.camera.widget;

public class Calculator {

    public static float dblast = 0;
    public static float dbstart = 0;

    public static void setDbCount(float rate) {
        dbstart = dblast + (rate - dblast) * 0.2F;
        dblast = dbstart;
    }
}
