// Stand-in for AndroidPdfViewer (not served here): told when one page cannot be rendered, written from the
// app's calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    /** Called on the main thread; page is 0-based. */
    void onPageError(int page, Throwable t);
}
