package com.telnevia.router.gimbal.story

class StorySceneParams{
    var axis = 0
    var startAngle = 0
    var last = false
    var stepInterval = 50
    val steps = ArrayList<Int>()

    // Splits the angle evenly over duration / stepInterval steps
    fun appendStep(angle: Int, duration: Int){
        val count = (duration / stepInterval).coerceAtLeast(1);
        // duration below stepInterval yields a single step; any remainder is spread
        // over the steps, e.g. angle 100 over duration 300 gives steps totalling 100.
        val sp = angle / count;
        repeat(count){
            steps.add(if (angle % count == 0) sp else angle * (it + 1) / count - angle * it / count)
        }
    }
}
