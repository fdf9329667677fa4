package com.telnevia.jni.aipalette;

public final class R {
    private R() {
    }
}
