/*
 * Holds a mutable record for one media file. Its fields are set one by one through setters, as
 * ViMediaReadTask does for each store row, with formatCTime added later. It is Parcelable, so a
 * file can travel in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, so a new field has to be added to both.
 */
package com.telnevia.edit.model.album;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo or video of the device's media store. mediaType 1 is an image, 2 a video; duration is
 * in seconds and addDate in milliseconds. formatCTime is the day-header text the album grids give
 * it.
 */
public class ViAlbumFile implements Parcelable {

    /**
     * These tag each file's kind and differ from ViMediaReadTask's TYPE_ constants (0, 1, 2),
     * which choose what to read.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String path;
    /**
     * For files from ViMediaReadTask, this is the store's content URI with the row id appended.
     */
    private Uri uri;
    private String name;
    private String bucketName;
    private String mimeType;
    private int mediaType;
    /**
     * For files from ViMediaReadTask, the store's seconds are multiplied by 1000, so 1700000000
     * becomes 1700000000000.
     */
    private long addDate;
    private long size;
    private int width;
    private int height;
    /**
     * For files from ViMediaReadTask, this is set only for videos, so images keep 0; the store's
     * milliseconds are divided by 1000, so 12500 becomes 12.
     */
    private long duration;
    private String formatCTime;

    /**
     * Fields start as null or 0 until their setters run.
     */
    public ViAlbumFile() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected ViAlbumFile(Parcel in) {
        path = in.readString();
        // The Uri class loader is passed so the Parcelable Uri can be recreated.
        uri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        bucketName = in.readString();
        mimeType = in.readString();
        mediaType = in.readInt();
        addDate = in.readLong();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        formatCTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // The uri is written with the caller's flags, between path and name, matching the read
        // order.
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeString(bucketName);
        dest.writeString(mimeType);
        dest.writeInt(mediaType);
        dest.writeLong(addDate);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeString(formatCTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ViAlbumFile> CREATOR = new Creator<ViAlbumFile>() {
        @Override
        public ViAlbumFile createFromParcel(Parcel in) {
            return new ViAlbumFile(in);
        }

        @Override
        public ViAlbumFile[] newArray(int size) {
            return new ViAlbumFile[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFormatCTime() {
        return formatCTime;
    }

    public void setFormatCTime(String formatCTime) {
        this.formatCTime = formatCTime;
    }
}
