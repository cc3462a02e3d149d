/*
 * A TextView that paints a dashed rectangular rim along its edges before drawing its text. Each
 * onDraw shifts the dash phase by one and calls invalidate, so the view redraws continuously and
 * the dashes appear to move around the border.
 */
package com.nd.android.pandahomepro.dockbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class RimTextView extends TextView {

	private Paint rimPaint;
	/**
	 * Starts at 1.5 and grows by 1 per frame without bound.
	 */
	private float dashPhase = 1.5f;
	private Path rimPath;
	private PathEffect dashEffect;
	private int viewWidth;
	private int viewHeight;

	public RimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(4f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		Path rimPath = new Path();

		// The path starts at the implicit origin (0,0) and traces the left, bottom and right
		// edges, then the top edge back to the origin.
		rimPath.lineTo(0, viewHeight);
		rimPath.lineTo(viewWidth, viewHeight);
		rimPath.lineTo(viewWidth, 0);
		rimPath.lineTo(0, 0);
		rimPath.moveTo(0, 0);

		this.rimPath = rimPath;

		RectF bounds = new RectF();
		rimPath.computeBounds(bounds, false);
		// 每次绘制移动虚线相位，形成滚动边框
		dashEffect = new DashPathEffect(new float[] { 10, 5, 5, 5 }, dashPhase);
		dashPhase += 1f;
		// Requesting another draw from inside onDraw is what keeps the rim animating.
		invalidate();
		rimPaint.setPathEffect(dashEffect);
		rimPaint.setARGB(235, 230, 245, 250);
		canvas.drawPath(this.rimPath, rimPaint);
		// Text is drawn after the rim, so it paints over the dashes.
		super.onDraw(canvas);
	}
}
