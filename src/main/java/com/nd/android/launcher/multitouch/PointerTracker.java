/*
 * Holds a snapshot of up to ten touch pointers and derives gesture values from the first two:
 * their midpoint, average pressure, axis distances, squared span, span length and angle.
 * setPointers must be called for each event before any getter; it copies the arrays, computes
 * midpoint and deltas eagerly, and clears the flags so span, scale and angle are each computed
 * lazily once per event. With fewer than two pointers the first pointer's position is reported and
 * every derived distance and angle is zero.
 */
package com.nd.android.launcher.multitouch;

public class PointerTracker
{
	private int pointerCount;
	private float[] xs = new float[10];
	private float[] ys = new float[10];

	private float[] pressures = new float[10];

	private int[] ids = new int[10];
	private int pointerId;
	private boolean multiTouch;
	private boolean isDown;
	long eventTime;
	private float centerX;
	private float centerY;
	private float centerPressure;
	private float deltaX;
	private float deltaY;
	private float spanSquared;
	private float scale;
	private float angle;
	private boolean spanComputed;
	private boolean scaleComputed;
	private boolean angleComputed;

	// integer square root, bit by bit
	private int isqrt(int val)
	{
		int temp;
		int g = 0;
		int b = 32768;
		int bshft = 15;
		do
		{
			if (val >= (temp = (g << 1) + b << bshft--))
			{
				g += b;
				val -= temp;
			}
		} while ((b >>= 1) > 0);

		return g;
	}

	/**
	 * pointerCount must not exceed ten, the size of the internal arrays.
	 */
	final void setPointers(int pointerCount, float[] xs, float[] ys,
			float[] pressures, int[] ids, int pointerId, boolean isDown,
			long eventTime)
	{
		this.eventTime = eventTime;
		this.pointerId = pointerId;
		this.pointerCount = pointerCount;
		for (int i = 0; i < pointerCount; i++)
		{
			this.xs[i] = xs[i];

			this.ys[i] = ys[i];
			this.pressures[i] = pressures[i];
			this.ids[i] = ids[i];
		}
		this.isDown = isDown;
		this.multiTouch = (pointerCount >= 2);

		if (this.multiTouch)
		{
			this.centerX = (this.xs[0] + this.xs[1]) * 0.5F;
			this.centerY = (this.ys[0] + this.ys[1]) * 0.5F;

			this.centerPressure = ((pressures[0] + pressures[1]) * 0.5F);
			this.deltaX = Math.abs(this.xs[1] - this.xs[0]);
			this.deltaY = Math.abs(this.ys[1] - this.ys[0]);
		} else
		{
			this.centerX = xs[0];
			this.centerY = ys[0];
			this.centerPressure = pressures[0];
			this.deltaX = (this.deltaY = 0.0F);
		}

		// Resetting the flags makes getSpanSquared, getScale and getAngle recompute for the new
		// pointers instead of returning the previous event's values.
		this.spanComputed = (this.scaleComputed = this.angleComputed = false);
	}

	public boolean isMultiTouch()
	{
		return this.multiTouch;
	}

	public float getDeltaX()
	{
		return this.multiTouch ? this.deltaX : 0.0F;
	}

	public float getDeltaY()
	{
		return this.multiTouch ? this.deltaY : 0.0F;
	}

	public float getSpanSquared()
	{
		if (!this.spanComputed)
		{
			this.spanSquared = (this.multiTouch ? this.deltaX * this.deltaX
					+ this.deltaY * this.deltaY : 0.0F);

			this.spanComputed = true;
		}
		return this.spanSquared;
	}

	public float getScale()
	{
		if (!this.scaleComputed)
		{
			if (!this.multiTouch)
			{
				this.scale = 0.0F;
			} else
			{
				float spanSq = getSpanSquared();
				// Scaling by 256 before the integer root and dividing by 16 after keeps a
				// sixteenth of precision: deltas 3 and 4 give 25, then 6400, root 80, scale 5.0.
				// The clamps below keep the truncated result from falling under either axis
				// distance.
				this.scale = (spanSq == 0.0F ? 0.0F : isqrt((int) (spanSq * 256.0F)) / 16.0F);

				if (this.scale < this.deltaX)
					this.scale = this.deltaX;
				if (this.scale < this.deltaY)
					this.scale = this.deltaY;
			}
			this.scaleComputed = true;
		}
		return this.scale;
	}

	public float getAngle()
	{
		if (!this.angleComputed)
		{
			if (!this.multiTouch)
			{
				this.angle = 0.0F;
			} else
			{
				this.angle = (float) Math.atan2(this.ys[1] - this.ys[0],
						this.xs[1] - this.xs[0]);
			}
			this.angleComputed = true;
		}
		return this.angle;
	}

	public float getX()
	{
		return this.centerX;
	}

	public float getY()
	{
		return this.centerY;
	}

	public boolean isDown()
	{
		return this.isDown;
	}

	public long getEventTime()
	{
		return this.eventTime;
	}
}
