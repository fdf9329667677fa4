// Stand-in for EasyBLE (cn.wandersnail.ble): a remote BLE device (wraps a BluetoothDevice), written from the callers.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Open for subclassing. Two devices are equal when their addresses are; they sort by signal strength, strongest
 * first (then by address). The connection state is kept up
 * to date by the device's {@link Connection}.
 *
 * <p>Parcel layout ({@link #writeToParcel}): the BluetoothDevice (writeParcelable), then name, address,
 * rssi, connection state name. A subclass constructor reads the BluetoothDevice itself, calls
 * {@code super(bluetoothDevice)}, then {@link #readFromParcel(Parcel)} for the rest.
 */
public class Device implements Parcelable, Cloneable, Comparable<Device> {
    private final BluetoothDevice originDevice;
    private final String address;
    private String name;
    private int rssi = -127;
    private volatile ConnectionState connectionState = ConnectionState.DISCONNECTED;

    public Device(BluetoothDevice originDevice) {
        this.originDevice = originDevice;
        this.address = originDevice == null ? "" : originDevice.getAddress();
        String n = null;
        if (originDevice != null) {
            try {
                n = originDevice.getName();
            } catch (SecurityException ignored) {
                // BLUETOOTH_CONNECT not granted
            }
        }
        this.name = n == null ? "" : n;
    }

    public BluetoothDevice getOriginDevice() {
        return originDevice;
    }

    /** Never null; "" when unknown. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getAddress() {
        return address;
    }

    /** Signal strength of the latest scan result. */
    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    /** True while GATT-connected: CONNECTED, SERVICE_DISCOVERING or SERVICE_DISCOVERED. */
    public boolean isConnected() {
        ConnectionState s = connectionState;
        return s == ConnectionState.CONNECTED || s == ConnectionState.SERVICE_DISCOVERING
                || s == ConnectionState.SERVICE_DISCOVERED;
    }

    /** True while an attempt runs or a retry is pending: CONNECTING or SCANNING_FOR_RECONNECTION. */
    public boolean isConnecting() {
        ConnectionState s = connectionState;
        return s == ConnectionState.CONNECTING || s == ConnectionState.SCANNING_FOR_RECONNECTION;
    }

    /** True when DISCONNECTED or RELEASED. */
    public boolean isDisconnected() {
        ConnectionState s = connectionState;
        return s == ConnectionState.DISCONNECTED || s == ConnectionState.RELEASED;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int compareTo(Device other) {
        int c = Integer.compare(other.rssi, rssi);
        return c != 0 ? c : address.compareTo(other.address);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Device && address.equals(((Device) o).address));
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name='" + name + "', address='" + address + "', rssi=" + rssi
                + ", connectionState=" + connectionState + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(originDevice, flags);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(rssi);
        dest.writeString(connectionState.name());
    }

    /** Reads what {@link #writeToParcel} wrote after the BluetoothDevice. */
    public void readFromParcel(Parcel in) {
        setName(in.readString());
        in.readString(); // address: always the BluetoothDevice's
        rssi = in.readInt();
        String state = in.readString();
        try {
            connectionState = state == null ? ConnectionState.DISCONNECTED : ConnectionState.valueOf(state);
        } catch (IllegalArgumentException e) {
            connectionState = ConnectionState.DISCONNECTED;
        }
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        @SuppressWarnings("deprecation")
        public Device createFromParcel(Parcel source) {
            BluetoothDevice bluetoothDevice = source.readParcelable(BluetoothDevice.class.getClassLoader());
            Device device = new Device(bluetoothDevice);
            device.readFromParcel(source);
            return device;
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
