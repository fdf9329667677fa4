// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: an effect laid
// over a span of the whole timeline (e.g. the press-and-hold effects), built in by name or from an
// installed video-effect package.
package com.meicam.sdk;

public class NvsTimelineVideoFx extends NvsFx {
    /** The timeline holding the effect; null once removed. */
    NvsTimeline timeline;
    final String builtinName;
    final String packageId;
    long inPoint;
    long outPoint;

    NvsTimelineVideoFx(NvsTimeline timeline, String builtinName, String packageId, long inPoint, long outPoint) {
        this.timeline = timeline;
        this.builtinName = builtinName;
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    /** Kept within 0..outPoint - 1; returns the in point now in force. */
    public long changeInPoint(long newInPoint) {
        inPoint = Math.max(0, Math.min(newInPoint, outPoint - 1));
        return inPoint;
    }

    /** Kept after the in point; returns the out point now in force. */
    public long changeOutPoint(long newOutPoint) {
        outPoint = Math.max(inPoint + 1, newOutPoint);
        return outPoint;
    }

    /** Shifts the whole span; it stops at the timeline start. */
    public void movePosition(long offset) {
        long shift = Math.max(offset, -inPoint);
        inPoint += shift;
        outPoint += shift;
    }

    /** Id of the package the effect came from; empty for a built-in effect. */
    public String getTimelineVideoFxPackageId() {
        return packageId == null ? "" : packageId;
    }

    @Override
    public String toString() {
        return "in=" + inPoint + " out=" + outPoint + " " + (builtinName != null ? "builtin:" + builtinName : "package:" + packageId)
                + " params=" + floatParams;
    }
}
