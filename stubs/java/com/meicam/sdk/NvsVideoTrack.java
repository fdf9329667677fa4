// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: a track of video
// and still-image clips, with transitions between neighbouring clips.
package com.meicam.sdk;

public class NvsVideoTrack extends NvsTrack {
    NvsVideoTrack(NvsTimeline timeline) {
        super(timeline);
    }

    /** Adds the media at the end of the track; null when the file cannot be opened (see MediaProbe). */
    public NvsVideoClip appendClip(String filePath) {
        return insertClip(filePath, clips.size());
    }

    /**
     * Puts the media before the clip now at clipIndex (clipIndex = clip count appends); the later clips
     * move back by its length. Null when the index is outside 0..count or the file cannot be opened.
     */
    public NvsVideoClip insertClip(String filePath, int clipIndex) {
        if (clipIndex < 0 || clipIndex > clips.size()) {
            return null;
        }
        MediaProbe media = open(filePath);
        if (media == null) {
            return null;
        }
        return insert(clipIndex, new NvsVideoClip(this, media));
    }

    public NvsVideoClip getClipByIndex(int clipIndex) {
        return (NvsVideoClip) clipAt(clipIndex);
    }

    /** The clip covering the position (inPoint <= position < outPoint), or null in a gap or past the end. */
    public NvsVideoClip getClipByTimelinePosition(long timelinePos) {
        for (NvsClip clip : clips) {
            if (clip.inPoint <= timelinePos && timelinePos < clip.getOutPoint()) {
                return (NvsVideoClip) clip;
            }
        }
        return null;
    }

    /**
     * Moves the clip at index from to index to; the clips between are laid end to end again from where
     * the first of them started. Its transition goes with the clip.
     */
    public boolean moveClip(int clipIndex, int destClipIndex) {
        if (clipIndex < 0 || clipIndex >= clips.size() || destClipIndex < 0 || destClipIndex >= clips.size()) {
            return false;
        }
        if (clipIndex == destClipIndex) {
            return true;
        }
        int first = Math.min(clipIndex, destClipIndex);
        long start = clips.get(first).inPoint;
        clips.add(destClipIndex, clips.remove(clipIndex));
        layOut(first, start);
        return true;
    }

    /**
     * Sets the built-in transition from clip srcClipIndex into the next one; an empty name (or null)
     * makes it a plain cut and returns null. Null as well when there is no next clip.
     */
    public NvsVideoTransition setBuiltinTransition(int srcClipIndex, String transitionName) {
        NvsVideoClip clip = junction(srcClipIndex);
        if (clip == null) {
            return null;
        }
        clip.transition = transitionName == null || transitionName.isEmpty()
                ? null : new NvsVideoTransition(transitionName, null);
        return clip.transition;
    }

    /**
     * Sets the transition of an installed transition package from clip srcClipIndex into the next one;
     * null (and nothing changed) when there is no next clip or no such package is installed.
     */
    public NvsVideoTransition setPackagedTransition(int srcClipIndex, String packageId) {
        NvsVideoClip clip = junction(srcClipIndex);
        if (clip == null || !timeline.context.assetPackages()
                .isInstalled(packageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOTRANSITION)) {
            return null;
        }
        clip.transition = new NvsVideoTransition(null, packageId);
        return clip.transition;
    }

    private NvsVideoClip junction(int srcClipIndex) {
        return srcClipIndex >= 0 && srcClipIndex < clips.size() - 1 ? (NvsVideoClip) clips.get(srcClipIndex) : null;
    }
}
