// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: the sound format
// of a timeline.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;

    public NvsAudioResolution() {
    }

    NvsAudioResolution copy() {
        NvsAudioResolution res = new NvsAudioResolution();
        res.sampleRate = sampleRate;
        res.channelCount = channelCount;
        return res;
    }
}
