/*
 * Wraps a platform Dialog with a fixed pixel size, a message and a cancel button. Back and outside
 * touches are disabled, so the button is the only way to close it here. show replaces the message
 * on each call.
 */
package com.telnevia.android.camera.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.telnevia.android.camera.R

class CustomDialog(context: Context) {
    private var onCancelClickListener: (() -> Unit)? = null
    private val dialog: Dialog = Dialog(context)

    init {
        dialog.setContentView(R.layout.dialog_custom)


        val window = dialog.window
        // The window may be null; the size is in pixels.
        window?.setLayout(500, 250)


        dialog.findViewById<Button>(R.id.cancel_button).setOnClickListener {

            // The listener runs before the dialog is dismissed.
            onCancelClickListener?.invoke()
            dialog.dismiss()
        }


        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        onCancelClickListener = listener
    }

    fun show(message: String) {
        dialog.findViewById<TextView>(R.id.dialog_message).text = message
        dialog.show()
    }
}
