/*
 * A no-argument function object with an empty body, so invoking it has no effect.
 */
package com.telnevia.android.camera

internal object ExitTimeLapseModeAction : () -> Unit {
    override fun invoke() {
    }
}
