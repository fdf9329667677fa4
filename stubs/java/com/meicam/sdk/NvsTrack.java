// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: what video and
// audio tracks share. A track is an ordered list of clips laid end to end on the timeline.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTrack {
    final NvsTimeline timeline;
    final List<NvsClip> clips = new ArrayList<>();

    NvsTrack(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    /** End of the last clip, in µs; 0 for an empty track. */
    public long getDuration() {
        long end = 0;
        for (NvsClip clip : clips) {
            end = Math.max(end, clip.getOutPoint());
        }
        return end;
    }

    public int getClipCount() {
        return clips.size();
    }

    /**
     * Takes the clip out of the track. Without keepSpace the later clips move up by its length;
     * with it they stay and leave a gap.
     */
    public boolean removeClip(int clipIndex, boolean keepSpace) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        NvsClip clip = clips.get(clipIndex);
        if (!keepSpace) {
            shiftAfter(clip, -clip.length());
        }
        clips.remove(clipIndex);
        clip.track = null;
        return true;
    }

    public boolean removeAllClips() {
        for (NvsClip clip : clips) {
            clip.track = null;
        }
        clips.clear();
        return true;
    }

    NvsClip clipAt(int clipIndex) {
        return clipIndex < 0 || clipIndex >= clips.size() ? null : clips.get(clipIndex);
    }

    NvsClip clipAfter(NvsClip clip) {
        int index = clips.indexOf(clip);
        return index < 0 ? null : clipAt(index + 1);
    }

    /** Moves every clip after the given one by delta µs. */
    void shiftAfter(NvsClip clip, long delta) {
        int index = clips.indexOf(clip);
        for (int i = index + 1; i < clips.size(); i++) {
            clips.get(i).inPoint += delta;
        }
    }

    /** Puts the clip before the one now at clipIndex (or at the end) and moves the later clips back by its length. */
    <T extends NvsClip> T insert(int clipIndex, T clip) {
        clip.inPoint = clipIndex < clips.size() ? clips.get(clipIndex).inPoint : getDuration();
        clips.add(clipIndex, clip);
        shiftAfter(clip, clip.length());
        return clip;
    }

    /** Lays the clips from index from on end to end, the first of them starting at start. */
    void layOut(int from, long start) {
        long at = start;
        for (int i = from; i < clips.size(); i++) {
            NvsClip clip = clips.get(i);
            clip.inPoint = at;
            at = clip.getOutPoint();
        }
    }

    MediaProbe open(String filePath) {
        return MediaProbe.open(timeline.context.appContext, filePath);
    }
}
