/*
 * Callback contract with three boolean notifications; onMoveStateChange reports whether movement
 * is in progress.
 */
package com.telnevia.router.gimbal.story

interface StoryListener {
    fun onStoryStateChange(isEnabled:Boolean) //当云台切换故事模式或者普通模式时通知
    fun onMoveStateChange(moving: Boolean)
    fun onAngleSetResult(success:Boolean) //故事切换角度时，通知角度切换结果，true表示切换成功，false切换失败
}
