// Stand-in for AndroidPdfViewer (not served here): told when a document cannot be opened, written from the
// app's calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    /** Called on the main thread with the reason the document could not be opened. */
    void onError(Throwable t);
}
