/*
 * One expanding white ring for RippleEffect, starting at radius 0 and alpha 200. Its paint strokes
 * an outline whose width is read from the shared static value when the ring is built.
 */
package com.nd.android.pandahome2.effect;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public class Ripple {
	public static int strokeWidth = 40;
	
	public float centerX;
	public float centerY;
	public Paint paint;
	public int radius;
	public int alpha;
	public boolean finished;
	
	public Ripple(float x, float y) {
		centerX = x;
		centerY = y;
		alpha = 200;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Style.STROKE);
	}
}
