package com.telnevia.router.gimbal.story

class StorySceneParams{
    var axis = 0
    var startAngle = 0
    var last = false
    var stepInterval = 50
    val steps = ArrayList<Int>()

    // Splits the angle evenly over duration / stepInterval steps
    fun appendStep(angle: Int, duration: Int){
        val count = duration / stepInterval;
        // duration below stepInterval makes count 0 and this division throws; remainders drop,
        // e.g. angle 100 over duration 300 gives six steps of 16, total 96.
        val sp = angle / count;
        repeat(count){
            steps.add(sp)
        }
    }
}
