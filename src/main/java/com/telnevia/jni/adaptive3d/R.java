package com.telnevia.jni.adaptive3d;

public final class R {
    private R() {
    }
}
