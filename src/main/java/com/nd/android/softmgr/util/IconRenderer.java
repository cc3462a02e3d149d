/*
 * Draws any drawable centred on a new ARGB bitmap two pixels larger in each direction than the app
 * icon dimension. The sizes are read from R.dimen.app_icon_size on first use and kept in statics.
 * One shared Canvas with dithering and bitmap filtering does all drawing, and createIcon
 * synchronizes on it so concurrent calls cannot swap its target bitmap mid-draw.
 */
package com.nd.android.softmgr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.nd.android.pandahomepro.R;

public final class IconRenderer {
	private static int iconWidth = -1;
	private static int iconHeight = -1;
	private static int canvasWidth = -1;
	private static int canvasHeight = -1;
	private static final Rect tempBounds = new Rect();
	private static Canvas canvas = new Canvas();

	static {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(
				Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
	}


	public static Bitmap createIcon(Drawable icon, Context context) {
		synchronized (canvas) {
			// -1 marks sizes not loaded yet; initSizes sets all four, and the following lines set
			// the icon sizes again from the same dimension.
			if (iconWidth == -1 || canvasWidth == -1) {
				initSizes(context);
				final int measuredHeight = (int) context.getResources().getDimension(R.dimen.app_icon_size);
				final int measuredWidth = (int) context.getResources().getDimension(R.dimen.app_icon_size);
				iconWidth = measuredHeight;
				iconHeight = measuredWidth;

			}
			int width = iconWidth;
			int height = iconHeight;

			// A PaintDrawable gets the icon size as its intrinsic size so it fills the box. A
			// BitmapDrawable without density is set to the screen density so its intrinsic size
			// matches what is drawn.
			if (icon instanceof PaintDrawable) {
				PaintDrawable painter = (PaintDrawable) icon;
				painter.setIntrinsicWidth(width);
				painter.setIntrinsicHeight(height);
			} else if (icon instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
					bitmapDrawable.setTargetDensity(context.getResources()
							.getDisplayMetrics());
				}
			}
			int sourceWidth = icon.getIntrinsicWidth();
			int sourceHeight = icon.getIntrinsicHeight();
			if (sourceWidth > 0 && sourceWidth > 0) {
				// With a 48x48 box, a 32x32 source is drawn at 32x32. A 96x48 source has ratio 2,
				// so height becomes 24 and it is drawn at 48x24. A 40x60 source gets width 48 *
				// 0.667 = 32 and is drawn at 32x48.
				if (width >= sourceWidth && height >= sourceHeight) {
					// smaller icons are drawn at their own size
					if (sourceWidth < width && sourceHeight < height) {
						width = sourceWidth;
						height = sourceHeight;
					}
				} else {
					final float ratio = (float) sourceWidth / sourceHeight;
					if (sourceWidth > sourceHeight) {
						height = (int) (width / ratio);
					} else if (sourceHeight > sourceWidth) {
						width = (int) (height * ratio);
					}
				}
			}

			final int textureWidth = canvasWidth;
			final int textureHeight = canvasHeight;
			final Bitmap bitmap = Bitmap.createBitmap(textureWidth,
					textureHeight, Bitmap.Config.ARGB_8888);
			final Canvas canvas = IconRenderer.canvas;
			canvas.setBitmap(bitmap);

			// Centres the icon; a 50x50 texture with a 48x24 icon gives left 1 and top 13.
			final int left = (textureWidth - width) / 2;
			final int top = (textureHeight - height) / 2;

			// The drawable's own bounds are saved and restored, so its layout wherever else it is
			// used is left unchanged.
			tempBounds.set(icon.getBounds());
			icon.setBounds(left, top, left + width, top + height);
			icon.draw(canvas);
			icon.setBounds(tempBounds);

			return bitmap;
		}
	}

	private static void initSizes(Context context) {
		iconWidth = (int) context.getResources().getDimension(R.dimen.app_icon_size);
		iconHeight = (int) context.getResources().getDimension(R.dimen.app_icon_size);
		canvasWidth= iconWidth+2;
		canvasHeight = iconHeight+2;
	}

}
