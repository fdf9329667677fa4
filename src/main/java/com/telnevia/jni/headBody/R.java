package com.telnevia.jni.headBody;

public final class R {
    private R() {
    }
}
