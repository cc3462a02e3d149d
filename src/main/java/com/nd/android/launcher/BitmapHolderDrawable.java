/*
 * Drawable that wraps one Bitmap. It draws the bitmap at the canvas origin and reports the
 * bitmap's size as both its intrinsic and minimum size. draw does not use the drawable's bounds,
 * and setAlpha and setColorFilter have no effect.
 */
package com.nd.android.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapHolderDrawable extends Drawable {
	private Bitmap bitmap;

	/**
	 * The bitmap must be non-null, because draw and every size getter dereference it.
	 */
	public BitmapHolderDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getMinimumHeight() {
		return bitmap.getHeight();
	}

	@Override
	public int getMinimumWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
