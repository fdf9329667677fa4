// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: a track of music
// and sound clips laid end to end.
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {
    NvsAudioTrack(NvsTimeline timeline) {
        super(timeline);
    }

    /** Adds the whole media at the end of the track; null when it cannot be opened or is a still image. */
    public NvsAudioClip appendClip(String filePath) {
        MediaProbe media = open(filePath);
        if (media == null || media.stillImage) {
            return null;
        }
        return insert(clips.size(), new NvsAudioClip(this, media, 0, media.duration));
    }

    /**
     * Adds the part trimIn..trimOut (µs of the media, kept within the media) at the end of the track;
     * null when the media cannot be opened or nothing of it is left.
     */
    public NvsAudioClip appendClip(String filePath, long trimIn, long trimOut) {
        MediaProbe media = open(filePath);
        if (media == null || media.stillImage) {
            return null;
        }
        long in = Math.max(0, trimIn);
        long out = Math.min(media.duration, trimOut);
        if (in >= out) {
            return null;
        }
        return insert(clips.size(), new NvsAudioClip(this, media, in, out));
    }
}
