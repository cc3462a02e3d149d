/*
 * Animates between two images: start is called once, then draw runs with each step.
 */
package com.nd.android.util.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

interface ImageTransition {
	public abstract void draw(int step, Canvas canvas, Paint paint);
	public abstract void start(SwitchImage from, SwitchImage to, int backColor);
}
