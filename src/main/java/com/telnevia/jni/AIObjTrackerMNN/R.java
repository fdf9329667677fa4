package com.telnevia.jni.AIObjTrackerMNN;

public final class R {
    private R() {
    }
}
