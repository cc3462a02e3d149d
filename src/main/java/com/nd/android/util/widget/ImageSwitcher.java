/*
 * Plays a slideshow of image files with an animated transition between them. setTransition picks
 * the animation and queues the first switch message. SwitchHandler then loads the next path,
 * starts the transition and sets transitioning, and onDraw calls transition.draw with a rising
 * step, invalidating after each frame. FadeTransition and TileShrinkTransition call scheduleNext
 * after their last step, which queues the following switch. SwitchHandler, SwitchImage and the
 * transitions read and write these fields directly.
 */
package com.nd.android.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ImageSwitcher extends View {

	SwitchImage previousImage;
	SwitchImage currentImage;
	SwitchImage pendingImage;
	ArrayList imagePaths = new ArrayList();
	Paint paint = new Paint();
	/**
	 * A value of -1 means no transition is chosen yet, so onDraw only shows the current image.
	 */
	int transitionType = -1;
	int currentIndex = 0;
	ImageTransition transition;
	boolean transitioning = false;
	int lastIndex = -1;
	int backgroundColor = Color.LTGRAY;
	int viewWidth;
	int viewHeight;
	int animationStep = 0;
	int interval;
	private Handler switchHandler = new SwitchHandler(this);

	public ImageSwitcher(Context context) {
		super(context);
	}

	public ImageSwitcher(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageSwitcher(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Draws the pending bitmap stretched over the whole view, on top of the slideshow, for as long
	 * as it is set.
	 */
	private void drawPending(Canvas canvas) {
		if (pendingImage == null || pendingImage.bitmap == null
				|| pendingImage.bitmap.isRecycled()) {
			return;
		}
		if (pendingImage.matrix == null)
			pendingImage.stretchToView();
		if (pendingImage.matrix == null)
			return;
		canvas.save();
		canvas.concat(pendingImage.matrix);
		canvas.drawBitmap(pendingImage.bitmap, 0.0F, 0.0F, paint);
		canvas.restore();
	}

	private int measureWidth(int measureSpec) {
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		// Every other mode gives a width of 320.
		if (specMode == View.MeasureSpec.EXACTLY)
			return specSize;
		return 320;
	}

	/**
	 * Queues the next switch interval + 500 ms after a transition ends, using the same message
	 * code that stopAutoSwitch removes.
	 */
	final void scheduleNext() {
		this.switchHandler.sendEmptyMessageDelayed(0, interval + 500);
	}

	private int measureHeight(int measureSpec) {
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		if (specMode == View.MeasureSpec.EXACTLY)
			return specSize;
		return 480;
	}

	public void stopAutoSwitch() {
		this.switchHandler.removeMessages(0);
	}

	/**
	 * Ignored during a transition or with fewer than two paths. Codes 0 to 4 pick scroll,
	 * tile-shrink, flip, zoom and fade. A repeated type keeps the existing transition object, and
	 * the first switch is queued interval + 3000 ms later.
	 */
	public void setTransition(int type) {
		if(transitioning || imagePaths.size() <= 1 ) {
			return;
		}
		if(transitionType != type) {
			this.transitionType = type;
			this.transition = null;
			switch(type) {
			case(4): {
				transition = new FadeTransition(this);
				break;
			}
			case(2): {
				transition = new FlipTransition(this);
				break;
			}
			case(0): {
				transition = new ScrollTransition(this);
				break;
			}
			case(1): {
				transition = new TileShrinkTransition(this);
				break;
			}
			case(3): {
				transition = new ZoomTransition(this);
				break;
			}
			}
		}
		if(currentImage == null) {
			currentImage = new SwitchImage(this, (String)this.imagePaths.get(0));
			currentImage.loadBitmap();
		}
		invalidate();
		switchHandler.removeMessages(0);
		switchHandler.sendEmptyMessageDelayed(0, interval + 3000);
	}

	public void setPendingBitmap(Bitmap bitmap) {
		this.pendingImage = new SwitchImage(this);
		this.pendingImage.bitmap = bitmap;
		this.pendingImage.ready = false;
	}

	public void addImagePath(String path) {
		this.imagePaths.add(path);
	}

	/**
	 * Frees all three images' bitmaps and clears the path list, so paths must be added again
	 * before the next setTransition.
	 */
	public void reset() {
		stopAutoSwitch();
		this.currentIndex = 0;
		transitioning = false;
		if(previousImage != null) previousImage.release();
		if(currentImage!= null) currentImage.release();
		if(pendingImage != null) pendingImage.release();
		this.imagePaths.clear();
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.paint.setColor(backgroundColor);
		canvas.drawColor(backgroundColor);
		if (imagePaths.size() > 0) {
			// While animating, each frame redraws at once via invalidate, so the step rises by one
			// per drawn frame.
			if (transitioning && transitionType != -1) {
				this.transition.draw(animationStep, canvas, paint);
				++animationStep;
				invalidate();
			} else {
				if ((currentImage == null) || (currentImage.bitmap == null)
						|| (currentImage.bitmap.isRecycled())) {
					currentImage = new SwitchImage(this,
							(String) this.imagePaths.get(0));
					currentImage.loadBitmap();
				}
				if (currentImage.bitmap == null)
					return;
				SwitchImage image = currentImage;
				if (image.matrix == null)
					image.fitCenter();
				canvas.save();
				canvas.concat(image.matrix);
				canvas.drawBitmap(image.bitmap, 0.0F, 0.0F, paint);
				canvas.restore();
			}
		}
		drawPending(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}
	
	

}
