// Stand-in for EasyBLE (cn.wandersnail.ble): configures the EasyBLE singleton, written from the callers.
package cn.wandersnail.ble;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.wandersnail.ble.util.DefaultLogger;
import cn.wandersnail.ble.util.Logger;
import cn.wandersnail.commons.observer.Observable;
import cn.wandersnail.commons.poster.PosterDispatcher;
import cn.wandersnail.commons.poster.ThreadMode;

/**
 * From {@link EasyBLE#getBuilder()}. Defaults: no DeviceCreator (every scanned device becomes a plain
 * Device), a disabled DefaultLogger, a new ScanConfiguration, and an Observable whose default thread is MAIN.
 */
public final class EasyBLEBuilder {
    DeviceCreator deviceCreator;
    Logger logger = new DefaultLogger("EasyBLE");
    ScanConfiguration scanConfiguration;
    Observable observable;

    EasyBLEBuilder() {
    }

    public EasyBLEBuilder setDeviceCreator(DeviceCreator deviceCreator) {
        this.deviceCreator = deviceCreator;
        return this;
    }

    public EasyBLEBuilder setLogger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public EasyBLEBuilder setScanConfiguration(ScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
        return this;
    }

    /** The global observers' registry, also deciding the threads events are delivered on. */
    public EasyBLEBuilder setObservable(Observable observable) {
        this.observable = observable;
        return this;
    }

    /** Makes this configuration the EasyBLE singleton (see EasyBLE.install) and returns it. */
    public EasyBLE build() {
        return EasyBLE.install(this);
    }

    static Observable defaultObservable() {
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "EasyBLE-worker");
            thread.setDaemon(true);
            return thread;
        });
        return new Observable(new PosterDispatcher(executor, ThreadMode.MAIN), false);
    }
}
