package com.telnevia.jni.panorama;

public final class R {
    private R() {
    }
}
