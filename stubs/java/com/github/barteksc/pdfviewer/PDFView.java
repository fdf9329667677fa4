// Stand-in for AndroidPdfViewer (not served here): a PDF view that renders pages with Android's
// PdfRenderer into a scrolling strip of images, written from the app's calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a PDF file as a strip of pages, one under the other (or side by side with swipeHorizontal).
 * Vertically each page fills the view's width; horizontally each page fits inside the view.
 * <p>
 * {@code fromFile(file)} returns a {@link Configurator}; its {@code load()} opens the document on a
 * background thread with {@link PdfRenderer} and then calls onLoad(pageCount), or onError(t) if the
 * file cannot be opened (missing, not a PDF, password-protected, or no renderer available). Both are
 * called on the main thread. Pages are rendered on the same background thread as they come near the
 * screen, and far-away pages are released again; a page that fails to render is reported to
 * onPageError and left blank.
 * <p>
 * Touch: dragging scrolls (enableSwipe), a fling keeps scrolling, a double tap zooms to 2.5x around the
 * tap and back (enableDoubletap). With pageSnap the strip settles on page edges after a drag and a fling
 * turns to the next or previous page. With autoSpacing every page gets at least a full screen along
 * the scroll direction, centred in it, so that one page is shown at a time.
 * <p>
 * {@link #recycle()} closes the document and frees its bitmaps; call it when the view is no longer
 * used. Results of a load that was recycled or replaced are dropped.
 */
public class PDFView extends ViewGroup {
    private static final String TAG = "PDFView";
    /**
     * Double tap here toggles between 1x and this single zoom, unlike AndroidPdfViewer, which
     * steps from its minimum zoom to a middle zoom (1.75 by default) and a maximum zoom (3 by
     * default) before it resets.
     */
    private static final float DOUBLE_TAP_ZOOM = 2.5f;
    /**
     * Each page here is one whole-page bitmap, shrunk until it fits both caps, so a page zoomed
     * past them looks blurry. AndroidPdfViewer instead renders zoomed pages as tiles at the zoom's
     * resolution.
     */
    private static final int MAX_BITMAP_SIDE = 4096;
    private static final long MAX_BITMAP_PIXELS = 4_000_000L;
    private static final int SNAP_DURATION_MS = 250;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final int spacing;

    // Settings of the current document.
    private boolean horizontal;
    private boolean swipeEnabled = true;
    private boolean doubletapEnabled = true;
    private boolean autoSpacing;
    private boolean pageSnap;
    private OnLoadCompleteListener onLoadListener;
    private OnErrorListener onErrorListener;
    private OnPageErrorListener onPageErrorListener;

    // The open document. generation changes on every load and recycle.
    private int generation;
    private Session session;
    private int pageCount;
    private float[] pageWidths;
    private float[] pageHeights;
    private final List<ImageView> pageViews = new ArrayList<>();
    private Bitmap[] bitmaps;
    private int[] renderedWidths;
    private boolean[] inFlight;
    private boolean[] failed;

    // Geometry at the current zoom, in content coordinates.
    private Rect[] pageRects;
    private int[] slotStarts;
    private int[] slotEnds;
    private int contentWidth;
    private int contentHeight;
    private float zoom = 1f;
    private int geometryWidth;
    private int geometryHeight;
    private int pendingJump = -1;

    // Touch state.
    private boolean flungThisGesture;
    private int gestureStartPage;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        // The gap between pages is fixed here at 8dp, and Configurator has no setting to change
        // it. AndroidPdfViewer defaults to no gap and sets it through Configurator.spacing.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics()));
        // Only taps, drags, flings and double taps are detected here, so pinch zoom does nothing.
        // AndroidPdfViewer also scales the page with a two-finger pinch.
        gestureDetector = new GestureDetector(context, new GestureListener());
        setClipChildren(true);
    }

    /** Starts configuring the display of file; nothing happens until {@link Configurator#load()}. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Scrolls so that page (0-based, clamped to the document) starts at the top (or left) edge. */
    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, pageCount - 1));
        scroller.forceFinished(true);
        if (pageRects == null) {
            pendingJump = page;
            return;
        }
        int target = slotStarts[page];
        if (horizontal) {
            scrollToClamped(target, getScrollY());
        } else {
            scrollToClamped(getScrollX(), target);
        }
    }

    /** Closes the document and frees all page bitmaps; the view is empty afterwards. */
    public void recycle() {
        generation++;
        if (session != null) {
            Session old = session;
            session = null;
            old.executor.execute(old::close);
            old.executor.shutdown();
        }
        scroller.forceFinished(true);
        for (ImageView view : pageViews) {
            view.setImageDrawable(null);
        }
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        removeAllViews();
        pageViews.clear();
        pageCount = 0;
        pageWidths = null;
        pageHeights = null;
        bitmaps = null;
        renderedWidths = null;
        inFlight = null;
        failed = null;
        pageRects = null;
        slotStarts = null;
        slotEnds = null;
        contentWidth = 0;
        contentHeight = 0;
        zoom = 1f;
        pendingJump = -1;
        super.scrollTo(0, 0);
    }

    private void load(Configurator config) {
        recycle();
        horizontal = config.swipeHorizontal;
        swipeEnabled = config.enableSwipe;
        doubletapEnabled = config.enableDoubletap;
        autoSpacing = config.autoSpacing;
        pageSnap = config.pageSnap;
        onLoadListener = config.onLoad;
        onErrorListener = config.onError;
        onPageErrorListener = config.onPageError;
        final int gen = generation;
        final Session current = new Session();
        session = current;
        final File file = config.file;
        current.executor.execute(() -> {
            try {
                if (file == null) {
                    throw new IOException("no file");
                }
                current.descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                // Android's PdfRenderer opens the file here, not the Pdfium library that
                // AndroidPdfViewer uses. There is no password option, so a password-protected file
                // always ends in onError.
                current.renderer = new PdfRenderer(current.descriptor);
                int count = current.renderer.getPageCount();
                if (count <= 0) {
                    throw new IOException("document has no pages: " + file);
                }
                final float[] widths = new float[count];
                final float[] heights = new float[count];
                for (int i = 0; i < count; i++) {
                    try (PdfRenderer.Page page = current.renderer.openPage(i)) {
                        widths[i] = page.getWidth();
                        heights[i] = page.getHeight();
                    }
                    if (widths[i] <= 0 || heights[i] <= 0) {
                        throw new IOException("page " + i + " has no size");
                    }
                }
                mainHandler.post(() -> {
                    if (gen == generation) {
                        showDocument(widths, heights);
                    }
                });
            } catch (Throwable t) {
                current.close();
                mainHandler.post(() -> {
                    if (gen != generation) {
                        return;
                    }
                    if (onErrorListener != null) {
                        onErrorListener.onError(t);
                    } else {
                        Log.e(TAG, "cannot open " + file, t);
                    }
                });
            }
        });
    }

    private void showDocument(float[] widths, float[] heights) {
        pageCount = widths.length;
        pageWidths = widths;
        pageHeights = heights;
        bitmaps = new Bitmap[pageCount];
        renderedWidths = new int[pageCount];
        inFlight = new boolean[pageCount];
        failed = new boolean[pageCount];
        for (int i = 0; i < pageCount; i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setBackgroundColor(Color.WHITE);
            pageViews.add(view);
            addView(view);
        }
        geometryWidth = 0;
        geometryHeight = 0;
        requestLayout();
        invalidate();
        if (onLoadListener != null) {
            onLoadListener.onLoad(pageCount);
        }
    }

    // ---------------------------------------------------------------- geometry

    private int viewMain() {
        return horizontal ? getWidth() : getHeight();
    }

    private int mainScroll() {
        return horizontal ? getScrollX() : getScrollY();
    }

    private void computeGeometry() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        geometryWidth = viewWidth;
        geometryHeight = viewHeight;
        if (pageCount == 0 || viewWidth <= 0 || viewHeight <= 0) {
            pageRects = null;
            return;
        }
        int viewMain = horizontal ? viewWidth : viewHeight;
        int viewCross = horizontal ? viewHeight : viewWidth;
        int[] mains = new int[pageCount];
        int[] crosses = new int[pageCount];
        int maxCross = viewCross;
        for (int i = 0; i < pageCount; i++) {
            float scale = horizontal
                    ? Math.min(viewWidth / pageWidths[i], viewHeight / pageHeights[i]) * zoom
                    : viewWidth / pageWidths[i] * zoom;
            int w = Math.max(1, Math.round(pageWidths[i] * scale));
            int h = Math.max(1, Math.round(pageHeights[i] * scale));
            mains[i] = horizontal ? w : h;
            crosses[i] = horizontal ? h : w;
            maxCross = Math.max(maxCross, crosses[i]);
        }
        pageRects = new Rect[pageCount];
        slotStarts = new int[pageCount];
        slotEnds = new int[pageCount];
        int position = 0;
        for (int i = 0; i < pageCount; i++) {
            int slot = autoSpacing ? Math.max(mains[i], viewMain) : mains[i];
            slotStarts[i] = position;
            slotEnds[i] = position + slot;
            int mainStart = position + (slot - mains[i]) / 2;
            int crossStart = (maxCross - crosses[i]) / 2;
            pageRects[i] = horizontal
                    ? new Rect(mainStart, crossStart, mainStart + mains[i], crossStart + crosses[i])
                    : new Rect(crossStart, mainStart, crossStart + crosses[i], mainStart + mains[i]);
            position += slot + (i < pageCount - 1 ? spacing : 0);
        }
        contentWidth = horizontal ? position : maxCross;
        contentHeight = horizontal ? maxCross : position;
    }

    /** Index of the page whose slot holds the content offset on the main axis (nearest if between). */
    private int pageAt(int mainOffset) {
        for (int i = 0; i < pageCount; i++) {
            if (mainOffset < slotEnds[i] + (i < pageCount - 1 ? spacing / 2 : 0)) {
                return i;
            }
        }
        return pageCount - 1;
    }

    private int maxScrollX() {
        return Math.max(0, contentWidth - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, contentHeight - getHeight());
    }

    private void scrollToClamped(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    public void scrollTo(int x, int y) {
        scrollToClamped(x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pageCount == 0) {
            return;
        }
        if (pageRects == null || geometryWidth != getWidth() || geometryHeight != getHeight()) {
            // Keep the same part of the document in view when the view's size changes.
            float fractionX = contentWidth > 0 ? getScrollX() / (float) contentWidth : 0f;
            float fractionY = contentHeight > 0 ? getScrollY() / (float) contentHeight : 0f;
            computeGeometry();
            if (pageRects == null) {
                return;
            }
            scrollToClamped(Math.round(fractionX * contentWidth), Math.round(fractionY * contentHeight));
            if (pendingJump >= 0) {
                int page = pendingJump;
                pendingJump = -1;
                jumpTo(page);
            }
        }
        for (int i = 0; i < pageCount; i++) {
            Rect rect = pageRects[i];
            View view = pageViews.get(i);
            view.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
        mainHandler.post(this::updateRendering);
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return Math.max(contentWidth, getWidth());
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight, getHeight());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateRendering();
    }

    // ---------------------------------------------------------------- rendering

    /** Renders the pages near the screen at their current size and frees those far from it. */
    private void updateRendering() {
        if (pageRects == null || session == null) {
            return;
        }
        int viewMain = viewMain();
        int scroll = mainScroll();
        int keepStart = scroll - viewMain;
        int keepEnd = scroll + 2 * viewMain;
        int releaseStart = scroll - 3 * viewMain;
        int releaseEnd = scroll + 4 * viewMain;
        for (int i = 0; i < pageCount; i++) {
            Rect rect = pageRects[i];
            int start = horizontal ? rect.left : rect.top;
            int end = horizontal ? rect.right : rect.bottom;
            if (end > keepStart && start < keepEnd) {
                int[] size = bitmapSize(rect.width(), rect.height());
                int rendered = renderedWidths[i];
                boolean stale = rendered == 0 || Math.abs(rendered - size[0]) > size[0] * 0.15f;
                if (stale && !inFlight[i] && !failed[i]) {
                    render(i, size[0], size[1]);
                }
            } else if (end <= releaseStart || start >= releaseEnd) {
                release(i);
            }
        }
    }

    private static int[] bitmapSize(int width, int height) {
        double scale = 1.0;
        scale = Math.min(scale, MAX_BITMAP_SIDE / (double) width);
        scale = Math.min(scale, MAX_BITMAP_SIDE / (double) height);
        scale = Math.min(scale, Math.sqrt(MAX_BITMAP_PIXELS / ((double) width * height)));
        return new int[]{Math.max(1, (int) Math.round(width * scale)), Math.max(1, (int) Math.round(height * scale))};
    }

    private void release(int index) {
        if (bitmaps[index] != null) {
            pageViews.get(index).setImageDrawable(null);
            bitmaps[index].recycle();
            bitmaps[index] = null;
            renderedWidths[index] = 0;
        }
    }

    private void render(final int index, final int width, final int height) {
        final int gen = generation;
        final Session current = session;
        inFlight[index] = true;
        current.executor.execute(() -> {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                if (current.renderer == null) {
                    throw new IOException("document closed");
                }
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                try (PdfRenderer.Page page = current.renderer.openPage(index)) {
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
            } catch (Throwable t) {
                error = t;
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
            final Bitmap result = bitmap;
            final Throwable failure = error;
            mainHandler.post(() -> onRendered(gen, index, width, result, failure));
        });
    }

    private void onRendered(int gen, int index, int width, Bitmap bitmap, Throwable error) {
        if (gen != generation) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }
        inFlight[index] = false;
        if (error != null) {
            failed[index] = true;
            if (onPageErrorListener != null) {
                onPageErrorListener.onPageError(index, error);
            } else {
                Log.e(TAG, "cannot render page " + index, error);
            }
            return;
        }
        Bitmap old = bitmaps[index];
        pageViews.get(index).setImageBitmap(bitmap);
        bitmaps[index] = bitmap;
        renderedWidths[index] = width;
        if (old != null) {
            old.recycle();
        }
        updateRendering();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageRects == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            flungThisGesture = false;
            gestureStartPage = pageAt(mainScroll() + viewMain() / 2);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flungThisGesture) {
            snap();
        }
        return handled || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToClamped(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private void scrollMainTo(int target) {
        int dx = horizontal ? target - getScrollX() : 0;
        int dy = horizontal ? 0 : target - getScrollY();
        if (dx != 0 || dy != 0) {
            scroller.startScroll(getScrollX(), getScrollY(), dx, dy, SNAP_DURATION_MS);
            postInvalidateOnAnimation();
        }
    }

    /** Scroll offset that shows page index at its start, or centred when it is shorter than the view. */
    private int alignedStart(int index) {
        int slot = slotEnds[index] - slotStarts[index];
        return slotStarts[index] - Math.max(0, (viewMain() - slot) / 2);
    }

    /** After a drag with pageSnap: settle so that no page edge is left cutting through the view. */
    private void snap() {
        if (!pageSnap || pageRects == null) {
            return;
        }
        int viewMain = viewMain();
        int scroll = mainScroll();
        int index = pageAt(scroll + viewMain / 2);
        int slot = slotEnds[index] - slotStarts[index];
        int target;
        if (slot <= viewMain) {
            target = alignedStart(index);
        } else if (scroll < slotStarts[index]) {
            target = slotStarts[index];
        } else if (scroll + viewMain > slotEnds[index]) {
            target = slotEnds[index] - viewMain;
        } else {
            return;
        }
        scrollMainTo(target);
    }

    /** A fling with pageSnap: turn one page, or scroll within a page that is larger than the view. */
    private void snapFling(int mainVelocity) {
        int viewMain = viewMain();
        int scroll = mainScroll();
        int index = gestureStartPage;
        int slot = slotEnds[index] - slotStarts[index];
        boolean forward = mainVelocity > 0;
        if (slot > viewMain) {
            boolean atEdge = forward ? scroll + viewMain >= slotEnds[index] : scroll <= slotStarts[index];
            if (!atEdge) {
                int min = slotStarts[index];
                int max = slotEnds[index] - viewMain;
                if (horizontal) {
                    scroller.fling(getScrollX(), getScrollY(), mainVelocity, 0, min, max, getScrollY(), getScrollY());
                } else {
                    scroller.fling(getScrollX(), getScrollY(), 0, mainVelocity, getScrollX(), getScrollX(), min, max);
                }
                postInvalidateOnAnimation();
                return;
            }
        }
        int next = Math.max(0, Math.min(pageCount - 1, index + (forward ? 1 : -1)));
        int nextSlot = slotEnds[next] - slotStarts[next];
        int target = nextSlot > viewMain && !forward ? slotEnds[next] - viewMain : alignedStart(next);
        scrollMainTo(target);
    }

    private void zoomAround(float newZoom, float focusX, float focusY) {
        float contentX = getScrollX() + focusX;
        float contentY = getScrollY() + focusY;
        int index = pageAt(Math.round(horizontal ? contentX : contentY));
        Rect old = pageRects[index];
        float fx = (contentX - old.left) / Math.max(1, old.width());
        float fy = (contentY - old.top) / Math.max(1, old.height());
        zoom = newZoom;
        computeGeometry();
        Rect now = pageRects[index];
        scroller.forceFinished(true);
        scrollToClamped(Math.round(now.left + fx * now.width() - focusX),
                Math.round(now.top + fy * now.height() - focusY));
        requestLayout();
        invalidate();
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!swipeEnabled) {
                return false;
            }
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            scrollToClamped(getScrollX() + Math.round(distanceX), getScrollY() + Math.round(distanceY));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!swipeEnabled) {
                return false;
            }
            flungThisGesture = true;
            if (pageSnap) {
                snapFling(Math.round(-(horizontal ? velocityX : velocityY)));
            } else {
                scroller.fling(getScrollX(), getScrollY(), Math.round(-velocityX), Math.round(-velocityY),
                        0, maxScrollX(), 0, maxScrollY());
                postInvalidateOnAnimation();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!doubletapEnabled || pageRects == null) {
                return false;
            }
            // With the zoom above 1, any double tap returns to 1x; otherwise it zooms to 2.5x.
            // AndroidPdfViewer goes through its middle and maximum zoom levels instead.
            zoomAround(zoom > 1.01f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
            return true;
        }
    }

    /** Renderer objects of one load; touched only on its executor's thread. */
    private static final class Session {
        final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        });
        PdfRenderer renderer;
        ParcelFileDescriptor descriptor;

        void close() {
            try {
                if (renderer != null) {
                    renderer.close();
                }
            } catch (Throwable t) {
                Log.w(TAG, "closing renderer: " + t);
            }
            renderer = null;
            try {
                if (descriptor != null) {
                    descriptor.close();
                }
            } catch (Throwable t) {
                Log.w(TAG, "closing file: " + t);
            }
            descriptor = null;
        }
    }

    /** Options for one load of a file; {@link #load()} applies them and starts loading. */
    public final class Configurator {
        /**
         * Only the file, the three listeners and five switches are kept here. AndroidPdfViewer's
         * Configurator also takes a default page, a page subset, a password, spacing and other
         * options, and applies them on load.
         */
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageErrorListener onPageError;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private boolean enableSwipe = true;
        private boolean autoSpacing;
        private boolean pageSnap;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageError = listener;
            return this;
        }

        /** true: pages side by side, scrolling horizontally; false (default): one under the other. */
        public Configurator swipeHorizontal(boolean horizontal) {
            this.swipeHorizontal = horizontal;
            return this;
        }

        /** Double tap zooms in and out (default true). */
        public Configurator enableDoubletap(boolean enable) {
            this.enableDoubletap = enable;
            return this;
        }

        /** Dragging and flinging scroll the pages (default true). */
        public Configurator enableSwipe(boolean enable) {
            this.enableSwipe = enable;
            return this;
        }

        /** Every page takes at least a full screen along the scroll direction (default false). */
        public Configurator autoSpacing(boolean autoSpacing) {
            this.autoSpacing = autoSpacing;
            return this;
        }

        /** Settle on page edges after a drag and turn a page per fling (default false). */
        public Configurator pageSnap(boolean pageSnap) {
            this.pageSnap = pageSnap;
            return this;
        }

        /** Replaces whatever the view showed and starts loading the file. */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
