package com.telnevia.router.media;

/**
 * Callbacks that report a clip compile's progress and whether it finished or failed.
 */
public interface VideoClipListener {
    void onProgress(int progress);
    void onSav(boolean isTexRelease);
    void onCompileFinished();
    void onCompileFailed();
}
