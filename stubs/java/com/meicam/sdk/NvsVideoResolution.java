// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: the picture size
// of a timeline.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;

    public NvsVideoResolution() {
    }

    /** A copy, so a timeline keeps its own size whatever the caller later does with its object. */
    NvsVideoResolution copy() {
        NvsVideoResolution res = new NvsVideoResolution();
        res.imageWidth = imageWidth;
        res.imageHeight = imageHeight;
        res.imagePAR = imagePAR == null ? null : new NvsRational(imagePAR.num, imagePAR.den);
        return res;
    }
}
