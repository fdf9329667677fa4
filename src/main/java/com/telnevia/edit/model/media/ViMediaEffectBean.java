/*
 * Describes one timeline video effect for the list, item type 1: the NvsTimelineVideoFx, its in
 * and out points, a package id, a name and its position in the collection.
 */
package com.telnevia.edit.model.media;

import com.meicam.sdk.NvsTimelineVideoFx;

public class ViMediaEffectBean  extends ViMediaBaseBean {
    public final static int TYPE_LEVEL_EFFECT = 1;

    /**
     * In and out points are plain stored values; nothing here checks that inPoint is not after
     * outPoint.
     */
    private long inPoint;
    private long outPoint;

    /**
     * This is null until setPackageId is called, and toString then prints packageId='null'.
     */
    private String packageId;

    /**
     * videoFx
     */
    private NvsTimelineVideoFx mVideoFx;
    private String name;
    /**
     * 滤镜在集合里的位置
     */
    private int position;

    public long getInPoint() {
        return inPoint;
    }

    @Override
    public int getItemType() {
        return TYPE_LEVEL_EFFECT;
    }

    public String getName() {
        return name;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Returns the index given to setPosition, or 0 if it was never set.
     */
    public int getPosition() {
        return position;
    }

    public NvsTimelineVideoFx getVideoFx() {
        return mVideoFx;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoFx(NvsTimelineVideoFx videoFx) {
        mVideoFx = videoFx;
    }

    /**
     * Builds a debug string from every field declared here; mVideoFx appears through its own
     * toString, or as null.
     */
    @Override
    public String toString() {
        return "ViMediaEffectBean{" +
                "mVideoFx=" + mVideoFx +
                ", inPoint=" + inPoint +
                ", outPoint=" + outPoint +
                ", packageId='" + packageId + '\'' +
                ", name='" + name + '\'' +
                ", position=" + position +
                '}';
    }
}
