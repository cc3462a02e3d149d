package com.nd.android.util.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Slides the old image out to the left while the new one comes in from the right, across 80
 * steps.
 */
class ScrollTransition implements ImageTransition {
	SwitchImage fromImage;
	SwitchImage toImage;
	final ImageSwitcher owner;

	ScrollTransition(ImageSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public void draw(int step, Canvas canvas, Paint paint) {
		canvas.drawColor(owner.backgroundColor);
		// At step 40 of a 480-wide view both images are 240 px off their resting place.
		float offset = owner.getWidth() * Math.min(step, 80) / 80.0f;
		drawShifted(canvas, fromImage, -offset);
		drawShifted(canvas, toImage, owner.getWidth() - offset);

		if (step >= 80) {
			owner.scheduleNext();
			owner.transitioning = false;
		}
	}

	private void drawShifted(Canvas canvas, SwitchImage image, float dx) {
		if (image == null || image.bitmap == null || image.bitmap.isRecycled())
			return;
		if (image.matrix == null)
			image.fitCenter();
		Matrix matrix = new Matrix(image.matrix);
		matrix.postTranslate(dx, 0);
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(image.bitmap, 0, 0, owner.paint);
		canvas.restore();
	}

	@Override
	public void start(SwitchImage from, SwitchImage to, int backColor) {
		fromImage = from;
		toImage = to;
	}
}
