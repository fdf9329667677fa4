// Stand-in for the melratec iBridge SDK (com.melratec.bluetooth.ibridge.Ancs.AncsSubscription): the
// device's subscription to notifications of one phone action, as SMSReceiver reads it.
package com.melratec.bluetooth.ibridge.Ancs;

public class AncsSubscription {
    public final String action;
    /**
     * Label of the notification's negative action on the device, or null for none.
     */
    public String negativeActionLabel;

    public AncsSubscription(String action, String negativeActionLabel) {
        this.action = action;
        this.negativeActionLabel = negativeActionLabel;
    }
}
