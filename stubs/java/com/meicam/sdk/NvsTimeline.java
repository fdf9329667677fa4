// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: a timeline as the
// engine keeps it — video and audio tracks, effects over spans of time, captions and stickers — and its
// playhead. Times are µs.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    final NvsStreamingContext context;
    final NvsVideoResolution videoRes;
    final NvsRational videoFps;
    final NvsAudioResolution audioRes;
    final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    final List<NvsTimelineVideoFx> videoFxs = new ArrayList<>();
    final List<NvsTimelineCaption> captions = new ArrayList<>();
    final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<>();
    /** Playhead while the engine is not playing this timeline. */
    long currentPosition;
    /** The live window showing this timeline, if connected. */
    NvsLiveWindow liveWindow;

    NvsTimeline(NvsStreamingContext context, NvsVideoResolution videoRes, NvsRational videoFps, NvsAudioResolution audioRes) {
        this.context = context;
        this.videoRes = videoRes.copy();
        this.videoFps = new NvsRational(videoFps.num, videoFps.den);
        this.audioRes = audioRes.copy();
    }

    /** End of the longest track (video or audio), in µs; captions, stickers and effects do not count. */
    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        for (NvsAudioTrack track : audioTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    /** A copy of the picture size the timeline was created with. */
    public NvsVideoResolution getVideoRes() {
        return videoRes.copy();
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack(this);
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack(this);
        audioTracks.add(track);
        return track;
    }

    /** An effect built into the engine, named fxName, over inPoint..inPoint + duration; null for an empty name or span. */
    public NvsTimelineVideoFx addBuiltinTimelineVideoFx(long inPoint, long duration, String videoFxName) {
        if (videoFxName == null || videoFxName.isEmpty() || inPoint < 0 || duration <= 0) {
            return null;
        }
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(this, videoFxName, null, inPoint, inPoint + duration);
        videoFxs.add(fx);
        return fx;
    }

    /** The effect of an installed video-effect package over inPoint..inPoint + duration; null if not installed or an empty span. */
    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String videoFxPackageId) {
        if (inPoint < 0 || duration <= 0
                || !context.assetPackages().isInstalled(videoFxPackageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX)) {
            return null;
        }
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(this, null, videoFxPackageId, inPoint, inPoint + duration);
        videoFxs.add(fx);
        return fx;
    }

    /** Takes the effect off the timeline; returns the effect that followed it, or null. */
    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx videoFx) {
        int index = videoFxs.indexOf(videoFx);
        if (index < 0) {
            return null;
        }
        videoFxs.remove(index);
        videoFx.timeline = null;
        return index < videoFxs.size() ? videoFxs.get(index) : null;
    }

    /**
     * A caption over inPoint..inPoint + duration, with the installed caption style given (null or empty
     * = none; a style not installed is left off). Null for an empty span.
     */
    public NvsTimelineCaption addCaption(String captionText, long inPoint, long duration, String captionStylePackageId) {
        if (inPoint < 0 || duration <= 0) {
            return null;
        }
        NvsTimelineCaption caption = new NvsTimelineCaption(this, captionText, inPoint, inPoint + duration);
        caption.applyCaptionStyle(captionStylePackageId);
        captions.add(caption);
        return caption;
    }

    /** Takes the caption off the timeline; returns the caption that followed it, or null. */
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        int index = captions.indexOf(caption);
        if (index < 0) {
            return null;
        }
        captions.remove(index);
        caption.timeline = null;
        return index < captions.size() ? captions.get(index) : null;
    }

    /** Captions covering the position (inPoint <= position < outPoint), in the order they were added. */
    public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long timelinePos) {
        List<NvsTimelineCaption> found = new ArrayList<>();
        for (NvsTimelineCaption caption : captions) {
            if (caption.inPoint <= timelinePos && timelinePos < caption.outPoint) {
                found.add(caption);
            }
        }
        return found;
    }

    /** A sticker of an installed sticker package over inPoint..inPoint + duration; null if not installed or an empty span. */
    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String animatedStickerPackageId) {
        if (inPoint < 0 || duration <= 0 || !context.assetPackages()
                .isInstalled(animatedStickerPackageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER)) {
            return null;
        }
        NvsTimelineAnimatedSticker sticker = new NvsTimelineAnimatedSticker(this, animatedStickerPackageId, inPoint, inPoint + duration);
        stickers.add(sticker);
        return sticker;
    }

    /** Takes the sticker off the timeline; returns the sticker that followed it, or null. */
    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker animatedSticker) {
        int index = stickers.indexOf(animatedSticker);
        if (index < 0) {
            return null;
        }
        stickers.remove(index);
        animatedSticker.timeline = null;
        return index < stickers.size() ? stickers.get(index) : null;
    }

    /** Stickers covering the position (inPoint <= position < outPoint), in the order they were added. */
    public List<NvsTimelineAnimatedSticker> getAnimatedStickersByTimelinePosition(long timelinePos) {
        List<NvsTimelineAnimatedSticker> found = new ArrayList<>();
        for (NvsTimelineAnimatedSticker sticker : stickers) {
            if (sticker.inPoint <= timelinePos && timelinePos < sticker.outPoint) {
                found.add(sticker);
            }
        }
        return found;
    }

    /** Length of one frame in ms at the timeline's frame rate. */
    long frameMillis() {
        return Math.max(1, 1000L * videoFps.den / videoFps.num);
    }

    /**
     * Corners of a box centred on center, half its size given, turned by degrees counter-clockwise (y up):
     * left-top, left-bottom, right-bottom, right-top.
     */
    static List<PointF> rectangle(PointF center, float halfWidth, float halfHeight, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float[][] corners = {{-halfWidth, halfHeight}, {-halfWidth, -halfHeight}, {halfWidth, -halfHeight}, {halfWidth, halfHeight}};
        List<PointF> points = new ArrayList<>(4);
        for (float[] corner : corners) {
            points.add(new PointF((float) (center.x + corner[0] * cos - corner[1] * sin),
                    (float) (center.y + corner[0] * sin + corner[1] * cos)));
        }
        return points;
    }

    /** The timeline's contents between start and end as text lines, for the compiled file. */
    void describe(StringBuilder out, long start, long end) {
        for (int t = 0; t < videoTracks.size(); t++) {
            NvsVideoTrack track = videoTracks.get(t);
            out.append("videoTrack ").append(t).append(" duration=").append(track.getDuration()).append('\n');
            describeClips(out, track, start, end);
        }
        for (int t = 0; t < audioTracks.size(); t++) {
            NvsAudioTrack track = audioTracks.get(t);
            out.append("audioTrack ").append(t).append(" duration=").append(track.getDuration()).append('\n');
            describeClips(out, track, start, end);
        }
        for (NvsTimelineVideoFx fx : videoFxs) {
            if (fx.inPoint < end && fx.outPoint > start) {
                out.append("timelineFx ").append(fx).append('\n');
            }
        }
        for (NvsTimelineCaption caption : captions) {
            if (caption.inPoint < end && caption.outPoint > start) {
                out.append("caption ").append(caption).append('\n');
            }
        }
        for (NvsTimelineAnimatedSticker sticker : stickers) {
            if (sticker.inPoint < end && sticker.outPoint > start) {
                out.append("sticker ").append(sticker).append('\n');
            }
        }
    }

    private static void describeClips(StringBuilder out, NvsTrack track, long start, long end) {
        for (int i = 0; i < track.clips.size(); i++) {
            NvsClip clip = track.clips.get(i);
            if (clip.getInPoint() < end && clip.getOutPoint() > start) {
                out.append("  clip ").append(i).append(' ').append(clip.describe()).append('\n');
            }
        }
    }
}
