/*
 * The bubble spans the widest of the laid-out lines, padded by a few pixels, and is painted under
 * the text on each draw. Empty text, or no layout yet, paints no bubble.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Icon title that draws a rounded, translucent bubble behind its text so the title stays
 * readable over any wallpaper.
 */
public class BubbleTextView extends TextView {
    private static final float CORNER_RADIUS = 8.0f;
    private static final float PADDING_H = 5.0f;
    private static final float PADDING_V = 1.0f;

    private final RectF rect = new RectF();
    private Paint paint;

    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFocusable(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0x99 is 153 of 255, about 60% opaque black.
        paint.setColor(0x99000000);
    }

    @Override
    public void draw(Canvas canvas) {
        final Layout layout = getLayout();
        if (layout != null && getText().length() > 0) {
            final RectF r = rect;
            final int line = layout.getLineCount() - 1;
            final int left = getCompoundPaddingLeft();
            final int top = getExtendedPaddingTop();
            float lineLeft = layout.getLineLeft(0);
            float lineRight = layout.getLineRight(0);
            // Takes the union of the horizontal extents of all lines, so shorter centred lines
            // still sit inside a single bubble.
            for (int i = 1; i <= line; i++) {
                lineLeft = Math.min(lineLeft, layout.getLineLeft(i));
                lineRight = Math.max(lineRight, layout.getLineRight(i));
            }
            // The lines are laid out inside the compound and extended paddings, so those offsets
            // place the box. The right edge is clamped to the view's visible width.
            r.set(left + lineLeft - PADDING_H,
                    top + layout.getLineTop(0) - PADDING_V,
                    Math.min(left + lineRight + PADDING_H,
                            getScrollX() + getRight() - getLeft()),
                    top + layout.getLineBottom(line) + PADDING_V);
            canvas.drawRoundRect(r, CORNER_RADIUS, CORNER_RADIUS, paint);
        }
        // Called after the bubble is painted so the text lands on top.
        super.draw(canvas);
    }
}
