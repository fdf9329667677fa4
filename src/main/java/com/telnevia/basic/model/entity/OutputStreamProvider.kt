/*
 * Holds a target file or output stream, plus an optional Uri.
 */
package com.telnevia.basic.model.entity

import android.net.Uri
import java.io.File
import java.io.OutputStream

class OutputStreamProvider(val file: File?, val out: OutputStream?) {
    var uri: Uri? = null
}
