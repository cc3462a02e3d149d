/*
 * Paints a black, 4-pixel, anti-aliased stroke from the left edge to the right edge at y = 0 on
 * each draw, before the base view's own drawing.
 */
package com.nd.android.pandahome2.fileselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a horizontal line along the top edge of the view.
 */
public class LineView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        invalidate();
        // The colour is set on every draw, while the style and width are set once in the
        // constructor.
        paint.setColor(Color.BLACK);
        canvas.drawLine(0, 0, this.getWidth(), 0, paint);
        super.onDraw(canvas);
    }
}
