/*
 * Declares the story-mode controller contract: a Boolean-returning init, teardown, enabling, a
 * listener and scene setup.
 */
package com.telnevia.router.gimbal.story

interface IStoryModeController {
    fun init(): Boolean

    fun destory()

    fun setEnabled(enabled: Boolean);

    var storyListener: StoryListener?

    fun setScene(params: StorySceneParams)
}
