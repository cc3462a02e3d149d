package com.nd.android.launcher;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * SCROLL mode eases between two points. FLING mode decelerates at a constant rate and clamps to
 * min/max. With xScale 0 and yScale 1, a fling moves only along Y.
 */
public class FlingScroller {

	private int startX;
	private int startY;
	private int finalX;
	private int finalY;

	private int minX;
	private int maxX;
	private int minY;
	private int maxY;

	private int currX;
	private int currY;
	private long startTime;
	private int duration;
	private float xScale = 0.0f;
	private float yScale = 1.0f;
	private float durationReciprocal;
	private float deltaX;
	private float deltaY;
	private boolean finished = true;
	private Interpolator interpolator;
	private final float deceleration;
	private int mode;

	private static final int SCROLL_MODE = 0;
	private static final int FLING_MODE = 1;

	private float startVelocity;

	private float viscousScale;
	private float viscousNormalize;

	/**
	 * Create a Scroller with the specified interpolator. If the interpolator is
	 * null, the default (viscous) interpolator will be used.
	 */
	public FlingScroller(Context context, Interpolator interpolator) {
		this.interpolator = interpolator;
		// density * 160 gives pixels per inch; density 1.5 gives 240 ppi. Deceleration is ppi
		// times g in inches/s² times the scroll friction.
		float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
		deceleration = ppi // pixels per inch
				* 386.0878f // g in inches per second squared
				* ViewConfiguration.getScrollFriction();
	}

	/**
	 * Below 1 (after scaling) the curve is x - (1 - e^-x); above 1 it approaches 1 exponentially.
	 * 0.36787945 (1/e) is the value at x=1, so the pieces join.
	 */
	private float viscousFluid(float x) {
		x *= viscousScale;
		if (x < 1.0f) {
			x -= (1.0f - (float) Math.exp(-x));
		} else {
			float start = 0.36787945f;
			x = 1.0f - (float) Math.exp(1.0f - x);
			x = start + x * (1.0f - start);
		}
		x *= viscousNormalize;
		return x;
	}

	/**
	 * Start scrolling based on a scroll gesture.
	 * 
	 * @param startX
	 *            Starting point of the scroll (X)
	 * @param startY
	 *            Starting point of the scroll (Y)
	 * @param dx
	 *            Horizontal distance to travel (X)
	 * @param dy
	 *            Vertical distance to travel (Y)
	 */
	 public void startScroll(int startX, int startY, int dx,
	 int dy, int duration) {
		 mode = SCROLL_MODE;
		 finished = false;
		 this.duration = duration;
		 startTime = AnimationUtils.currentAnimationTimeMillis();
		 this.startX = startX;
		 this.startY = startY;
		 this.finalX = startX + dx;
		 this.finalY = startY + dy;
		 deltaX = dx;
		 deltaY = dy;
		 // A duration of 0 gives an infinite reciprocal, but computeScrollOffset then goes
		 // straight to the final position.
		 durationReciprocal = 1.0f / this.duration;
		 viscousScale = 8.0f;
		 // Normalize must be 1 during the next call so viscousFluid(1) returns the raw value. Its
		 // reciprocal then makes the curve end exactly at 1.
		 viscousNormalize = 1.0f;
		 viscousNormalize = 1.0f / viscousFluid(1.0f);
	 }

	/**
	 * Set the interpolator
	 * 
	 * @param interpolator
	 *            null will restore to default Viscous interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/**
	 * 
	 * Returns whether the scroller has finished scrolling.
	 * 
	 * @return True if the scroller has finished scrolling, false otherwise.
	 */
	public final boolean isFinished() {
		return finished;
	}

	/**
	 * 
	 * Returns the current X offset in the scroll.
	 * 
	 * @return The new X offset as an absolute distance from the origin.
	 */
	public final int getCurrX() {
		return currX;
	}

	/**
	 * 
	 * Returns the current Y offset in the scroll.
	 * 
	 * @return The new Y offset as an absolute distance from the origin.
	 */
	public final int getCurrY() {
		return currY;
	}
	

	/**
	 * 
	 * Call this when you want to know the new location. If it returns true, the
	 * animation is not yet finished.
	 */
	public boolean computeScrollOffset() {
		if (finished) {
			return false;
		}

		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

		// Past the duration the position snaps to final. That call still returns true, and later
		// calls return false.
		if (timePassed < duration) {
			switch (mode) {
			case SCROLL_MODE:
				float sc = timePassed * durationReciprocal;

				if (interpolator == null)
					sc = viscousFluid(sc);
				else
					sc = interpolator.getInterpolation(sc);

				// Rounded, not truncated: sc 0.5 with deltaX 101 gives 51.
				currX = startX + Math.round(sc * deltaX);
				currY = startY + Math.round(sc * deltaY);

				if (currX == finalX && currY == finalY) {
					finished = true;
				}

				break;
			case FLING_MODE:
				final float t = timePassed / 1000.0f;

				
				// distance = v·t - d·t²/2. With v 1000 px/s, d 2000 px/s² and t 0.5 s, that is 250
				// px.
				float distance = (startVelocity * t) - (t * (deceleration * t))
						/ 2.0f;

				currX = startX + Math.round(xScale * distance);
				
				// Clamped to [minX, maxX], as is Y below.
				currX = Math.min(currX, maxX);
				currX = Math.max(currX, minX);

				currY = startY + Math.round(distance * yScale);
				currY = Math.min(currY, maxY);
				currY = Math.max(currY, minY);

				if (currX == finalX && currY == finalY) {
					finished = true;
				}

				break;
			}
		} else {
			currX = finalX;
			currY = finalY;
			finished = true;
		}

		return true;
	}

	/**
	 * Jumps straight to the final position.
	 */
	public void abortAnimation() {
		currX = finalX;
		currY = finalY;
		finished = true;
	}
	
}
