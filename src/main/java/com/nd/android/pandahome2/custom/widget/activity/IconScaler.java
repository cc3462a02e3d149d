/*
 * Fits a drawable into a square whose side is the app_icon_size dimension. Larger drawables are
 * shrunk with their aspect ratio kept, and drawables smaller on both sides are centred at their
 * own size. Both cases are redrawn into a new bitmap of the full target size. One Canvas and one
 * Rect are reused by every call, so two calls must not run at the same time.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.nd.android.pandahomepro.R;

class IconScaler {

	private int targetWidth;
	private int targetHeight;

	private final Rect bounds = new Rect();
	private Canvas canvas;

	public IconScaler(Context context) {
		this.targetWidth = this.targetHeight = -1;
		this.canvas = new Canvas();
		// PaintFlagsDrawFilter clears DITHER_FLAG and sets FILTER_BITMAP_FLAG on every paint used
		// through this canvas, so scaled bitmaps are drawn with filtering.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				Paint.FILTER_BITMAP_FLAG));
		int iconSize = (int) context.getResources().getDimension(
				R.dimen.app_icon_size);
		this.targetWidth = iconSize;
		this.targetHeight = iconSize;

	}

	/**
	 * Returns null for null input. Returns the same drawable when no redraw is needed, for example
	 * when one side equals the target and the other is smaller.
	 */
	public Drawable scaleIcon(Drawable icon) {
		int ctargetWidth = this.targetWidth;
		int ctargetHeight = this.targetHeight;
		if (icon == null)
			return null;
		Drawable cicon = icon;
		int width = cicon.getIntrinsicWidth();
		int height = cicon.getIntrinsicHeight();
		// The PaintDrawable gets the target as its intrinsic size, but width and height were
		// already read above, so the branch below still uses the old size.
		if (icon instanceof PaintDrawable) {
			PaintDrawable painter = (PaintDrawable) icon;
			painter.setIntrinsicWidth(ctargetWidth);
			painter.setIntrinsicHeight(ctargetHeight);
		}
		if (ctargetWidth <= 0 || ctargetHeight <= 0)
			return cicon;
		// Shrinks when either side exceeds the target. For example, with target 48 and a 96x64
		// icon: ratio 1.5, newWidth 48, newHeight 32, left 0, top 8.
		if (ctargetWidth < width || ctargetHeight < height) {
			int newWidth;
			int newHeight;
			float ratio = (float) width / height;
			if (width > height) {
				newHeight = (int) (ctargetWidth / ratio);
				newWidth = ctargetWidth;
			} else {
				if (height > width) {
					newWidth = (int) (ctargetHeight * ratio);
					newHeight = ctargetHeight;
				} else {
					newWidth = ctargetWidth;
					newHeight = ctargetHeight;
				}
			}
			// Opaque drawables go into an RGB_565 bitmap with no alpha; every other drawable gets
			// ARGB_8888.
			Bitmap.Config c = cicon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
					: Bitmap.Config.RGB_565;
			Bitmap thumb = Bitmap.createBitmap(this.targetWidth,
					this.targetHeight, c);
			Canvas cCanvas = this.canvas;
			cCanvas.setBitmap(thumb);
			int left = (this.targetWidth - newWidth) / 2;
			int top = (this.targetHeight - newHeight) / 2;
			// The caller's bounds are saved here and restored after drawing, so the source
			// drawable keeps its layout.
			this.bounds.set(cicon.getBounds());
			cicon.setBounds(left, top, left + newWidth, top + newHeight);
			cicon.draw(cCanvas);
			cicon.setBounds(this.bounds);// reset
			cicon = new BitmapDrawable(thumb);
		} else {
			// Only when both sides are below the target, for example 32x32 in 48: left 8, top 8,
			// drawn unscaled.
			if ((width < ctargetWidth) && (height < ctargetHeight)) {
				Bitmap.Config c = Bitmap.Config.ARGB_8888;
				Bitmap thumb = Bitmap.createBitmap(this.targetWidth,
						this.targetHeight, c);
				Canvas cCanvas = this.canvas;
				cCanvas.setBitmap(thumb);
				int left = (this.targetWidth - width) / 2;
				int top = (this.targetHeight - height) / 2;
				this.bounds.set(cicon.getBounds());
				cicon.setBounds(left, top, left + width, top + height);
				cicon.draw(cCanvas);
				cicon.setBounds(this.bounds);// reset
				cicon = new BitmapDrawable(thumb);
			}
		}
		return cicon;
	}
	
}
