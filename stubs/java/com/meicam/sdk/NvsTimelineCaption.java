// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: a text caption
// over a span of the timeline. It keeps its text, style and placement and answers with its bounding
// rectangle; nothing is drawn.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

/**
 * Placement is in canonical coordinates (see {@link NvsLiveWindow}): the caption's centre sits at its
 * translation, (0, 0) being the centre of the picture. Its box is as tall as its lines (1.2 × font size
 * each) and as wide as its longest line (0.55 × font size per narrow character, 1 × font size per wide
 * CJK character), times scaleX / scaleY, turned by rotationZ degrees (counter-clockwise, y pointing up).
 * A new caption has a font size of 1/12 of the picture height, white text and no outline.
 */
public class NvsTimelineCaption extends NvsFx {
    /** The timeline holding the caption; null once removed. */
    NvsTimeline timeline;
    long inPoint;
    long outPoint;
    private String text;
    private String captionStylePackageId = "";
    private String fontFilePath = "";
    private int textAlignment;
    private final PointF translation = new PointF(0, 0);
    private float scaleX = 1;
    private float scaleY = 1;
    private float rotationZ;
    private float fontSize;
    private float zValue;
    private boolean bold;
    private boolean italic;
    private NvsColor textColor = new NvsColor(1, 1, 1, 1);
    private boolean drawOutline;
    private float outlineWidth;
    private NvsColor outlineColor = new NvsColor(0, 0, 0, 1);
    private boolean drawShadow;
    private NvsColor shadowColor = new NvsColor(0, 0, 0, 1);

    NvsTimelineCaption(NvsTimeline timeline, String text, long inPoint, long outPoint) {
        this.timeline = timeline;
        this.text = text;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.fontSize = Math.max(1, timeline.videoRes.imageHeight / 12f);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    /** 0, 1 or 2 (the app cycles through them in that order); other values are refused. */
    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        if (textAlignment >= 0 && textAlignment <= 2) {
            this.textAlignment = textAlignment;
        }
    }

    /** Moves the caption by the offset, in canonical units. */
    public void translateCaption(PointF translationOffset) {
        if (translationOffset != null) {
            translation.offset(translationOffset.x, translationOffset.y);
        }
    }

    /** Scales the caption about the anchor (canonical; null = its own centre); a factor of 0 or less is refused. */
    public void scaleCaption(float scaleFactor, PointF anchor) {
        if (!(scaleFactor > 0)) {
            return;
        }
        scaleX *= scaleFactor;
        scaleY *= scaleFactor;
        if (anchor != null) {
            translation.set(anchor.x + (translation.x - anchor.x) * scaleFactor,
                    anchor.y + (translation.y - anchor.y) * scaleFactor);
        }
    }

    /** Turns the caption about its own centre by the angle in degrees (adds to rotationZ). */
    public void rotateCaption(float angle) {
        rotationZ += angle;
    }

    /** A copy of the position of the caption's centre. */
    public PointF getCaptionTranslation() {
        return new PointF(translation.x, translation.y);
    }

    public void setCaptionTranslation(PointF captionTranslation) {
        if (captionTranslation != null) {
            translation.set(captionTranslation.x, captionTranslation.y);
        }
    }

    public float getFontSize() {
        return fontSize;
    }

    /** Sizes of 0 or less are refused. */
    public void setFontSize(float fontSize) {
        if (fontSize > 0) {
            this.fontSize = fontSize;
        }
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getZValue() {
        return zValue;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    /** The four corners of the caption's box in canonical coordinates: left-top, left-bottom, right-bottom, right-top. */
    public List<PointF> getBoundingRectangleVertices() {
        float widthUnits = 0;
        float lineUnits = 0;
        int lines = 1;
        String shown = text == null ? "" : text;
        for (int i = 0; i < shown.length(); i++) {
            char c = shown.charAt(i);
            if (c == '\n') {
                lines++;
                lineUnits = 0;
                continue;
            }
            lineUnits += c >= 0x2E80 ? 1f : 0.55f;
            widthUnits = Math.max(widthUnits, lineUnits);
        }
        widthUnits = Math.max(widthUnits, 0.55f);
        float halfWidth = widthUnits * fontSize * scaleX / 2;
        float halfHeight = lines * 1.2f * fontSize * scaleY / 2;
        return NvsTimeline.rectangle(translation, halfWidth, halfHeight, rotationZ);
    }

    /** Applies an installed caption-style package; an empty id (or null) removes the style. False if no such package is installed. */
    public boolean applyCaptionStyle(String captionStylePackageId) {
        if (captionStylePackageId == null || captionStylePackageId.isEmpty()) {
            this.captionStylePackageId = "";
            return true;
        }
        NvsTimeline owner = timeline;
        if (owner == null || !owner.context.assetPackages()
                .isInstalled(captionStylePackageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE)) {
            return false;
        }
        this.captionStylePackageId = captionStylePackageId;
        return true;
    }

    /** Id of the applied caption style; empty when none. */
    public String getCaptionStylePackageId() {
        return captionStylePackageId;
    }

    /** Font file (a path or "assets:/…"); empty means the default font. */
    public void setFontByFilePath(String fontFilePath) {
        this.fontFilePath = fontFilePath == null ? "" : fontFilePath;
    }

    public String getFontFilePath() {
        return fontFilePath;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    /** Colours are kept as copies: a colour read, changed and not set back changes nothing. Null is ignored. */
    public void setTextColor(NvsColor textColor) {
        if (textColor != null) {
            this.textColor = textColor.copy();
        }
    }

    public NvsColor getTextColor() {
        return textColor.copy();
    }

    public boolean getDrawOutline() {
        return drawOutline;
    }

    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = Math.max(0, outlineWidth);
    }

    public void setOutlineColor(NvsColor outlineColor) {
        if (outlineColor != null) {
            this.outlineColor = outlineColor.copy();
        }
    }

    public NvsColor getOutlineColor() {
        return outlineColor.copy();
    }

    public boolean getDrawShadow() {
        return drawShadow;
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    public void setShadowColor(NvsColor shadowColor) {
        if (shadowColor != null) {
            this.shadowColor = shadowColor.copy();
        }
    }

    public NvsColor getShadowColor() {
        return shadowColor.copy();
    }

    @Override
    public String toString() {
        return "in=" + inPoint + " out=" + outPoint + " text=\"" + text + "\" style=" + captionStylePackageId
                + " font=" + fontFilePath + " size=" + fontSize + " align=" + textAlignment + " at=" + translation.x + ","
                + translation.y + " scale=" + scaleX + "x" + scaleY + " rotation=" + rotationZ + " color=" + textColor
                + " outline=" + (drawOutline ? outlineWidth + "@" + outlineColor : "none")
                + " bold=" + bold + " italic=" + italic + " shadow=" + (drawShadow ? shadowColor.toString() : "none");
    }
}
