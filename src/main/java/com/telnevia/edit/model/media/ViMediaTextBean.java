/*
 * Describes one caption on the timeline for the list, item type 2: the NvsTimelineCaption, its
 * text, caption style package id and file path, its in and out points, and its look (text, shadow
 * and outline colors, outline width, font size, X and Y scale, Z rotation, z value, alignment,
 * bold, italic, outline and shadow flags). Each field is reached only through a getter and setter,
 * and toString lists every field declared here except caption.
 */
package com.telnevia.edit.model.media;

import android.graphics.PointF;

import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsTimelineCaption;

public class ViMediaTextBean extends ViMediaBaseBean {
    public final static int TYPE_LEVEL_TEXT = 2;
    /**
     * 平移位置
     */
    private PointF translation;
    /**
     * NvsColor
     */
    private NvsColor textColor;
    /**
     * Like textColor, these colors are null until set; nothing here ties them to the isDrawShadow
     * or isDrawOutline flags.
     */
    private NvsColor shadowColor;
    private NvsColor outlineColor;
    private String captionStylePackageId;
    /**
     * This is the SDK caption object, null until setCaption; its own properties are not read back
     * into the fields of this class.
     */
    private NvsTimelineCaption caption;

    /**
     * 字幕
     */
    private String text;
    /**
     * 文件路径
     */
    private String filePath;
    /**
     * 入点
     */
    private long inPoint;

    /**
     * 出点
     */
    private long outPoint;
    /**
     * 边框宽度
     */
    private float outlineWidth;

    /**
     * 缩放
     */
    private float scaleX;

    /**
     * Scale is kept per axis, and both scaleX and scaleY stay 0 until setScaleX and setScaleY run.
     */
    private float scaleY;

    private float rotationZ;
    /**
     * 字体大小
     */
    private float fontSize;

    /**
     * This field is accessed as getZValue and setZValue with a capital Z, unlike getzValue in
     * ViMediaStickerBean.
     */
    private float zValue;
    /**
     * 字幕位置
     */
    private int textAlignment;
    /**
     * 是否加粗
     */
    private boolean isBold;
    /**
     * 是否倾斜
     */
    private boolean isItalic;
    /**
     * 是否有边框
     */
    private boolean isDrawOutline;
    /**
     * 是否有阴影
     */
    private boolean isDrawShadow;


    /**
     * The boolean getters here use the get prefix: getBold, getItalic, getDrawOutline and
     * getDrawShadow read the is-prefixed fields.
     */
    public boolean getBold() {
        return isBold;
    }

    public NvsTimelineCaption getCaption() {
        return caption;
    }

    public String getCaptionStylePackageId() {
        return captionStylePackageId;
    }

    /**
     * Translation is reached through getCaptionTranslation and setCaptionTranslation rather than
     * getTranslation, and the stored PointF is the caller's object, not a copy.
     */
    public PointF getCaptionTranslation() {
        return translation;
    }

    public boolean getDrawOutline() {
        return isDrawOutline;
    }

    public boolean getDrawShadow() {
        return isDrawShadow;
    }

    public String getFilePath() {
        return filePath;
    }

    public float getFontSize() {
        return fontSize;
    }

    /**
     * inPoint and outPoint are stored as given; nothing checks their order.
     */
    public long getInPoint() {
        return inPoint;
    }

    public boolean getItalic() {
        return isItalic;
    }

    @Override
    public int getItemType() {
        return TYPE_LEVEL_TEXT;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public NvsColor getOutlineColor() {
        return outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public NvsColor getShadowColor() {
        return shadowColor;
    }

    public String getText() {
        return text;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public NvsColor getTextColor() {
        return textColor;
    }

    public float getZValue() {
        return zValue;
    }

    /**
     * The setters drop the is prefix too: setBold, setItalic, setDrawOutline and setDrawShadow.
     */
    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setCaption(NvsTimelineCaption caption) {
        this.caption = caption;
    }

    public void setCaptionStylePackageId(String captionStylePackageId) {
        this.captionStylePackageId = captionStylePackageId;
    }

    /**
     * Replaces the stored reference with the given PointF; passing null clears it.
     */
    public void setCaptionTranslation(PointF captionTranslation) {
        this.translation = captionTranslation;
    }

    public void setDrawOutline(boolean drawOutline) {
        isDrawOutline = drawOutline;
    }

    public void setDrawShadow(boolean drawShadow) {
        isDrawShadow = drawShadow;
    }

    /**
     * Stores the path string only; this class neither opens nor checks the file.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Font size and outline width are stored without bounds, so negative values are kept as
     * passed.
     */
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public void setOutlineColor(NvsColor outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setShadowColor(NvsColor shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Any int is accepted; this class gives the value no meaning or range.
     */
    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setTextColor(NvsColor textColor) {
        this.textColor = textColor;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    /**
     * textAlignment is printed under the key textAlign, so the log text does not match the field
     * name.
     */
    @Override
    public String toString() {
        return "ViMediaTextBean{" +
                "translation=" + translation +
                ", textColor=" + textColor +
                ", shadowColor=" + shadowColor +
                ", outlineColor=" + outlineColor +
                ", captionStylePackageId='" + captionStylePackageId + '\'' +
                ", text='" + text + '\'' +
                ", filePath='" + filePath + '\'' +
                ", inPoint=" + inPoint +
                ", outPoint=" + outPoint +
                ", outlineWidth=" + outlineWidth +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                ", rotationZ=" + rotationZ +
                ", fontSize=" + fontSize +
                ", zValue=" + zValue +
                ", textAlign=" + textAlignment +
                ", isBold=" + isBold +
                ", isItalic=" + isItalic +
                ", isDrawOutline=" + isDrawOutline +
                ", isDrawShadow=" + isDrawShadow +
                '}';
    }
}
