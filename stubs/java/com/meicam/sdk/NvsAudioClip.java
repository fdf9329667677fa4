// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: a piece of music
// or sound on an audio track (see NvsClip for the timing model).
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {
    NvsAudioClip(NvsAudioTrack track, MediaProbe media, long trimIn, long trimOut) {
        super(track, media, trimIn, trimOut);
    }
}
