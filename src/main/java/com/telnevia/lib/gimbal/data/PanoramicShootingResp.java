package com.telnevia.lib.gimbal.data;

/**
 * Panoramic shooting reply. Type 0 carries the angles and photo counts of the plan, type 1 the
 * progress (total and current photo). Raw bytes are kept as bytes.
 */
public class PanoramicShootingResp {
    public byte type;
    public byte status;
    public int courseAngle;
    public int pitchAngle;
    public int coursePhotoCount;
    public int pitchPhotoCount;
    public byte waitingDuration;
    private int photoCount;
    private int photoCurrent;

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getPhotoCurrent() {
        return photoCurrent;
    }

    public void setPhotoCurrent(int photoCurrent) {
        this.photoCurrent = photoCurrent;
    }
}
