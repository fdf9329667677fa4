/*
 * A clickable text span drawn in the paint's link color with no underline; subclasses supply
 * onClick.
 */
package com.telnevia.gimbalCamera.widget

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class NoUnderLineClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
