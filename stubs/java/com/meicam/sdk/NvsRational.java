// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: a fraction such
// as a frame rate (25/1) or a pixel aspect ratio (1/1).
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }

    @Override
    public String toString() {
        return num + "/" + den;
    }
}
