// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: a video or still
// image on a video track (see NvsClip for the timing model), with its speed, extra rotation, background
// mode, effects and the transition into the next clip.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {
    /** Fills the frame around a picture of another aspect ratio with a blurred copy of it. */
    public static final int SOURCE_BACKGROUND_MODE_BLUR = 1;

    private static final String BEAUTY_FX_NAME = "Beauty";

    final List<NvsVideoFx> fxList = new ArrayList<>();
    /** Transition into the next clip of the track, or null for a cut. */
    NvsVideoTransition transition;
    int extraVideoRotation;
    int sourceBackgroundMode;

    NvsVideoClip(NvsVideoTrack track, MediaProbe media) {
        super(track, media, 0, media.duration);
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * Plays the media faster (> 1) or slower (< 1); the clip's length on the timeline becomes
     * (trimOut - trimIn) / speed and the later clips of the track move by the change. A speed of 0 or
     * less is refused. The pitch flag has no effect on the model.
     */
    public void changeSpeed(double newSpeed, boolean keepAudioPitch) {
        if (!(newSpeed > 0)) {
            return;
        }
        long before = length();
        speed = newSpeed;
        ripple(length() - before, true);
    }

    public boolean removeAllFx() {
        fxList.clear();
        return true;
    }

    /** Adds the effect of an installed video-effect package after the others; null if none such is installed. */
    public NvsVideoFx appendPackagedFx(String fxPackageId) {
        NvsTimeline timeline = track == null ? null : track.timeline;
        if (timeline == null
                || !timeline.context.assetPackages().isInstalled(fxPackageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX)) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(null, fxPackageId);
        fxList.add(fx);
        return fx;
    }

    /** Puts a beauty effect (parameter "Beauty", 0..1) at the given place in the effect list; null if out of range. */
    public NvsVideoFx insertBeautyFx(int fxIndex) {
        if (fxIndex < 0 || fxIndex > fxList.size()) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(BEAUTY_FX_NAME, null);
        fxList.add(fxIndex, fx);
        return fx;
    }

    public NvsVideoFx getFxByIndex(int fxIndex) {
        if (fxIndex < 0 || fxIndex >= fxList.size()) {
            return null;
        }
        return fxList.get(fxIndex);
    }

    /** Quarter turns added to the picture, 0..3. */
    public int getExtraVideoRotation() {
        return extraVideoRotation;
    }

    /** Values outside 0..3 are refused. */
    public void setExtraVideoRotation(int rotation) {
        if (rotation >= 0 && rotation <= 3) {
            extraVideoRotation = rotation;
        }
    }

    public void setSourceBackgroundMode(int backgroundMode) {
        sourceBackgroundMode = backgroundMode;
    }

    @Override
    String describe() {
        return super.describe() + " still=" + stillImage + " rotation=" + extraVideoRotation + " background="
                + sourceBackgroundMode + " fx=" + fxList + " transition=" + (transition == null ? "cut" : transition);
    }
}
