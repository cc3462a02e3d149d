package com.nd.android.softmgr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;

import java.io.File;

/**
 * Image files of the software manager.
 */
public class BitmapUtils {

	/**
	 * Decodes the image file scaled down to about the display's size; null when the file is
	 * missing or does not decode.
	 */
	public static Bitmap loadBitmap(String fileName, Display display) {
		if (fileName == null || !new File(fileName).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		int sample = options.outWidth > options.outHeight ? Math.round((float) options.outWidth / display.getWidth())
				: Math.round((float) options.outHeight / display.getHeight());
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(1, sample);
		return BitmapFactory.decodeFile(fileName, options);
	}
}
