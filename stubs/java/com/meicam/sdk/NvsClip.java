// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: what video and
// audio clips share. A clip shows the part trimIn..trimOut of its media (µs of the media) from inPoint on
// the timeline; at speed s it lasts (trimOut - trimIn) / s, so outPoint = inPoint + (trimOut - trimIn) / s.
package com.meicam.sdk;

public class NvsClip {
    /** The track holding the clip; null once the clip was removed. */
    NvsTrack track;
    final String filePath;
    final boolean stillImage;
    /** Length of the media in µs (for a still image, its default length). */
    final long mediaDuration;
    long inPoint;
    long trimIn;
    long trimOut;
    double speed = 1;
    float leftVolume = 1;
    float rightVolume = 1;

    NvsClip(NvsTrack track, MediaProbe media, long trimIn, long trimOut) {
        this.track = track;
        this.filePath = media.path;
        this.stillImage = media.stillImage;
        this.mediaDuration = media.duration;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    /** Time the clip takes on the timeline, in µs. */
    long length() {
        return Math.round((trimOut - trimIn) / speed);
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return inPoint + length();
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    /**
     * Moves the start of the shown part of the media; the clip keeps its in point and its out point
     * follows. The value is kept within 0..trimOut - 1. With affectSibling the later clips of the track
     * move by the change of length; without it they stay and the clip cannot grow into the next one.
     *
     * @return the trim in point now in force
     */
    public long changeTrimInPoint(long newTrimIn, boolean affectSibling) {
        long value = Math.max(0, Math.min(newTrimIn, trimOut - 1));
        if (!affectSibling) {
            value = Math.max(value, trimOut - roomInMedia());
        }
        long before = length();
        trimIn = value;
        ripple(length() - before, affectSibling);
        return trimIn;
    }

    /**
     * Moves the end of the shown part of the media, kept after trimIn and, for audio and video, within
     * the media's length (a still image can be stretched). Later clips follow as for
     * {@link #changeTrimInPoint}.
     *
     * @return the trim out point now in force
     */
    public long changeTrimOutPoint(long newTrimOut, boolean affectSibling) {
        long value = Math.max(trimIn + 1, newTrimOut);
        if (!stillImage) {
            value = Math.min(value, mediaDuration);
        }
        if (!affectSibling) {
            value = Math.min(value, trimIn + roomInMedia());
        }
        long before = length();
        trimOut = value;
        ripple(length() - before, affectSibling);
        return trimOut;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        leftVolume = leftVolumeGain;
        rightVolume = rightVolumeGain;
    }

    /** A new object each call; changing it changes nothing until it is set back. */
    public NvsVolume getVolumeGain() {
        return new NvsVolume(leftVolume, rightVolume);
    }

    public String getFilePath() {
        return filePath;
    }

    /** Position of the clip in its track, or -1 once removed. */
    public int getIndex() {
        return track == null ? -1 : track.clips.indexOf(this);
    }

    /** How much media (µs) fits between this clip's in point and the next clip's, at this speed. */
    long roomInMedia() {
        NvsClip next = track == null ? null : track.clipAfter(this);
        if (next == null) {
            return Long.MAX_VALUE / 4;
        }
        return (long) Math.floor((next.inPoint - inPoint) * speed);
    }

    void ripple(long delta, boolean affectSibling) {
        if (affectSibling && track != null && delta != 0) {
            track.shiftAfter(this, delta);
        }
    }

    String describe() {
        return "file=" + filePath + " in=" + getInPoint() + " out=" + getOutPoint() + " trimIn=" + trimIn
                + " trimOut=" + trimOut + " speed=" + speed + " volume=" + leftVolume + "/" + rightVolume;
    }
}
