package com.telnevia.lib.gimbal.data

/**
 * Mark A/B/C setting (event 129): target, type and duration.
 */
class MarkABC {
    var target = 0
    var type = 0
    var duration = 0
}
