/*
 * Stretches one bitmap vertically to fill the view. Its source rectangle, the given width by the
 * bitmap height, is mapped by a polygon-to-polygon matrix onto the same width by the view height.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

public class SampleViewShadow extends View {
	private int width;
	private int heightTop;
	private int heightBottom;
	private Bitmap bitmap;
	private Matrix matrix;

	public SampleViewShadow(Context context, Bitmap _bitmap, int length) {
		super(context);
		bitmap = _bitmap;
		width = length;
		heightTop = _bitmap.getHeight();
		matrix = new Matrix();
	}

	/**
	 * The bitmap's height is drawn onto the height the view is given.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		heightBottom = h;
	}
	
	private void drawWarped(Canvas canvas, float[] beforePolyPoints, float[] afterPolyPoints, Bitmap bitmap, Matrix matrix) {
		// save and restore keep the matrix from affecting later drawing on the canvas.
		canvas.save();
		// Four point pairs give a count of 4. Here the mapping reduces to a vertical scale: a 40
		// px bitmap in a 120 px view is drawn three times as tall.
		matrix.setPolyToPoly(beforePolyPoints, 0, afterPolyPoints, 0, beforePolyPoints.length >> 1);
		canvas.concat(matrix);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Nothing is drawn until onSizeChanged has stored a non-zero height.
		if (heightBottom != 0) {
			float[] beforePolyPoints = new float[] { 
					0, 0, 
					width, 0, 
					width, heightTop, 
					0, heightTop };
			float[] afterPolyPoints = new float[] { 
					0, 0, 
					width, 0, 
					width, heightBottom,
					0, heightBottom };
			drawWarped(canvas, beforePolyPoints, afterPolyPoints, bitmap, matrix);
		}
	}
}
