/*
 * Describes one music track for the list, item type 0: the name, file path and duration from the
 * three-argument constructor, plus timeline in and out points, trim in and out, and the
 * NvsAudioClip once it is set.
 */
package com.telnevia.edit.model.media;

import com.meicam.sdk.NvsAudioClip;

import java.io.Serializable;

public class ViMediaMusicBean extends ViMediaBaseBean implements Serializable {
    private NvsAudioClip nvsAudioClip;

    /**
     * This is the same value 0 that ViMediaBaseBean.getItemType returns, so an adapter cannot tell
     * a music bean from a bare base bean by type.
     */
    public final static int TYPE_LEVEL_MUSIC = 0;

    //素材的名称
    private String name;
    //文件路径
    private String path;
    //Timeline 起点
    private long inPoint;
    //Timeline 终点
    private long outPoint;
    //素材的裁切起点　TrimIn
    private long trimIn;
    //素材的裁切终点　TrimOut
    private long trimOut;
    //durtion 时长
    private long durtion;

    public ViMediaMusicBean() {
    }

    /**
     * Sets only name, path and duration; the in, out and trim points stay 0 until their setters
     * run.
     */
    public ViMediaMusicBean(String name, String path, long durtion) {
        this.name = name;
        this.path = path;
        this.durtion = durtion;
    }

    public long getDurtion() {
        return durtion;
    }

    public long getInPoint() {
        return inPoint;
    }

    @Override
    public int getItemType() {
        return TYPE_LEVEL_MUSIC;
    }

    public String getName() {
        return name;
    }

    public NvsAudioClip getNvsAudioClip() {
        return nvsAudioClip;
    }

    /**
     * The argument is not read: whatever is passed, the stored outPoint comes back.
     */
    public long getOutPoint(long To) {
        return outPoint;
    }

    public String getPath() {
        return path;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }
    public void setDurtion(long durtion) {
        this.durtion = durtion;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNvsAudioClip(NvsAudioClip nvsAudioClip) {
        this.nvsAudioClip = nvsAudioClip;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }
}
