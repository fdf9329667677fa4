// Stand-in for the melratec iBridge SDK (com.melratec.bluetooth.ibridge.Ancs.AncsClient): keeps the
// device's notification subscriptions and hands notifications to the link that carries them to the
// device. With no link attached nothing is delivered and sendNotification returns false.
package com.melratec.bluetooth.ibridge.Ancs;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class AncsClient {
    /**
     * The link to the device (set by whoever holds the connection).
     */
    public interface Sink {
        boolean send(byte[] notification);
    }

    private static final AncsClient INSTANCE = new AncsClient();
    private final ConcurrentHashMap<String, AncsSubscription> subscriptions = new ConcurrentHashMap<>();
    private volatile Sink sink;

    private AncsClient() {
    }

    public static AncsClient getInstance() {
        return INSTANCE;
    }

    public void subscribe(AncsSubscription subscription) {
        subscriptions.put(subscription.action, subscription);
    }

    public void unsubscribe(String action) {
        subscriptions.remove(action);
    }

    /**
     * Null when the device has not subscribed to the action.
     */
    public AncsSubscription getSubscription(String action) {
        return action == null ? null : subscriptions.get(action);
    }

    public void setSink(Sink sink) {
        this.sink = sink;
    }

    /**
     * Returns whether the link accepted the notification.
     */
    public boolean sendNotification(AncsMessage message) {
        Sink s = sink;
        if (s == null || message == null) {
            Log.w("AncsClient", "no device link: notification not delivered");
            return false;
        }
        return s.send(message.toBytes());
    }
}
