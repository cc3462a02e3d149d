/*
 * Reveals the new image through a rectangle that grows from the view centre over 80 steps. start
 * paints the old image into a view-sized buffer. Each draw paints the new image, clears the strips
 * of the buffer uncovered since the last step and draws the buffer on top. The region fields keep
 * the last cleared rectangle, so only the new band is cleared each time.
 */
package com.nd.android.util.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

class TileShrinkTransition implements ImageTransition {
	Bitmap buffer;
	SwitchImage fromImage;
	SwitchImage toImage;
	int regionTop;
	int regionBottom;
	int regionLeft;
	int regionRight;
	final ImageSwitcher owner;

	TileShrinkTransition(ImageSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public void draw(int step, Canvas canvas, Paint paint) {
		// draw back ground
		canvas.drawColor(owner.backgroundColor);
		// draw new image
		canvas.save();
		if (toImage.matrix == null)
			toImage.fitCenter();
		canvas.concat(toImage.matrix);
		if (toImage.bitmap != null && !toImage.bitmap.isRecycled())
			canvas.drawBitmap(toImage.bitmap, 0, 0, paint);
		canvas.restore();

		// clear a growing region of fromImage in the buffer
		float ratio = step / 80.0f;
		// For a 400x600 view at step 40, the ratio 0.5 gives left 100, top 150, right 300 and
		// bottom 450. At step 80 the rectangle is the whole view.
		int left = (int) ((owner.getWidth() / 2) * (1 - ratio));
		int top = (int) ((owner.getHeight() / 2) * (1 - ratio));
		int right = (int) ((owner.getWidth() / 2) * (1 + ratio));
		int bottom = (int) ((owner.getHeight() / 2) * (1 + ratio));
		int[] colors;
		int topDiff = regionTop - top;
		int leftDiff = regionLeft - left;
		int rightDiff = right - regionRight;
		int bottomDiff = bottom - regionBottom;

		if (left < 0 || top < 0 || right > owner.viewWidth || bottom > owner.viewHeight) {

		} else {
			// New int arrays are zero, which is fully transparent in ARGB, so each strip between
			// the old and new rectangle becomes see-through. A rectangle outside viewWidth and
			// viewHeight clears nothing.
			colors = new int[(right - left) * (topDiff)];
			buffer.setPixels(colors, 0, right - left, left, top, right - left, topDiff);

			colors = new int[(right - left) * (bottomDiff)];
			buffer.setPixels(colors, 0, right - left, left, bottom - bottomDiff, right - left, bottomDiff);

			colors = new int[(bottom - top) * (leftDiff)];
			buffer.setPixels(colors, 0, leftDiff, left, top, leftDiff, bottom - top);

			colors = new int[(bottom - top) * rightDiff];
			buffer.setPixels(colors, 0, rightDiff, right - rightDiff, top, rightDiff, bottom - top);

			regionLeft = left;
			regionRight = right;
			regionTop = top;
			regionBottom = bottom;
		}

		// At step 81 the buffer is freed and the next switch is queued; earlier steps draw the
		// buffer over the new image.
		if (step > 80) {
			buffer.recycle();
			owner.scheduleNext();
			buffer = null;
			owner.transitioning = false;
			toImage = null;
			fromImage = null;
			System.gc();
		} else {
			canvas.drawBitmap(buffer, 0, 0, paint);
		}
	}

	@Override
	public void start(SwitchImage from, SwitchImage to, int backColor) {
		Paint paint = new Paint();
		fromImage = from;
		toImage = to;
		// draw fromImage to buffer
		buffer = Bitmap.createBitmap(owner.getWidth(), owner.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas bufferCanvas = new Canvas(buffer);
		bufferCanvas.drawColor(backColor);
		bufferCanvas.save();
		if (from.matrix == null)
			from.fitCenter();
		bufferCanvas.concat(from.matrix);
		if (from.bitmap != null && !from.bitmap.isRecycled())
			bufferCanvas.drawBitmap(from.bitmap, 0, 0, paint);
		bufferCanvas.restore();
		regionLeft = owner.viewWidth / 2;
		regionRight = owner.viewWidth / 2 + 1;
		regionTop = owner.viewHeight / 2;
		regionBottom = owner.viewHeight / 2 + 1;
	}

}
