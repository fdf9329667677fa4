/*
 * Describes an immutable clip: a source path and a trim window. It is Parcelable, so clips can be
 * placed in an Intent or Bundle and rebuilt through CREATOR.
 */
package com.telnevia.edit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clip of the smart editor: the source file and its window (trimIn..trimOut, µs).
 */
public class ViSmartClipBean implements Parcelable {

    private final String path;
    private final long trimIn;
    private final long trimOut;

    public ViSmartClipBean(String path, long trimIn, long trimOut) {
        this.path = path;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    /**
     * Fields must be read in the order writeToParcel writes them: path, trimIn, trimOut.
     */
    protected ViSmartClipBean(Parcel in) {
        path = in.readString();
        trimIn = in.readLong();
        trimOut = in.readLong();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor.
        dest.writeString(path);
        dest.writeLong(trimIn);
        dest.writeLong(trimOut);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    public static final Creator<ViSmartClipBean> CREATOR = new Creator<ViSmartClipBean>() {
        @Override
        public ViSmartClipBean createFromParcel(Parcel in) {
            return new ViSmartClipBean(in);
        }

        @Override
        public ViSmartClipBean[] newArray(int size) {
            return new ViSmartClipBean[size];
        }
    };
}
