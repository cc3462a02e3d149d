package com.nd.android.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Frame with a round handle in the middle of each side, shown over a widget being resized. A
 * handle dragged moves its side, never below the minimum size nor out of the bounds. Each move
 * reports the frame to the resize callback; on release the frame is snapped to the grid and
 * reported once more.
 */
public class ResizeViewHandler extends View {
    private static final int EDGE_NONE = 0;
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_RIGHT = 2;
    private static final int EDGE_TOP = 4;
    private static final int EDGE_BOTTOM = 8;

    private static final int COLOR_VALID = 0xff00ff00;
    private static final int COLOR_INVALID = 0xffff0000;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    private final RectF frame = new RectF();
    private final Rect bounds = new Rect();
    private boolean circle;
    private boolean keepAspect;
    private int minWidth;
    private int minHeight;

    private RectCallback snapToGridCallback;
    private RectCallback resizeCallback;

    private int edges = EDGE_NONE;
    private float lastX;
    private float lastY;

    public ResizeViewHandler(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(COLOR_VALID);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(COLOR_VALID);
    }

    /**
     * @param m maps the frame into this view, or null when it is given in this view's coordinates
     * @param bounds the frame may not leave it: left, top, right, bottom
     * @param frame the starting frame
     * @param circle draws an oval instead of a rectangle
     * @param keepAspect resizing keeps the width to height ratio
     */
    public void setup(Matrix m, Rect bounds, RectF frame, boolean circle, boolean keepAspect,
            int minWidth, int minHeight) {
        this.frame.set(frame);
        if (m != null) {
            m.mapRect(this.frame);
        }
        this.bounds.set(bounds);
        this.circle = circle;
        this.keepAspect = keepAspect;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        invalidate();
    }

    public void setSnapToGridCallback(RectCallback callback) {
        snapToGridCallback = callback;
    }

    public void setResizeCallback(RectCallback callback) {
        resizeCallback = callback;
    }

    /**
     * A frame that may not be placed is drawn red.
     */
    public void setValid(boolean valid) {
        int color = valid ? COLOR_VALID : COLOR_INVALID;
        framePaint.setColor(color);
        handlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle) {
            canvas.drawOval(frame, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }
        final float cx = frame.centerX();
        final float cy = frame.centerY();
        canvas.drawCircle(frame.left, cy, handleRadius, handlePaint);
        canvas.drawCircle(frame.right, cy, handleRadius, handlePaint);
        canvas.drawCircle(cx, frame.top, handleRadius, handlePaint);
        canvas.drawCircle(cx, frame.bottom, handleRadius, handlePaint);
    }

    /**
     * The sides whose handle lies under the point, none when the point misses every handle.
     */
    int findEdges(float x, float y) {
        final float slop = handleRadius * 2;
        final float cx = frame.centerX();
        final float cy = frame.centerY();
        int found = EDGE_NONE;
        if (Math.abs(x - frame.left) <= slop && Math.abs(y - cy) <= slop) {
            found |= EDGE_LEFT;
        } else if (Math.abs(x - frame.right) <= slop && Math.abs(y - cy) <= slop) {
            found |= EDGE_RIGHT;
        }
        if (Math.abs(y - frame.top) <= slop && Math.abs(x - cx) <= slop) {
            found |= EDGE_TOP;
        } else if (Math.abs(y - frame.bottom) <= slop && Math.abs(x - cx) <= slop) {
            found |= EDGE_BOTTOM;
        }
        return found;
    }

    /**
     * Moves the grabbed sides by (dx, dy), keeping the minimum size and the bounds.
     */
    void moveEdges(int edges, float dx, float dy) {
        final RectF r = frame;
        final float ratio = r.height() > 0 ? r.width() / r.height() : 1;
        if ((edges & EDGE_LEFT) != 0) {
            r.left = Math.max(bounds.left, Math.min(r.left + dx, r.right - minWidth));
        }
        if ((edges & EDGE_RIGHT) != 0) {
            r.right = Math.min(bounds.right, Math.max(r.right + dx, r.left + minWidth));
        }
        if ((edges & EDGE_TOP) != 0) {
            r.top = Math.max(bounds.top, Math.min(r.top + dy, r.bottom - minHeight));
        }
        if ((edges & EDGE_BOTTOM) != 0) {
            r.bottom = Math.min(bounds.bottom, Math.max(r.bottom + dy, r.top + minHeight));
        }
        if (keepAspect) {
            if ((edges & (EDGE_LEFT | EDGE_RIGHT)) != 0) {
                r.bottom = Math.min(bounds.bottom, r.top + r.width() / ratio);
            } else {
                r.right = Math.min(bounds.right, r.left + r.height() * ratio);
            }
        }
    }

    RectF getFrame() {
        return frame;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                edges = findEdges(x, y);
                lastX = x;
                lastY = y;
                return edges != EDGE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (edges != EDGE_NONE) {
                    moveEdges(edges, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    if (resizeCallback != null) {
                        resizeCallback.applyRect(new RectF(frame));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (edges != EDGE_NONE) {
                    if (snapToGridCallback != null) {
                        snapToGridCallback.applyRect(frame);
                    }
                    if (resizeCallback != null) {
                        resizeCallback.applyRect(new RectF(frame));
                    }
                    edges = EDGE_NONE;
                    invalidate();
                }
                return true;
        }
        return false;
    }
}
