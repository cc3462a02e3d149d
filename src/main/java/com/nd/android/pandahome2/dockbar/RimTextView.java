/*
 * A TextView used as a colour preview, with a dashed border that keeps moving. Each draw traces a
 * path around the view's edges, advances the dash phase by one and requests another draw, so the
 * dashes crawl for as long as the view is drawn. The border is painted before the text.
 */
package com.nd.android.pandahome2.dockbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/*
 * TextView that draws an animated dashed border around itself.
 */
public class RimTextView extends TextView {
	private Paint rimPaint;
	private Path rimPath;
	private PathEffect dashEffect;
	public int viewWidth;
	public int viewHeight;
	private float dashPhase = 1.5f;

	public RimTextView(Context context) {
		this(context, null);
	}

	public RimTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rimPaint.setStyle(Paint.Style.STROKE);

		rimPaint.setStrokeWidth(4);
	}

	/**
	 * Re-reads the size on every draw so the border follows the current layout. The path runs from
	 * 0,0 down the left edge, along the bottom, up the right edge and back along the top.
	 */
	private Path buildRimPath() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		Path rimLocalPath = new Path();
		rimLocalPath.lineTo(0, viewHeight);
		rimLocalPath.lineTo(viewWidth, viewHeight);
		rimLocalPath.lineTo(viewWidth, 0);
		rimLocalPath.lineTo(0, 0);
		rimLocalPath.moveTo(0, 0);
		
		return rimLocalPath;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rimPath = buildRimPath();

		RectF rimPathRect = new RectF();
		rimPath.computeBounds(rimPathRect, false);
		
		// The dash pattern is 10 on, 5 off, 5 on, 5 off, a 25-pixel cycle, shifted by a phase that
		// grows by 1 on each draw.
		dashEffect = new DashPathEffect(new float[] { 10, 5, 5, 5 }, dashPhase);
		dashPhase ++;
		
		// Calling this from onDraw schedules the next frame, which is what moves the dashes.
		invalidate(); //重绘自己
		
		rimPaint.setPathEffect(dashEffect);
		
		rimPaint.setARGB(0xeb, 230, 245, 250);

		canvas.drawPath(rimPath, rimPaint);

		super.onDraw(canvas);

	}
}
