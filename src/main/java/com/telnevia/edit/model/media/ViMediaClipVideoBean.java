/*
 * Holds one video clip entry for a clip list: the NvsVideoClip, its position and selected state,
 * the thumbnail sequence descriptions and pixel-per-microsecond scale that go with it, and a
 * transition type. It reports item type 4 to the list adapter, both from getItemType and from the
 * static getTypeLevelClip.
 */
package com.telnevia.edit.model.media;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsVideoClip;

import java.util.ArrayList;

public class ViMediaClipVideoBean extends ViMediaBaseBean {
    public final static int TYPE_LEVEL_CLIP = 4;
    /**
     * These are the values for transitionType; a new bean starts with TRANSITIONTYPE_PACKAGE (0)
     * until setTransitionType changes it.
     */
    public final static int TRANSITIONTYPE_PACKAGE = 0;
    public final static int TRANSITIONTYPE_BUILTIN = 1;
    public static final int BUILTINSIZE = 12;

    /**
     * video Clip
     */
    private NvsVideoClip mVideoClip;

    private int position;
    private boolean isSelect;

    private ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescs;
    /**
     * This is a boxed Double, so it is null after the no-argument constructor until it is set;
     * unboxing it before then throws NullPointerException.
     */
    private Double pixelPerMicrosecond;

    private int transitionType = TRANSITIONTYPE_PACKAGE;

    /**
     * Stores the given list reference itself, not a copy, so later changes to that list show
     * through getSequenceDescs.
     */
    public ViMediaClipVideoBean(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescs, Double pixelPerMicrosecond) {
        this.sequenceDescs = sequenceDescs;
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

    /**
     * Leaves the clip, list and scale null, the position at 0 and the entry not selected.
     */
    public ViMediaClipVideoBean() {
    }

    public static int getTypeLevelClip() {
        return TYPE_LEVEL_CLIP;
    }

    @Override
    public int getItemType() {
        return TYPE_LEVEL_CLIP;
    }

    public Double getPixelPerMicrosecond() {
        return pixelPerMicrosecond;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> getSequenceDescs() {
        return sequenceDescs;
    }

    public int getTransitionType() {
        return transitionType;
    }

    public NvsVideoClip getVideoClip() {
        return mVideoClip;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPixelPerMicrosecond(Double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSequenceDescs(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescs) {
        this.sequenceDescs = sequenceDescs;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    public void setVideoClip(NvsVideoClip videoClip) {
        mVideoClip = videoClip;
    }
}
