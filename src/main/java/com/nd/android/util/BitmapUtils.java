/*
 * Static helpers that load, decode, scale, overlay, watermark, save and release Android bitmaps
 * and drawables. Large images are decoded in two passes. A bounds-only decode gives the real size,
 * and a sample size is derived from the target size. A second decode then reads the reduced image
 * from a newly opened stream. Watermarking renders a drawable to a bitmap with drawableToBitmap,
 * paints a badge and a count in its top-right corner and wraps the copy in a new BitmapDrawable.
 * Several methods report failure with null, a fallback bitmap or a printed stack trace instead of
 * throwing.
 */
package com.nd.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Display;

import com.nd.android.launcher.BitmapHolderDrawable;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.theme.ThemeBitmaps;
import com.nd.android.pandahomepro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils {
	private static final String TAG_GRA = "GraphicUtils";
	/**
	 * Looks up the name as a drawable in the app's own package at runtime. An empty name, or an id
	 * of 0 from getIdentifier, gives null. The resource must be a BitmapDrawable, or the cast
	 * throws ClassCastException.
	 */
	public static Bitmap loadResourceBitmap(Context context, String name_str) {

		if (true == StringUtils.isEmpty((CharSequence) name_str)) {
			return null;
		}

		Resources res = context.getResources();
		final String package_str = context.getPackageName();
		int resid = res.getIdentifier(name_str, "drawable", package_str);
		if (0 == resid) {
			return null;
		}

		Drawable d = res.getDrawable(resid);
		Bitmap bmp = ((BitmapDrawable) d).getBitmap();
		return bmp;

	}

	/**
	 * Scales both axes by one factor with filtering: 0.5 turns 200x100 into 100x50. A null source
	 * gives null.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		if (null == bitmap) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap m = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return m;
	}
	
	/**
	 * Any exception from createScaledBitmap, such as one from a null source or a non-positive
	 * size, is swallowed. The shared fallback bitmap from PandaResources is returned instead.
	 */
	public static Bitmap scaleBitmapTo(Bitmap bitmap, int width, int height, boolean filter) {
		try {
			return Bitmap.createScaledBitmap(bitmap, width, height, filter);
		} catch (Exception e) {
			return PandaResources.getUniversalBitmap();
		}
	}
	
	/**
	 * The result takes bitmap1's size. bitmap2 is alpha-blended over it from the top-left corner
	 * and clipped to that size.
	 */
	public static Bitmap overlayBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap bitmapRet = Bitmap.createBitmap(bitmap1.getWidth(),
				bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapRet);
		canvas.drawBitmap(bitmap1, 0, 0, null);
		canvas.drawBitmap(bitmap2, 0, 0, null);
		return bitmapRet;

	}
	
	/**
	 * Drawables without an intrinsic size report -1. Each side is therefore clamped to at least 1
	 * so that createBitmap accepts it.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		if(width <= 0) {
			width = 1;
		}
		if(height <=0) {
			height = 1;
		}
		// Opaque drawables need no alpha channel, so they get RGB_565, which uses half the memory
		// of ARGB_8888.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		// A drawable paints only inside its bounds, so the bounds must be set before draw.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
	
	/**
	 * Returns null for a null URI and throws FileNotFoundException when the content or file cannot
	 * be opened. The image's longer side is matched against the requested width or height to
	 * choose the sample size.
	 */
	public static Bitmap decodeSampledUri(Uri imageUri, Context context,
			int width, int height) throws FileNotFoundException {

		if (imageUri == null) {
			return null;
		}

		ContentResolver cr = context.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// A URI with a scheme (content:, file:, android.resource:) goes through the ContentResolver;
		// one without a scheme, as Uri.parse makes of a plain path, is used as a file path.
		if (imageUri.getScheme() != null) {
			// The bounds pass consumes this stream, so the second pass opens the URI again.
			InputStream in = cr.openInputStream(imageUri);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				FileUtil.closeQuietly(in);
			}
		} else {
			BitmapFactory.decodeFile(imageUri.toString(), options);
		}

		final int realWidth = options.outWidth;
		final int realHeight = options.outHeight;
		int inSampleSize = 1;

		// Example: a 3000x2000 image with width 600 gives round(5.0) = 5. A 1000x2000 image with
		// height 800 gives round(2.5) = 3.
		if (realWidth > realHeight) {
			inSampleSize = Math.round((float) realWidth / (float) width);
		} else {
			inSampleSize = Math.round((float) realHeight / (float) height);
		}

		// An image smaller than half the target rounds to 0. That is raised to 1, so the image
		// decodes at full size.
		if (inSampleSize == 0) {
			inSampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		if (imageUri.getScheme() != null) {
			InputStream in = cr.openInputStream(imageUri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				FileUtil.closeQuietly(in);
			}
		} else {
			InputStream in = new FileInputStream(new File(
					imageUri.toString()));
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				FileUtil.closeQuietly(in);
			}
		}
	}
	
	/**
	 * A -1 dimension from ThemeBitmaps.getImageSize gives null. Any exception is logged and also
	 * gives null.
	 */
	public static Bitmap decodeSampledFile(String filename, int length) {

		Bitmap bm = null;
		try {
			int[] dim = ThemeBitmaps.getImageSize(filename);
			if (dim[0] == -1 || dim[1] == -1) {
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Integer division: a 1024x768 image with length 256 gives max(4, 3) = 4.
			options.inSampleSize = Math.max(dim[0] / length, dim[1] / length);
			FileInputStream in = new FileInputStream(filename);
			try {
				bm = BitmapFactory.decodeStream(in, null, options);
			} finally {
				FileUtil.closeQuietly(in);
			}
		} catch (Exception e) {
			Log.e(TAG_GRA, e.getMessage());
		}
		return bm;

	}
	
	/**
	 * Uses the same two-pass sampling as decodeSampledUri, with the display size as the target. A
	 * missing file gives null, and decode errors are printed and give null.
	 */
	public static Bitmap decodeScreenSizedFile(String filename, Display display) {
		
		File file = new File(filename);
		if(!file.exists()) {
			return null;
		}
		int width = display.getWidth();
		int height = display.getHeight();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		
		final int realWidth = options.outWidth;
		final int realHeight = options.outHeight;
		int inSampleSize = 1;

		// Only the image's orientation is tested, so a landscape image is always measured against
		// the display width. A 1920-wide image on a 480-wide display gives 4.
		if (realWidth > realHeight) {
			inSampleSize = Math.round((float) realWidth / (float) width);
		} else {
			inSampleSize = Math.round((float) realHeight / (float) height);
		}

		if (inSampleSize == 0) {
			inSampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		FileInputStream imageInputStream = null;
		Bitmap bm = null;
		try {
			imageInputStream = new FileInputStream(new File(
					filename));
			bm = BitmapFactory.decodeStream(imageInputStream, null, options);
			imageInputStream.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * Badges the drawable with Launcher.watermarkCount. A count of 0 returns the drawable
	 * unchanged.
	 */
	public static Drawable addWatermark(Context context, Drawable drawable) {
		if(drawable == null) {
			return null;
		}
		Drawable watermarkDrawable = context.getResources().getDrawable(R.drawable.watermask);
		String text = Launcher.watermarkCount+"";
		return drawWatermark(context, drawable, watermarkDrawable, text);
	}
	
	public static Drawable addSecondWatermark(Context context, Drawable drawable) {
		if(drawable == null) {
			return null;
		}
		Drawable watermarkDrawable = context.getResources().getDrawable(R.drawable.watermask);
		String text = Launcher.secondWatermarkCount+"";
		return drawWatermark(context, drawable, watermarkDrawable, text);
	}
	
	/**
	 * Returns the given drawable itself when the text is empty or "0". Otherwise the badge and
	 * text are painted on a new ARGB_8888 copy, which is returned as a new BitmapDrawable.
	 */
	public static Drawable drawWatermark(Context context, Drawable drawable, Drawable watermarkDrawable, String text) {
		if("".equalsIgnoreCase(text) || "0".equalsIgnoreCase(text)){
			return drawable;
		}
		Bitmap bitmap = drawableToBitmap(drawable);
		if(bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap newbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbitmap);                                        
        cv.drawBitmap(bitmap, 0, 0, null);
        Bitmap bitmapMark = null;
        if(null != watermarkDrawable) {
        	bitmapMark = drawableToBitmap(watermarkDrawable);
        	// The badge is aligned to the top-right corner, with x equal to the bitmap width minus
        	// the badge width.
        	cv.drawBitmap(bitmapMark, width - bitmapMark.getWidth(), 0, null);
        }

        if(null != text) {
        	Paint paint = new Paint();
            paint.setTextSize(DisplayUtil.dipToPx(context, 12));
           
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // The text is centred on the badge. With a 96px bitmap and a 30px badge, x = 96 - 31/2
            // = 81 and the baseline is y = 15 + 3 = 18.
            cv.drawText(text, width - (bitmapMark.getWidth()+1)/2, bitmapMark.getHeight()/2 + 3, paint);           
        }
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return new BitmapDrawable(context.getResources(), newbitmap);
	}

	/**
	 * Any exception, including FileNotFoundException, gives null. A null URI instead yields a
	 * drawable that wraps a null bitmap.
	 */
	public static Drawable decodeUriDrawable(Uri imageUri, Context context,
			int width, int height) {

		BitmapDrawable bitmapDrawable = null;
		try {
			bitmapDrawable = new BitmapDrawable(context.getResources(),decodeSampledUri(imageUri, context, width, height));
		} catch (Exception e) {

			e.printStackTrace();
		}
		return bitmapDrawable;
	}

	/**
	 * Skips null and already recycled bitmaps, so it may be called twice on the same bitmap.
	 */
	public static void recycleBitmap(Bitmap oldBitmap) {

		if (oldBitmap != null && !oldBitmap.isRecycled()) {
			oldBitmap.recycle();
		}
	}

	/**
	 * Never returns less than 1. getSafeHeight follows the same rule.
	 */
	public static int getSafeWidth(Bitmap drawableBitmap) {
		int width = drawableBitmap.getWidth();
		return width > 0 ? width : 1;
	}

	public static int getSafeHeight(Bitmap drawableBitmap) {
		int height = drawableBitmap.getHeight();
		return height > 0 ? height : 1;
	}

	public static void clearDrawableCallback(Drawable loadedDrawable) {
		if (loadedDrawable != null) {
			loadedDrawable.setCallback(null);
		}
	}

	/**
	 * Only a BitmapHolderDrawable has its bitmap recycled; any other drawable just loses its
	 * callback. A recycled bitmap must not be drawn again.
	 */
	public static void recycleDrawable(Drawable oldDrawable) {
		if (oldDrawable != null) {
			if (oldDrawable instanceof BitmapHolderDrawable) {
				recycleBitmap(((BitmapHolderDrawable) oldDrawable).getBitmap());
			}
			oldDrawable.setCallback(null);
		}
	}
	
	/**
	 * Returns compress's result at quality 100, or false when the path cannot be opened. JPEG has
	 * no alpha channel, so transparency is lost.
	 */
	public static boolean saveBitmapAsJpeg(Bitmap bm, String path) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		FileOutputStream stream = null;
        try {
			stream = new FileOutputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
        // quality ranges from 0 (low) to 100 (high)
        int quality = 100;
        // The stream is closed whether compress succeeds, fails or throws.
        try {
        	return bm.compress(format, quality, stream);
        } finally {
        	FileUtil.closeQuietly(stream);
        }
	}

	// Convert bitmap to PNG bytes
	public static byte[] bitmapToPngBytes(Bitmap bitmap) {
		// PNG is lossless, so the quality value of 100 does not change the bytes.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] imageBuffer = stream.toByteArray();
		return imageBuffer;
	}

}
