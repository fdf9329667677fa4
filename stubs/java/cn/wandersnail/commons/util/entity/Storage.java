// Stand-in for cn.wandersnail commons-android (not served): one mounted storage volume as SystemUtils.getStorages
// reports it, written from the app's calls.
package cn.wandersnail.commons.util.entity;

public class Storage {
    private final String path;
    private final boolean removable;
    private final boolean usb;
    private final long availaleSize;

    public Storage(String path, boolean removable, boolean usb, long availaleSize) {
        this.path = path;
        this.removable = removable;
        this.usb = usb;
        this.availaleSize = availaleSize;
    }

    /** Root path of the volume. */
    public String getPath() {
        return path;
    }

    /** Whether the volume can be taken out (an SD card or USB drive). */
    public boolean isRemovable() {
        return removable;
    }

    /** Whether the volume is a USB drive. */
    public boolean isUsb() {
        return usb;
    }

    /** Free bytes on the volume. */
    public long getAvailaleSize() {
        return availaleSize;
    }
}
