/*
 * Holds a video clip together with its thumbnail sequence descriptions and pixel-per-microsecond
 * scale. Unlike ViMediaClipVideoBean, it does not extend ViMediaBaseBean, so it is neither
 * Serializable nor an adapter item.
 */
package com.telnevia.edit.model.media;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsVideoClip;

import java.util.ArrayList;

public class ViMediaSmartClipBean {
    /**
     * video Clip
     */
    private NvsVideoClip mVideoClip;
    private ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescs;
    /**
     * This is a boxed Double, so it is null after the no-argument constructor, and unboxing it
     * before setPixelPerMicrosecond throws NullPointerException.
     */
    private Double pixelPerMicrosecond;

    /**
     * Keeps the caller's list reference rather than a copy; the clip stays null until setVideoClip
     * is called.
     */
    public ViMediaSmartClipBean(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescs, Double pixelPerMicrosecond) {
        this.sequenceDescs = sequenceDescs;
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

    public ViMediaSmartClipBean() {
    }

    public Double getPixelPerMicrosecond() {
        return pixelPerMicrosecond;
    }

    public ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> getSequenceDescs() {
        return sequenceDescs;
    }

    public NvsVideoClip getVideoClip() {
        return mVideoClip;
    }

    public void setPixelPerMicrosecond(Double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

    public void setSequenceDescs(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescs) {
        this.sequenceDescs = sequenceDescs;
    }

    public void setVideoClip(NvsVideoClip videoClip) {
        mVideoClip = videoClip;
    }
}
