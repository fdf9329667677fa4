// Stand-in for cn.wandersnail commons-android (not served): a CheckableItem over Parcelable data that is itself
// Parcelable, written from the app's calls.
package cn.wandersnail.commons.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckableParcelable<T extends Parcelable> extends CheckableItem<T> implements Parcelable {
    /** Starts unchecked. */
    public CheckableParcelable(T data) {
        super(data, false);
    }

    public CheckableParcelable(T data, boolean checked) {
        super(data, checked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getData(), flags);
        dest.writeByte((byte) (isChecked() ? 1 : 0));
    }

    public static final Creator<CheckableParcelable<?>> CREATOR = new Creator<CheckableParcelable<?>>() {
        @Override
        public CheckableParcelable<?> createFromParcel(Parcel source) {
            Parcelable data = source.readParcelable(CheckableParcelable.class.getClassLoader());
            return new CheckableParcelable<>(data, source.readByte() != 0);
        }

        @Override
        public CheckableParcelable<?>[] newArray(int size) {
            return new CheckableParcelable<?>[size];
        }
    };
}
