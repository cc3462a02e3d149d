/*
 * Draws the todayhot_refresh_normal bitmap turned a further 10 degrees about its centre on each
 * draw; startSpinning sets the spinning flag and starts a ProgressAnimationThread for this view,
 * and stopSpinning only clears the flag.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nd.android.pandahomepro.R;

public class TodayhotProgressView extends View {
	Bitmap bitmap = null;

	public TodayhotProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.todayhot_refresh_normal);
	}

	private int rotation = 0;

	boolean spinning = false;

	public void startSpinning() {
		spinning = true;
		ProgressAnimationThread thread = new ProgressAnimationThread(this);
		thread.start();
	}

	public void stopSpinning() {
		spinning = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);
			canvas.save();
			// The angle advances per draw, not per unit of time, and wraps at 360: from 350 one
			// draw gives 360, stored as 0, so a full turn takes 36 draws. The pivot is half the
			// bitmap's size, with the bitmap drawn at the view's origin.
			canvas.rotate(rotation, bitmap.getWidth() / 2,
					bitmap.getHeight() / 2);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			rotation += 10;

			if (rotation >= 360) {
				rotation = rotation % 360;
			}
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
