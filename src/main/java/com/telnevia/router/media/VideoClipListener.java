/*
 * Callbacks that report a video clip's progress, its save result, and compile success or failure.
 */
package com.telnevia.router.media;

public interface VideoClipListener {
    void onProgress(int progress);
    void onSaved(boolean saved);
    void onCompileFinished();
    void onCompileFailed();
}
