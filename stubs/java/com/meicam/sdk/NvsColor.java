// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: a colour with
// red, green, blue and alpha each from 0 to 1.
package com.meicam.sdk;

public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    NvsColor copy() {
        return new NvsColor(r, g, b, a);
    }

    @Override
    public String toString() {
        return r + "," + g + "," + b + "," + a;
    }
}
