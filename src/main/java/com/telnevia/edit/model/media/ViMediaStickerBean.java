/*
 * Describes one animated sticker on the timeline for the list, item type 3: the
 * NvsTimelineAnimatedSticker and an NvsVolume, its package id, its in and out points, and its
 * transform (translation, scale, Z rotation, z value, horizontal and vertical flip). Every
 * instance field has a plain getter and setter, and toString prints all of them.
 */
package com.telnevia.edit.model.media;

import android.graphics.PointF;

import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsVolume;

public class ViMediaStickerBean extends ViMediaBaseBean {
    public final static int TYPE_LEVEL_STICKER = 3;

    private NvsTimelineAnimatedSticker sticker;
    /**
     * The field name starts with a capital V, and its accessors are getVolumeGain and
     * setVolumeGain.
     */
    private NvsVolume VolumeGain;
    private String animatedStickerPackageId;

    /**
     * 平移位置
     */
    private PointF translation;

    /**
     * 入点
     */
    private long inPoint;

    /**
     * 出点
     */
    private long outPoint;
    /**
     * 大小
     */
    private float scale;
    /**
     * 角度
     */
    private float rotationZ;
    /**
     * deep
     */
    private float zValue;
    /**
     * 水平翻转
     */
    private boolean horizontalFlip;
    /**
     * 垂直翻转
     */
    private boolean verticalFlip;

    public String getAnimatedStickerPackageId() {
        return animatedStickerPackageId;
    }

    /**
     * inPoint and outPoint are stored as given; nothing here keeps inPoint at or before outPoint.
     */
    public long getInPoint() {
        return inPoint;
    }

    @Override
    public int getItemType() {
        return TYPE_LEVEL_STICKER;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getScale() {
        return scale;
    }

    public NvsTimelineAnimatedSticker getSticker() {
        return sticker;
    }

    public PointF getTranslation() {
        return translation;
    }

    public NvsVolume getVolumeGain() {
        return VolumeGain;
    }

    /**
     * These accessors are spelled getzValue and setzValue with a lowercase z, unlike getZValue in
     * ViMediaTextBean.
     */
    public float getzValue() {
        return zValue;
    }

    public boolean isHorizontalFlip() {
        return horizontalFlip;
    }

    public boolean isVerticalFlip() {
        return verticalFlip;
    }

    public void setAnimatedStickerPackageId(String animatedStickerPackageId) {
        this.animatedStickerPackageId = animatedStickerPackageId;
    }

    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    /**
     * Scale defaults to 0, like the other float fields, so a bean read before this runs carries
     * scale 0, not 1.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSticker(NvsTimelineAnimatedSticker sticker) {
        this.sticker = sticker;
    }

    /**
     * Holds the PointF passed here, not a copy, so changing that object later also changes this
     * bean's translation; the field is null until it is set.
     */
    public void setTranslation(PointF translation) {
        this.translation = translation;
    }

    public void setVerticalFlip(boolean verticalFlip) {
        this.verticalFlip = verticalFlip;
    }

    public void setVolumeGain(NvsVolume volumeGain) {
        VolumeGain = volumeGain;
    }

    public void setzValue(float zValue) {
        this.zValue = zValue;
    }

    /**
     * Prints every field declared here; the SDK objects and translation appear through their own
     * toString, or as null.
     */
    @Override
    public String toString() {
        return "ViMediaStickerBean{" +
                "sticker=" + sticker +
                ", VolumeGain=" + VolumeGain +
                ", animatedStickerPackageId='" + animatedStickerPackageId + '\'' +
                ", translation=" + translation +
                ", inPoint=" + inPoint +
                ", outPoint=" + outPoint +
                ", scale=" + scale +
                ", rotationZ=" + rotationZ +
                ", zValue=" + zValue +
                ", horizontalFlip=" + horizontalFlip +
                ", verticalFlip=" + verticalFlip +
                '}';
    }
}
