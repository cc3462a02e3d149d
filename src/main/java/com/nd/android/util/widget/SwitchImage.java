/*
 * Holds one slideshow image: its path, a bitmap decoded at reduced size, and the matrix that
 * places it in the owning view. The matrix is built lazily by fitCenter or stretchToView, and
 * release drops it so the next draw rebuilds it.
 */
package com.nd.android.util.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahomepro.R;

class SwitchImage {
	boolean ready;
	Bitmap bitmap;
	Matrix matrix;
	String path;
	final ImageSwitcher owner;

	public SwitchImage(ImageSwitcher owner) {
		this.owner = owner;
		this.ready = true;
	}

	public SwitchImage(ImageSwitcher owner, String path) {
		this.owner = owner;
		this.ready = true;
		this.ready = true;
		this.path = path;
	}

	/**
	 * Reads the bounds first, then decodes subsampled so that neither side far exceeds 850. For
	 * 2000x1500, inSampleSize=3, rounded up to 4, which gives about 500x375.
	 */
	public void loadBitmap() {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, option);
		int originHeight = option.outHeight;
		int originWidth = option.outWidth;
		int MaxSize = 850;
		if (originHeight > MaxSize || originWidth > MaxSize) {
			if (originHeight >= originWidth) {
				option.inSampleSize = originHeight / MaxSize + 1;
			} else {
				option.inSampleSize = originWidth / MaxSize + 1;
			}
			// The decoder rounds the sample size down to a power of two, so round it up.
			option.inSampleSize = Integer.highestOneBit(option.inSampleSize - 1) << 1;
			option.outHeight = originHeight / option.inSampleSize;
			option.outWidth = originWidth / option.inSampleSize;
		}
		option.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, option);
		// When the file cannot be decoded, the default application icon is shown instead.
		if (this.bitmap == null) {
			this.bitmap = BitmapFactory.decodeResource(PandaResources.getContext().getResources(),
					R.drawable.default_application_icon);
		}
	}

	/**
	 * Scales each axis on its own so the bitmap fills the view exactly. If the view has no size
	 * yet, the matrix stays the identity.
	 */
	public void stretchToView() {
		if (bitmap == null)
			return;
		matrix = new Matrix();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int width = owner.getWidth();
		int height = owner.getHeight();
		if(width == 0 || height ==0) return;//view size not set
		float widthScale = ((float) width) / bitmapWidth;
		float heightScale = ((float) height) / bitmapHeight;
		matrix.setScale(widthScale, heightScale);
	}

	/**
	 * Scales by the smaller ratio and centres the result. A 500x375 bitmap in a 320x480 view gives
	 * scale 0.64, so it is drawn at 320x240 with dx 0 and dy 120.
	 */
	public void fitCenter() {
		if (bitmap == null)
			return;
		matrix = new Matrix();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int width = owner.getWidth();
		int height = owner.getHeight();
		float scale;
		// If the bitmap is over sized fit it to the screen.
		if (bitmapWidth > width || bitmapHeight > height) {
			scale = Math.min((float) width / (float) bitmapWidth, (float) height
					/ (float) bitmapHeight);
		} else {
			scale = Math.min((float) width / (float) bitmapWidth, (float) height
					/ (float) bitmapHeight);
		}
		float dx = (width - bitmapWidth * scale) * 0.5f;
		float dy = (height - bitmapHeight * scale) * 0.5f;

		matrix.setScale(scale, scale);
		matrix.postTranslate(dx, dy);
	}

	public void release() {
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		matrix = null;
	}
	
}
