package com.telnevia.jni.gesture;

public final class R {
    private R() {
    }
}
