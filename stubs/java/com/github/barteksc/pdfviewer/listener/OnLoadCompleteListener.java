// Stand-in for AndroidPdfViewer (not served here): told when a document has opened, written from the
// app's calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /** Called on the main thread with the document's page count. */
    void onLoad(int pageCount);
}
