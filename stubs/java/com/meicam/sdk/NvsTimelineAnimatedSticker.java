// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: a sticker from an
// installed sticker package over a span of the timeline. It keeps its placement, flips and sound volume
// and answers with its bounding rectangle; nothing is drawn.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

/**
 * Placement is in canonical coordinates (see {@link NvsLiveWindow}): the sticker's centre sits at its
 * translation, (0, 0) being the centre of the picture. At scale 1 it is a square with a side of 1/3 of
 * the picture's shorter side, turned by rotationZ degrees (counter-clockwise, y pointing up).
 */
public class NvsTimelineAnimatedSticker extends NvsFx {
    /** The timeline holding the sticker; null once removed. */
    NvsTimeline timeline;
    final String packageId;
    long inPoint;
    long outPoint;
    private final float side;
    private final PointF translation = new PointF(0, 0);
    private float scale = 1;
    private float rotationZ;
    private float zValue;
    private boolean horizontalFlip;
    private boolean verticalFlip;
    private float leftVolume = 1;
    private float rightVolume = 1;

    NvsTimelineAnimatedSticker(NvsTimeline timeline, String packageId, long inPoint, long outPoint) {
        this.timeline = timeline;
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.side = Math.max(1, Math.min(timeline.videoRes.imageWidth, timeline.videoRes.imageHeight) / 3f);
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

    /** Moves the sticker by the offset, in canonical units. */
    public void translateAnimatedSticker(PointF translationOffset) {
        if (translationOffset != null) {
            translation.offset(translationOffset.x, translationOffset.y);
        }
    }

    /** Scales the sticker about the anchor (canonical; null = its own centre); a factor of 0 or less is refused. */
    public void scaleAnimatedSticker(float scaleFactor, PointF anchor) {
        if (!(scaleFactor > 0)) {
            return;
        }
        scale *= scaleFactor;
        if (anchor != null) {
            translation.set(anchor.x + (translation.x - anchor.x) * scaleFactor,
                    anchor.y + (translation.y - anchor.y) * scaleFactor);
        }
    }

    /** Turns the sticker by the angle in degrees about the anchor (canonical; null = its own centre). */
    public void rotateAnimatedSticker(float angle, PointF anchor) {
        rotationZ += angle;
        if (anchor != null) {
            double rad = Math.toRadians(angle);
            float dx = translation.x - anchor.x;
            float dy = translation.y - anchor.y;
            translation.set((float) (anchor.x + dx * Math.cos(rad) - dy * Math.sin(rad)),
                    (float) (anchor.y + dx * Math.sin(rad) + dy * Math.cos(rad)));
        }
    }

    public void setTranslation(PointF translation) {
        if (translation != null) {
            this.translation.set(translation.x, translation.y);
        }
    }

    /** A copy of the position of the sticker's centre. */
    public PointF getTranslation() {
        return new PointF(translation.x, translation.y);
    }

    /** The four corners of the sticker's box in canonical coordinates: left-top, left-bottom, right-bottom, right-top. */
    public List<PointF> getBoundingRectangleVertices() {
        float half = side * scale / 2;
        return NvsTimeline.rectangle(translation, half, half, rotationZ);
    }

    public String getAnimatedStickerPackageId() {
        return packageId;
    }

    public float getScale() {
        return scale;
    }

    /** Scales of 0 or less are refused. */
    public void setScale(float scale) {
        if (scale > 0) {
            this.scale = scale;
        }
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public float getZValue() {
        return zValue;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    public boolean getHorizontalFlip() {
        return horizontalFlip;
    }

    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
    }

    public boolean getVerticalFlip() {
        return verticalFlip;
    }

    public void setVerticalFlip(boolean verticalFlip) {
        this.verticalFlip = verticalFlip;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        leftVolume = leftVolumeGain;
        rightVolume = rightVolumeGain;
    }

    /** A new object each call. */
    public NvsVolume getVolumeGain() {
        return new NvsVolume(leftVolume, rightVolume);
    }

    @Override
    public String toString() {
        return "in=" + inPoint + " out=" + outPoint + " package=" + packageId + " at=" + translation.x + "," + translation.y
                + " scale=" + scale + " rotation=" + rotationZ + " flip=" + horizontalFlip + "/" + verticalFlip
                + " volume=" + leftVolume + "/" + rightVolume;
    }
}
