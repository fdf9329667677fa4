// Stand-in for EasyBLE (cn.wandersnail.ble): how a characteristic write is split and paced, written from the callers.
package cn.wandersnail.ble;

/**
 * Immutable; make one with {@link Builder}. Defaults: packageSize 20, packageWriteDelayMillis 0,
 * requestWriteDelayMillis 0, writeType -1 (chosen from the characteristic's properties: with response if it
 * supports that, else without), waitWriteResult true.
 */
public class WriteOptions {
    private final int packageSize;
    private final int packageWriteDelayMillis;
    private final int requestWriteDelayMillis;
    private final int writeType;
    private final boolean waitWriteResult;

    private WriteOptions(Builder builder) {
        packageSize = builder.packageSize;
        packageWriteDelayMillis = builder.packageWriteDelayMillis;
        requestWriteDelayMillis = builder.requestWriteDelayMillis;
        writeType = builder.writeType;
        waitWriteResult = builder.waitWriteResult;
    }

    /** Bytes per write; a longer value is sent in chunks of this size, in order. */
    public int getPackageSize() {
        return packageSize;
    }

    /** Pause between two chunks of one request. */
    public int getPackageWriteDelayMillis() {
        return packageWriteDelayMillis;
    }

    /** Pause after a write request before the connection runs its next request. */
    public int getRequestWriteDelayMillis() {
        return requestWriteDelayMillis;
    }

    /** BluetoothGattCharacteristic.WRITE_TYPE_*, or -1 to choose from the characteristic's properties. */
    public int getWriteType() {
        return writeType;
    }

    /** Whether each chunk waits for the GATT write callback before the next one is sent. */
    public boolean isWaitWriteResult() {
        return waitWriteResult;
    }

    public static class Builder {
        private int packageSize = 20;
        private int packageWriteDelayMillis = 0;
        private int requestWriteDelayMillis = 0;
        private int writeType = -1;
        private boolean waitWriteResult = true;

        /** Values below 1 are ignored. */
        public Builder setPackageSize(int packageSize) {
            if (packageSize > 0) {
                this.packageSize = packageSize;
            }
            return this;
        }

        public Builder setPackageWriteDelayMillis(int packageWriteDelayMillis) {
            this.packageWriteDelayMillis = Math.max(0, packageWriteDelayMillis);
            return this;
        }

        public Builder setRequestWriteDelayMillis(int requestWriteDelayMillis) {
            this.requestWriteDelayMillis = Math.max(0, requestWriteDelayMillis);
            return this;
        }

        public Builder setWriteType(int writeType) {
            this.writeType = writeType;
            return this;
        }

        public Builder setWaitWriteResult(boolean waitWriteResult) {
            this.waitWriteResult = waitWriteResult;
            return this;
        }

        public WriteOptions build() {
            return new WriteOptions(this);
        }
    }
}
