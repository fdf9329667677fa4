/*
 * Callbacks for a drag handle: start, horizontal move deltas, finish.
 */
package com.telnevia.edit.customize.mediaClip;

public interface ViOnPullListener {
    void onLeftListener(float dx);

    void onRightListener(float dx);

    void onMoveStartListener();

    void onMoveOverListener();
}
