/*
 * Holds a response's list of Cell records; Cell compares by iid only, so sorting orders cells by
 * ascending iid.
 */
package com.telnevia.data.remote.entity

class ActivityItem : BaseResponse() {
    var result: List<Cell>? = null

    class Cell : Comparable<Cell> {
        var description: Any? = null
        var iid = 0
        var thumbnail: String? = null
        var title: String? = null
        var url: String? = null
        var ilanguage = 0
        override fun compareTo(other: Cell): Int {
            return iid.compareTo(other.iid)
        }
    }
}
