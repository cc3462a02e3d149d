package com.nd.android.launcher.multitouch;

import android.view.MotionEvent;

/**
 * Turns touch events into drag and pinch gestures on an object of a TouchObjectCallback. Mode 0
 * is idle, 1 drags one pointer and 2 pinches two. The object's transform is read when a gesture
 * (re)starts and the new position and scale are handed back on each later move; the scale is the
 * current pinch span over the span at the start.
 */
public class MultiTouchController
{
	private static final int MODE_NOTHING = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_PINCH = 2;

	/** Moves within this time after a gesture change only re-anchor, so the pointers settle. */
	private static final long SETTLE_TIME = 20L;

	/** A pinch centre or span that jumps further than this between events restarts the anchor. */
	private static final float MAX_JUMP = 30.0F;

	/** Spans below this are treated as this, so a near-zero start does not explode the scale. */
	private static final float MIN_SPAN = 30.0F;

	private static final int MAX_POINTERS = 10;

	private final TouchObjectCallback callback;
	private final boolean handleSingleTouch;

	private PointerTracker current = new PointerTracker();
	private PointerTracker previous = new PointerTracker();
	private final TransformState transform = new TransformState();

	private final float[] xs = new float[MAX_POINTERS];
	private final float[] ys = new float[MAX_POINTERS];
	private final float[] pressures = new float[MAX_POINTERS];
	private final int[] ids = new int[MAX_POINTERS];

	private Object selected;
	private int mode = MODE_NOTHING;
	private long settleEndTime;

	private float startX;
	private float startY;
	private float startScaleOverSpan;

	public MultiTouchController(TouchObjectCallback callback, boolean handleSingleTouch)
	{
		this.callback = callback;
		this.handleSingleTouch = handleSingleTouch;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
		if (mode == MODE_NOTHING)
			selected = null;
	}

	/**
	 * Returns false, leaving the event to the caller, for single-pointer events while idle unless
	 * single touches are handled; otherwise the event is consumed.
	 */
	public boolean handleTouchEvent(MotionEvent event)
	{
		int pointerCount = Math.min(event.getPointerCount(), MAX_POINTERS);
		if (mode == MODE_NOTHING && !handleSingleTouch && pointerCount == 1)
			return false;

		int action = event.getActionMasked();
		for (int i = 0; i < pointerCount; i++)
		{
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
			pressures[i] = event.getPressure(i);
			ids[i] = event.getPointerId(i);
		}
		boolean down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_POINTER_UP
				&& action != MotionEvent.ACTION_CANCEL;

		PointerTracker tmp = previous;
		previous = current;
		current = tmp;
		current.setPointers(pointerCount, xs, ys, pressures, ids, action, down, event.getEventTime());
		step();
		return true;
	}

	private void step()
	{
		PointerTracker pt = current;
		switch (mode)
		{
			case MODE_NOTHING:
				if (pt.isDown())
				{
					selected = callback.pickObject(pt);
					if (selected != null)
					{
						mode = MODE_DRAG;
						callback.selectObject(selected, pt);
						anchor();
						settleEndTime = pt.getEventTime();
					}
				}
				break;
			case MODE_DRAG:
				if (!pt.isDown())
				{
					release();
				} else if (pt.isMultiTouch())
				{
					mode = MODE_PINCH;
					anchor();
					settleEndTime = pt.getEventTime() + SETTLE_TIME;
				} else if (pt.getEventTime() < settleEndTime)
				{
					anchor();
				} else
				{
					perform();
				}
				break;
			case MODE_PINCH:
				if (!pt.isMultiTouch() || !pt.isDown())
				{
					if (!pt.isDown())
					{
						release();
					} else
					{
						mode = MODE_DRAG;
						anchor();
						settleEndTime = pt.getEventTime() + SETTLE_TIME;
					}
				} else if (Math.abs(pt.getX() - previous.getX()) > MAX_JUMP
						|| Math.abs(pt.getY() - previous.getY()) > MAX_JUMP
						|| Math.abs(pt.getScale() - previous.getScale()) * 0.5F > MAX_JUMP)
				{
					anchor();
					settleEndTime = pt.getEventTime() + SETTLE_TIME;
				} else if (pt.getEventTime() < settleEndTime)
				{
					anchor();
				} else
				{
					perform();
				}
				break;
		}
	}

	private void release()
	{
		mode = MODE_NOTHING;
		selected = null;
		callback.selectObject(null, current);
	}

	private float span()
	{
		return Math.max(MIN_SPAN, current.getScale());
	}

	/**
	 * Takes the object's transform as the start of the gesture.
	 */
	private void anchor()
	{
		if (selected == null)
			return;
		callback.applyTransform(selected, transform);
		float scale = transform.getScaleX();
		startX = (current.getX() - transform.x) / scale;
		startY = (current.getY() - transform.y) / scale;
		startScaleOverSpan = scale / span();
	}

	private void perform()
	{
		if (selected == null)
			return;
		float scale = transform.getScaleX();
		float newX = current.getX() - startX * scale;
		float newY = current.getY() - startY * scale;
		float newScale = current.isMultiTouch() ? startScaleOverSpan * span() : scale;
		transform.setTransform(newX, newY, true, newScale, false, newScale, newScale, false, 0.0F);
		callback.handleTouch(selected, transform, current);
	}
}
