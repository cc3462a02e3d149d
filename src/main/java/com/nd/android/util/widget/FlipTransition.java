package com.nd.android.util.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Turns the picture over like a card around the view's vertical centre line: the old image
 * narrows to nothing over the first 40 steps, then the new one widens to full size over the next
 * 40.
 */
class FlipTransition implements ImageTransition {
	SwitchImage fromImage;
	SwitchImage toImage;
	final ImageSwitcher owner;

	FlipTransition(ImageSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public void draw(int step, Canvas canvas, Paint paint) {
		canvas.drawColor(owner.backgroundColor);
		SwitchImage image = step < 40 ? fromImage : toImage;
		// Step 0 and step 80 are full width; step 20 is half width.
		float scaleX = Math.abs(40 - Math.min(step, 80)) / 40.0f;
		if (image != null && image.bitmap != null && !image.bitmap.isRecycled()) {
			if (image.matrix == null)
				image.fitCenter();
			Matrix matrix = new Matrix(image.matrix);
			matrix.postScale(scaleX, 1.0f, owner.getWidth() / 2.0f, owner.getHeight() / 2.0f);
			canvas.save();
			canvas.concat(matrix);
			canvas.drawBitmap(image.bitmap, 0, 0, owner.paint);
			canvas.restore();
		}

		if (step >= 80) {
			owner.scheduleNext();
			owner.transitioning = false;
		}
	}

	@Override
	public void start(SwitchImage from, SwitchImage to, int backColor) {
		fromImage = from;
		toImage = to;
	}
}
