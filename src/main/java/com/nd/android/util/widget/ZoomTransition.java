package com.nd.android.util.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Grows the new image from a point at the view's centre to full size over the old one, across 80
 * steps.
 */
class ZoomTransition implements ImageTransition {
	SwitchImage fromImage;
	SwitchImage toImage;
	final ImageSwitcher owner;

	ZoomTransition(ImageSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public void draw(int step, Canvas canvas, Paint paint) {
		canvas.drawColor(owner.backgroundColor);
		if (fromImage != null && fromImage.bitmap != null && !fromImage.bitmap.isRecycled()) {
			if (fromImage.matrix == null)
				fromImage.fitCenter();
			canvas.save();
			canvas.concat(fromImage.matrix);
			canvas.drawBitmap(fromImage.bitmap, 0, 0, owner.paint);
			canvas.restore();
		}
		if (toImage != null && toImage.bitmap != null && !toImage.bitmap.isRecycled()) {
			if (toImage.matrix == null)
				toImage.fitCenter();
			// Step 40 shows the new image at half its size.
			float scale = Math.min(step, 80) / 80.0f;
			Matrix matrix = new Matrix(toImage.matrix);
			matrix.postScale(scale, scale, owner.getWidth() / 2.0f, owner.getHeight() / 2.0f);
			canvas.save();
			canvas.concat(matrix);
			canvas.drawBitmap(toImage.bitmap, 0, 0, owner.paint);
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
