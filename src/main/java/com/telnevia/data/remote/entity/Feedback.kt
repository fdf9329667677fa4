/*
 * Wraps a response's list of feedback Cell records, which sort oldest first by operTime.
 */
package com.telnevia.data.remote.entity

class Feedback : BaseResponse() {
    var result: List<Cell>? = null

    class Cell : Comparable<Cell> {
        var content: String? = null
        var fid = 0
        var isgood = 0
        var operTime: Long = 0
        var operUser: String? = null
        var parentFid = 0
        var status = 0
        var toId = 0
        var type = 0
        override fun compareTo(other: Cell): Int {
            return operTime.compareTo(other.operTime)
        }

        /**
         * Takes a nullable Int so a null isgood stores 0 instead of failing.
         */
        fun setIsgood(isgood: Int?) {
            this.isgood = isgood ?: 0
        }
    }
}
