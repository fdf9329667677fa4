package com.telnevia.lib.gimbal.callback

/**
 * Progress of a long-running operation: [progress] out of [total].
 */
interface ProgressCallback {
    fun onProgress(progress: Int, total: Int)
}
