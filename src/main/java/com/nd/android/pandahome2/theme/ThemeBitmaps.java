package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Bitmap helpers of the theme code: image sizes, wallpaper scaling, and opening theme resource
 * references ("package@resId", "package|asset" or a file path) as streams and drawables.
 */
public class ThemeBitmaps {

	/** Appended to a picture's path to name its small preview file. */
	public static final String THUMBNAIL_SUFFIX = ".thumb";

	/**
	 * Reads the width and height without decoding the pixels. {-1, -1} when the stream is no
	 * image.
	 */
	public static int[] getImageSize(InputStream is) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, opts);
		return new int[] { opts.outWidth, opts.outHeight };
	}

	public static int[] getImageSize(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return new int[] { opts.outWidth, opts.outHeight };
	}

	/**
	 * Scales the bitmap to width x height; the bitmap itself when it already has that size.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return resizeBitmap(bitmap, width, height);
	}

	/**
	 * Decodes a picture file sampled down near width x height, then scales it to that size. Null
	 * when the file is no image.
	 */
	public static Bitmap decodeScaledBitmap(String path, int width, int height) {
		int[] size = getImageSize(path);
		if (size[0] <= 0 || size[1] <= 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = Math.max(1, Math.min(size[0] / width, size[1] / height));
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		return scaleBitmap(bitmap, width, height);
	}

	/**
	 * Loads a theme resource reference (see openStream) at its own size. Null when it can't be
	 * opened or decoded.
	 */
	public static Drawable loadDrawable(Context context, String ref) {
		InputStream is = openStream(context, ref);
		if (is == null) {
			return null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Loads a picture file; unless fullSize, sampled down to a preview of about 96 pixels.
	 */
	public static Drawable loadDrawable(String path, boolean fullSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (!fullSize) {
			int[] size = getImageSize(path);
			opts.inSampleSize = Math.max(1, Math.max(size[0], size[1]) / 96);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Opens a theme resource reference: "package@resId" as the package's raw resource,
	 * "package|asset" as its asset, anything else as a file. Null when it can't be opened.
	 */
	public static InputStream openStream(Context context, String ref) {
		if (StringUtils.isEmpty(ref)) {
			return null;
		}
		try {
			int at = ref.indexOf('@');
			int bar = ref.indexOf('|');
			if (at > 0) {
				String packageName = ref.substring(0, at);
				int id = StringUtils.parseIntOrDefault(ref.substring(at + 1), 0);
				if (id == 0) {
					return null;
				}
				Context packageContext = context.getPackageName().equals(packageName) ? context : context
						.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
				return packageContext.getResources().openRawResource(id);
			}
			if (bar > 0) {
				Context packageContext = context.createPackageContext(ref.substring(0, bar),
						Context.CONTEXT_IGNORE_SECURITY);
				return packageContext.getAssets().open(ref.substring(bar + 1));
			}
			File file = new File(ref);
			if (file.isFile()) {
				return new FileInputStream(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
