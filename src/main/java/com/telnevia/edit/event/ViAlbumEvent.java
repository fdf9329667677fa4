package com.telnevia.edit.event;

/**
 * Album event on EventBus: 0 = the album changed and is read again, 1 = selection mode started,
 * 2 = selection mode ended.
 */
public class ViAlbumEvent {

    private final int tpye;

    public ViAlbumEvent(int tpye) {
        this.tpye = tpye;
    }

    public int getTpye() {
        return tpye;
    }
}
