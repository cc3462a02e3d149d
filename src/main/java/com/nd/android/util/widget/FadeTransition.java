/*
 * Cross-fades two images over 80 steps. Each step draws the new image at full opacity, then the
 * old one on top with falling alpha. At step 80 it queues the next switch and clears the owner's
 * transitioning flag.
 */
package com.nd.android.util.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

class FadeTransition implements ImageTransition {
	SwitchImage toImage;
	SwitchImage fromImage;
	int alpha;
	final ImageSwitcher owner;

	FadeTransition(ImageSwitcher owner) {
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
			canvas.drawBitmap(toImage.bitmap, 0, 0, owner.paint);
		canvas.restore();

		// draw original image
		canvas.save();
		if (fromImage.matrix == null)
			fromImage.fitCenter();
		canvas.concat(fromImage.matrix);
		// Alpha falls from 240 at step 0 to 0 at step 80. ImageSwitcher passes its own paint here,
		// so this is the owner.paint used to draw.
		paint.setAlpha((80 - step) * alpha);
		if (fromImage.bitmap != null && !fromImage.bitmap.isRecycled())
			canvas.drawBitmap(fromImage.bitmap, 0, 0, owner.paint);
		canvas.restore();

		paint.setAlpha(255); // 还原透明度

		if (step >= 80) {
			owner.scheduleNext();
			owner.transitioning = false;
		}
	}

	@Override
	public void start(SwitchImage from, SwitchImage to, int backColor) {
		fromImage = from;
		toImage = to;
		alpha = 3;
	}
}
