// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: the gain of the
// left and right channel (1 = unchanged, 0 = silent).
package com.meicam.sdk;

public class NvsVolume {
    public float leftVolume;
    public float rightVolume;

    public NvsVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public String toString() {
        return leftVolume + "/" + rightVolume;
    }
}
