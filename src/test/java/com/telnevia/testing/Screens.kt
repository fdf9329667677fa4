package com.telnevia.testing

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.robolectric.shadows.ShadowDialog

/** What a person sees: the activity's window and, over it, the dialog that is showing, if any. */
fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

fun screenRoots(activity: Activity): List<View> =
    listOfNotNull(activity.window.decorView, shownDialog()?.window?.decorView)

/** Everything the screen shows as text: the activity's window, then the dialog over it. */
fun screenTexts(activity: Activity): List<String> = screenRoots(activity).flatMap(::visibleTexts)

/** The texts of the views a person can see, in layout order. */
fun visibleTexts(root: View): List<String> {
    if (!root.isShown) return emptyList()
    if (root is TextView) return listOf(root.text.toString()).filter { it.isNotBlank() }
    if (root !is ViewGroup) return emptyList()
    return (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
}

/** The shown view whose text is [text], as a person would look for a button by its word. */
fun findByText(root: View, text: String): View? {
    if (!root.isShown) return null
    if (root is TextView && root.text.toString() == text) return root
    if (root !is ViewGroup) return null
    return (0 until root.childCount).firstNotNullOfOrNull { findByText(root.getChildAt(it), text) }
}

fun tapText(activity: Activity, text: String) {
    val view = screenRoots(activity).reversed().firstNotNullOfOrNull { findByText(it, text) }
        ?: throw AssertionError("no \"$text\" on screen: ${screenRoots(activity).flatMap(::visibleTexts)}")
    view.performClick()
}

/** Draws the screen (activity, then the dialog over it) into a PNG file. */
fun screenshot(activity: Activity, file: File) {
    val decor = activity.window.decorView
    val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)
    decor.draw(canvas)
    shownDialog()?.window?.decorView?.let { dialog ->
        canvas.drawColor(0x66000000)
        canvas.save()
        canvas.translate((decor.width - dialog.width) / 2f, (decor.height - dialog.height) / 2f)
        dialog.draw(canvas)
        canvas.restore()
    }
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
