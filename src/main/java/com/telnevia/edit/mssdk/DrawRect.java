/*
 * Shows and reports gestures on a quadrilateral frame. setDrawRect supplies four corners and a
 * mode; onDraw outlines them and draws corner handles. onTouchEvent fixes the kind of gesture on
 * ACTION_DOWN from which handle, if any, is under the finger. It then reports incremental drag or
 * scale-and-rotate steps while moving, and delete, align or click on ACTION_UP. It only reports
 * gestures: to move the frame, the caller must pass new corners to setDrawRect.
 */
package com.telnevia.edit.mssdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The frame drawn over the preview around the selected caption or sticker. Its corners are handles:
 * top-left deletes, top-right cycles a caption's alignment, bottom-right scales and rotates about
 * the frame's centre. Dragging inside moves the item, a tap without moving is a click.
 */
public class DrawRect extends View {

    public static final int MODE_CAPTION = 0;
    public static final int MODE_STICKER = 1;

    /**
     * dp values converted by screen density in the constructor; at density 3, this is a 36 px
     * handle, 54 px hit radius and 18 px tap slop.
     */
    private static final float HANDLE_RADIUS_DP = 12;
    private static final float TAP_SLOP_DP = 6;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float handleRadius;
    private final float tapSlop;

    /**
     * Null means no frame: nothing is drawn and every touch is handled as a move or press.
     */
    private PointF[] points;
    private int mode = MODE_CAPTION;
    private int alignIndex;
    private OnTouchListener onTouchListener;
    private OnAlignClickListener onAlignClickListener;

    /**
     * touchKind is chosen on ACTION_DOWN and holds for the whole gesture until ACTION_UP resets
     * it.
     */
    private static final int TOUCH_NONE = 0, TOUCH_MOVE = 1, TOUCH_SCALE = 2, TOUCH_DELETE = 3, TOUCH_ALIGN = 4;
    private int touchKind = TOUCH_NONE;
    private final PointF downPoint = new PointF();
    private final PointF lastPoint = new PointF();
    /**
     * Becomes true once the finger is more than tapSlop from the down point and stays true for the
     * rest of the gesture.
     */
    private boolean moved;

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = HANDLE_RADIUS_DP * density;
        tapSlop = TAP_SLOP_DP * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.parseColor("#FFFFC600"));
    }

    public void SetOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    public void SetOnAlignClickListener(OnAlignClickListener listener) {
        onAlignClickListener = listener;
    }

    /** The caption's alignment shown on the align handle: 0 left, 1 centre, 2 right. */
    public void setalignIndex(int alignIndex) {
        this.alignIndex = alignIndex;
        invalidate();
    }

    public int getAlignIndex() {
        return alignIndex;
    }

    /**
     * Sets the frame's four corners in view coordinates (top-left, bottom-left, bottom-right,
     * top-right, as the engine gives a bounding rectangle) and what kind of item it frames.
     */
    public void setDrawRect(List<PointF> corners, int mode) {
        this.mode = mode;
        if (corners == null || corners.size() < 4) {
            // Fewer than four corners clear the frame; any corners past the fourth are ignored.
            points = null;
        } else {
            // The caller's PointF objects are stored, not copied, so later changes to them move
            // the drawn frame.
            points = new PointF[]{corners.get(0), corners.get(1), corners.get(2), corners.get(3)};
        }
        invalidate();
    }

    public List<PointF> getDrawRect() {
        // Arrays.asList returns a fixed-size list backed by the points array.
        return points == null ? null : java.util.Arrays.asList(points);
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) return;
        path.reset();
        path.moveTo(points[0].x, points[0].y);
        // Edges run 0→1→2→3 and close back to 0.
        for (int i = 1; i < 4; i++) path.lineTo(points[i].x, points[i].y);
        path.close();
        canvas.drawPath(path, framePaint);
        canvas.drawCircle(points[0].x, points[0].y, handleRadius, handlePaint);
        // Corners 0 and 2 always get handles; corner 3 gets one only for captions.
        canvas.drawCircle(points[2].x, points[2].y, handleRadius, handlePaint);
        if (mode == MODE_CAPTION) {
            canvas.drawCircle(points[3].x, points[3].y, handleRadius, handlePaint);
        }
    }

    private boolean near(PointF p, float x, float y) {
        // The hit area is 1.5 times the drawn handle radius, making handles easier to hit than
        // they look.
        return Math.hypot(p.x - x, p.y - y) <= handleRadius * 1.5;
    }

    private boolean inside(float x, float y) {
        // Inside the convex quadrilateral when the point lies on the same side of every edge.
        boolean sign = false;
        for (int i = 0; i < 4; i++) {
            PointF a = points[i], b = points[(i + 1) % 4];
            // The cross product's sign shows which side of edge a→b the point is on. The first
            // edge sets the expected side, so either winding order works. A point exactly on an
            // edge gives 0, which counts as the negative side.
            float cross = (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
            if (i == 0) sign = cross > 0;
            else if ((cross > 0) != sign) return false;
        }
        return true;
    }

    private PointF center() {
        // Midpoint of the 0–2 diagonal; corners (0,0) and (10,10) give (5,5), the centre of any
        // parallelogram.
        return new PointF((points[0].x + points[2].x) / 2, (points[0].y + points[2].y) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(x, y);
                lastPoint.set(x, y);
                moved = false;
                // Order decides overlaps: delete beats align, which beats scale. Without a frame,
                // every press is a move.
                if (points != null && near(points[0], x, y)) {
                    touchKind = TOUCH_DELETE;
                } else if (points != null && mode == MODE_CAPTION && near(points[3], x, y)) {
                    touchKind = TOUCH_ALIGN;
                } else if (points != null && near(points[2], x, y)) {
                    touchKind = TOUCH_SCALE;
                } else {
                    touchKind = TOUCH_MOVE;
                    // Only presses away from the handles report onTouchDown; handle presses do
                    // not.
                    if (onTouchListener != null) onTouchListener.onTouchDown(new PointF(x, y));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downPoint.x, y - downPoint.y) > tapSlop) moved = true;
                // Until the slop is passed, no callbacks fire. lastPoint stays at the down point,
                // so the first reported step covers the whole distance moved so far.
                if (!moved) return true;
                if (touchKind == TOUCH_MOVE && onTouchListener != null && points != null) {
                    onTouchListener.onDrag(new PointF(lastPoint.x, lastPoint.y), new PointF(x, y));
                } else if (touchKind == TOUCH_SCALE && onTouchListener != null && points != null) {
                    PointF c = center();
                    double before = Math.hypot(lastPoint.x - c.x, lastPoint.y - c.y);
                    double after = Math.hypot(x - c.x, y - c.y);
                    // Scale is the change in distance from the centre: 100 px before and 120 px
                    // now give 1.2. Rotation is the change in angle about the centre, in degrees.
                    float scale = before == 0 ? 1f : (float) (after / before);
                    double a0 = Math.atan2(lastPoint.y - c.y, lastPoint.x - c.x);
                    double a1 = Math.atan2(y - c.y, x - c.x);
                    onTouchListener.onScaleAndRotate(scale, c, (float) Math.toDegrees(a1 - a0));
                }
                // Updating lastPoint makes each callback relative to the previous event, not to
                // the press.
                lastPoint.set(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                // Delete and align fire only if the finger is released still near the handle, so
                // sliding off cancels them.
                if (touchKind == TOUCH_DELETE && near(points[0], x, y)) {
                    if (onTouchListener != null) onTouchListener.onDel();
                } else if (touchKind == TOUCH_ALIGN && near(points[3], x, y)) {
                    if (onAlignClickListener != null) onAlignClickListener.onAlignClick();
                } else if (touchKind == TOUCH_MOVE && !moved && points != null && inside(x, y)) {
                    if (onTouchListener != null) onTouchListener.onClick();
                }
                touchKind = TOUCH_NONE;
                return true;
            default:
                // Returning true keeps this view receiving the rest of the gesture.
                return true;
        }
    }

    public interface OnTouchListener {
        void onDrag(PointF prePointF, PointF nowPointF);

        /**
         * scaleFactor and rotation are steps since the previous event; anchor is the frame centre.
         */
        void onScaleAndRotate(float scaleFactor, PointF anchor, float rotation);

        void onDel();

        void onTouchDown(PointF curPoint);

        void onClick();
    }

    public interface OnAlignClickListener {
        void onAlignClick();
    }
}
