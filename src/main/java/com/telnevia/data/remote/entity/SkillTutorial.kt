/*
 * Server response whose result lists cells, each with a thumbnail, title and url.
 */
package com.telnevia.data.remote.entity

class SkillTutorial : BaseResponse() {
    var result: List<Cell>? = null

    class Cell {
        var thumbnail: String? = null
        var title: String? = null
        var url: String? = null
    }
}
