/*
 * Draws a frame at left/top with size width/height, and the user can move it or resize it by
 * dragging. Inside the frame it draws a main bitmap scaled to fit while keeping its proportions,
 * and a second bitmap stretched over the whole frame. A down event picks a drag mode and the edges
 * being dragged, move events change the frame and rebuild both matrices, and up or cancel clears
 * everything. setImages has to be called before drawing, because it loads the arrow drawables that
 * onDraw uses.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahomepro.R;

public class SlideShowDragLayout extends View {

	/**
	 * The matrix to display the main image.
	 */
	private Matrix mainMatrix;

	/**
	 * The matrix to display the small image.
	 */
	private Matrix smallMatrix;

	/**
	 * The main image.
	 */
	private Bitmap mainBitmap;

	/**
	 * The small image.
	 */
	private Bitmap smallBitmap;

	/**
	 * The arrows drawn at the dragged edges.
	 */
	private Drawable horizontalArrow, verticalArrow;

	/**
	 * The position of the last handled touch. It is updated after each move, so the deltas are
	 * step by step.
	 */
	private float touchX, touchY;

	/**
	 * 0 moves the frame, 1 resizes it from the grabbed edges, and -1 means the touch was outside
	 * the frame or has ended.
	 */
	private int dragMode = 0;

	/**
	 * -1 means the left edge is being dragged, 1 the right edge, and 0 neither.
	 */
	private int horizontalDirection = 0;

	/**
	 * -1 means the top edge is being dragged, 1 the bottom edge, and 0 neither.
	 */
	private int verticalDirection = 0;

	private boolean highlighted = false,

			showTopArrow = false, showLeftArrow = false,
			showBottomArrow = false, showRightArrow = false;

	/**
	 * The position and size of the dragged frame.
	 */
	float left, top, width, height;

	public SlideShowDragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideShowDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Scales each axis on its own, so the thumbnail fills the frame exactly; 100x50 into 240x320
	 * gives scales 2.4 and 6.4.
	 */
	private void updateSmallMatrix() {
		if (null != smallBitmap) {
			smallMatrix = new Matrix();
			int sourceWidth = smallBitmap.getWidth();
			int sourceHeight = smallBitmap.getHeight();
			int targetWidth = (int) width;
			int targetHeight = (int) height;
			float scaleWidth = ((float) targetWidth) / sourceWidth;
			float scaleHeight = ((float) targetHeight) / sourceHeight;
			smallMatrix.setScale(scaleWidth, scaleHeight);
		}
	}

	/**
	 * Uses the smaller of the two scales so the whole bitmap fits, then centres it. For 600x400
	 * into 240x320 the ratio is min(0.4, 0.8) = 0.4, giving 240x160 shifted down by 80.
	 */
	private void updateMainMatrix() {
		if (null != mainBitmap) {
			mainMatrix = new Matrix();
			int sourceWidth = mainBitmap.getWidth();
			int sourceHeight = mainBitmap.getHeight();
			int targetWidth = (int) width;
			int targetHeight = (int) height;
			float ratio = Math.min(((float) targetWidth) / sourceWidth,
					((float) targetHeight) / sourceHeight);
			mainMatrix.setScale(ratio, ratio);
			mainMatrix.postTranslate(0.5F * (targetWidth - ratio * sourceWidth),
					0.5F * (targetHeight - ratio * sourceHeight));
		}
	}

	public final void setImages(Bitmap main, Bitmap thumb, int left, int top,
			int width, int height) {
		mainBitmap = main;
		smallBitmap = thumb;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		updateMainMatrix();
		updateSmallMatrix();
		horizontalArrow = getContext().getResources().getDrawable(
				R.drawable.arrow_h);
		verticalArrow = getContext().getResources().getDrawable(
				R.drawable.arrow_v);
		horizontalArrow.setBounds(0, 0, horizontalArrow.getIntrinsicWidth(),
				horizontalArrow.getIntrinsicHeight());
		verticalArrow.setBounds(0, 0, verticalArrow.getIntrinsicWidth(),
				verticalArrow.getIntrinsicHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// -1 for both left and top asks for the default frame of 240x320 at (40,50).
		if (left == -1 && top == -1) {
			width = 240;
			height = 320;
			left = 40;
			top = 50;
			updateMainMatrix();
			updateSmallMatrix();
		}

		Paint paint = new Paint();
		paint.setColor(Color.LTGRAY);
		canvas.save();

		float dX = left;
		float dY = top;
		canvas.drawRect(dX, dY, dX + width, dY + height, paint);

		// After this translate the matrices work in frame coordinates, with (0,0) at the frame's
		// corner.
		canvas.translate(dX, dY);

		canvas.save();
		if (mainBitmap != null) {
			canvas.concat(mainMatrix);
			canvas.drawBitmap(mainBitmap, 0, 0, paint);
		}
		canvas.restore();

		if (smallBitmap != null) {
			canvas.save();
			canvas.concat(smallMatrix);
			canvas.drawBitmap(smallBitmap, 0, 0, paint);
			canvas.restore();
		}

		canvas.restore();

		// The highlight is four 5-pixel bars just outside the frame.
		if (highlighted) {
			paint.setColor(0xFFFF4800);
			canvas.drawRect(dX - 5, dY - 5, dX, dY + height + 5, paint);
			canvas.drawRect(dX - 5, dY - 5, dX + width + 5, dY, paint);
			canvas.drawRect(dX + width, dY - 5, dX + width + 5, dY + height + 5,
					paint);
			canvas.drawRect(dX - 5, dY + height, dX + width + 5, dY + height + 5,
					paint);
			paint.setColor(Color.LTGRAY);
		}

		if (showTopArrow) {
			canvas.save();
			// Centres the arrow on the middle of the top edge.
			canvas.translate(width / 2 + dX
					- verticalArrow.getIntrinsicWidth()
					/ 2, dY
					- verticalArrow.getIntrinsicHeight()
					/ 2);
			verticalArrow.draw(canvas);
			canvas.restore();
		}

		if (showBottomArrow) {
			canvas.save();
			canvas.translate(width / 2 + dX
					- verticalArrow.getIntrinsicWidth()
					/ 2, dY + height
					- verticalArrow.getIntrinsicHeight()
					/ 2);
			verticalArrow.draw(canvas);
			canvas.restore();
		}

		if (showLeftArrow) {
			canvas
					.save();
			canvas.translate(dX - horizontalArrow.getIntrinsicWidth() / 2,
					height / 2 + dY - horizontalArrow.getIntrinsicHeight() / 2);
			horizontalArrow.draw(canvas);
			canvas.restore();
		}

		if (showRightArrow) {
			canvas
					.save();
			canvas.translate(dX + width - horizontalArrow.getIntrinsicWidth()
					/ 2, height / 2 + dY
					- horizontalArrow.getIntrinsicHeight()
					/ 2);
			horizontalArrow.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the parent does not give an exact size, the view uses 320x480.
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int width = 320;
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			width = widthSpecSize;
		}

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		int height = 480;
		if (heightSpecMode == MeasureSpec.EXACTLY) {
			height = heightSpecSize;
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Handles touch event and command.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float left_t = left;
		float top_t = top;
		float right = left + width;
		float bottom = top + height;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			touchY = event.getY();
			// A touch counts if it is within 15 px outside the frame. For left 40 and width 240, x
			// must lie between 25 and 295.
			if ((touchX > left_t - 15) && (touchX < right + 15)
					&& (touchY > top_t - 15) && (touchY < bottom + 15)) {
				highlighted = true;

				// Only the area inset 15 px from every edge moves the frame. The 30-px band along
				// each edge resizes it.
				if ((touchX >= left_t + 15) && (touchX <= right - 15)
						&& (touchY >= top_t + 15) && (touchY <= bottom - 15)) {
					dragMode = 0;
				} else {
					dragMode = 1;
					// Near a corner two of these tests are true, so both axes resize at once.
					if (touchX < left_t + 15) {
						horizontalDirection = -1;
						showLeftArrow = true;
					}
					if (touchX > right - 15) {
						horizontalDirection = 1;
						showRightArrow = true;
					}
					if (touchY < top_t + 15) {
						verticalDirection = -1;
						showTopArrow = true;
					}
					if (touchY > bottom - 15) {
						verticalDirection = 1;
						showBottomArrow = true;
					}
				}
			} else {
				dragMode = -1;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			switch (dragMode) {
			case 0:
				float dX = event.getX() - touchX;
				float dY = event.getY() - touchY;
				// Each axis moves only if the whole frame stays inside the view; otherwise that
				// axis stays where it is.
				if ((left + dX >= 0) && (left + width + dX <= getWidth())) {
					left = left + dX;
				}
				if ((top + dY >= 0) && (top + height + dY <= getHeight())) {
					top = top + dY;
				}
				touchX = event.getX();
				touchY = event.getY();
				break;

			case 1:
				// While the finger is outside the view, that axis gets a zero delta and its touch
				// point is not updated.
				if ((event.getX() < 0) || (event.getX() > getWidth())) {
					dX = 0.0F;
				} else {
					dX = event.getX() - touchX;
					touchX = event.getX();
				}
				if ((event.getY() < 0) || (event.getY() > getHeight())) {
					dY = 0.0F;
				} else {
					dY = event.getY() - touchY;
					touchY = event.getY();
				}
				// Dragging the left edge moves left and changes width by the opposite amount, so
				// dX = 10 gives left + 10 and width - 10 and the right edge stays put.
				if (horizontalDirection < 0) {
					left = left + dX;
					width = width + dX * horizontalDirection;
				} else if (horizontalDirection > 0) {
					width = width + dX * horizontalDirection;
				}
				// Width never goes below 30. When the left edge is dragged, left is pinned to the
				// right edge measured at the start of this event.
				if (width < 30) {
					if (horizontalDirection < 0) {
						left = right - 30;
					}
					width = 30;
				}
				if (verticalDirection < 0) {
					top = top + dY;
					height = height + dY * verticalDirection;
				} else if (verticalDirection > 0) {
					height = height + dY * verticalDirection;
				}
				if (height < 30) {
					if (verticalDirection < 0) {
						top = bottom - 30;
					}
					height = 30;
				}
				// Only resizing changes the frame size, so only this mode rebuilds the matrices.
				updateMainMatrix();
				updateSmallMatrix();
				break;
			}
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger or cancelling the gesture clears the drag mode, the directions,
			// the highlight and all arrows.
			dragMode = -1;
			horizontalDirection = 0;
			verticalDirection = 0;
			highlighted = false;
			showTopArrow = false;
			showLeftArrow = false;
			showBottomArrow = false;
			showRightArrow = false;
			invalidate();
		}
		// Returning true for every event keeps the later move and up events coming to this view.
		return true;
	}
}
