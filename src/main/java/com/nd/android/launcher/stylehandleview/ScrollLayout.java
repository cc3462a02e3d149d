/*
 * Pages through its children one full screen at a time, side by side when the orientation
 * attribute is 1 and stacked vertically otherwise, with each child measured to the layout's own
 * exact size. During a gesture, onInterceptTouchEvent and onTouchEvent share the touch state and
 * the last touch position. A drag scrolls the content directly, and on release the fling velocity
 * or the nearest page picks the target. scrollToScreen then starts a Scroller animation that
 * computeScroll advances frame by frame. When the context is a ReadmeActivity, each page change
 * posts a message to its handler, and a fast fling past the last page calls the listener.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.ReadmeActivity;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.manage.advancedoptions.DesktopLayoutSwitcher;
import com.nd.android.styleable.StyleableAttrs;

public class ScrollLayout extends LinearLayout {
	/**
	 * Starting page, read from attribute index 0 with a default of 1; currentScreen starts from
	 * it.
	 */
	private int defaultScreen = 0;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * The value 1 means horizontal paging; any other value from attribute index 1 gives vertical
	 * paging.
	 */
	private int orientation = ORIENTATION_HORIZENTAL;
	private final static int ORIENTATION_HORIZENTAL = 1;
	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Switches to SCROLLING once a drag passes the touch slop or a down lands during a running
	 * animation, and returns to REST on up or cancel.
	 */
	private int touchState = TOUCH_STATE_REST;
	private int currentScreen;
	private float lastMotionX;
	private float lastMotionY;
	private boolean loopEnabled = false;
	private ListHandler listener;
	private Context context;
	private int touchSlop;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The attributes are read by index: 0 for the default screen, 1 for the orientation and 2
		// for loopEnabled.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.cellAttrs, 0,
				0);
		defaultScreen = a.getInt(0, 1);
		orientation = a.getInt(1, 1);
		loopEnabled = a.getBoolean(2, false);
		a.recycle();
		scroller = new Scroller(context);
		currentScreen = defaultScreen;
		// The finger must move more than this many pixels before a gesture is claimed from the
		// children.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	private void notifyListener(){
		// The listener is only stored by setListener under this same context check.
		if(context instanceof ReadmeActivity){
			listener.onScrollPastLast();
		}
	}

	public void snapToDestination() {
		int destScreen = currentScreen;
		if (orientation == ORIENTATION_HORIZENTAL) {
			final int screenWidth = getWidth();
			// Rounds to the nearest page: with width 480, scrollX 719 gives (719+240)/480 = 1,
			// while 720 gives 960/480 = 2.
			destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		} else {
			final int screenHeight = getHeight();
			destScreen = (getScrollY() + screenHeight / 2) / screenHeight;
		}

		scrollToScreen(destScreen);
	}

	public void scrollToScreen(int whichScreen) {
		// Clamps to a valid index: with 3 children, 5 becomes 2 and -1 becomes 0; with no children
		// the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		
		// The message code is the page index plus one, so the first page sends 1.
		if(context instanceof ReadmeActivity){
			((ReadmeActivity)context).handler.sendEmptyMessage(whichScreen+1);
		}
		
		if (orientation == 1) {
			// The animation starts only when the content is not already at the target offset. The
			// duration is twice the distance in milliseconds, so 480 px takes 960 ms.
			if (getScrollX() != (whichScreen * getWidth())) {
				final int delta = whichScreen * getWidth() - getScrollX();
				scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
				currentScreen = whichScreen;
				invalidate();
			}
		} else {
			if (getScrollY() != (whichScreen * getHeight())) {
				final int delta = whichScreen * getHeight() - getScrollY();
				scroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta) * 2);
				currentScreen = whichScreen;
				invalidate();
			}
		}
	}

	public void setListener(ListHandler listener) {
		if(context instanceof ReadmeActivity){
			this.listener = listener;
		}
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs; each frame applies the current offset and posts
		// another invalidate to reach the next frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// While the desktop layout switcher is attached, every event is taken from the children.
		DesktopLayoutSwitcher switcher = DesktopLayoutSwitcher.getInstance((Launcher)PandaResources.getContext());
		if(switcher.isLayoutAttached()) {
			return true;
		}
		
		final int action = ev.getAction();
		// Once scrolling has begun, later moves are claimed without checking the slop again.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = x;
			lastMotionY = y;
			// A down during an unfinished animation is claimed at once, so the finger catches the
			// moving page.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			int xDiff, yDiff;
			if (orientation == ORIENTATION_HORIZENTAL) {
				xDiff = (int) Math.abs(lastMotionX - x);
				// For example, with a slop of 16 px, a 20 px horizontal move turns the gesture
				// into a scroll.
				if (xDiff > touchSlop) {
					touchState = TOUCH_STATE_SCROLLING;
				}
			} else {
				yDiff = (int) Math.abs(lastMotionY - y);
				if (yDiff > touchSlop) {
					touchState = TOUCH_STATE_SCROLLING;
				}

			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}

		// Returning true sends the rest of the gesture to onTouchEvent.
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Each visible child is placed right after the previous one, so equal-width pages sit at
		// i*width. GONE children take no room.
		if (changed) {
			int childLeft = 0;
			int childCount = getChildCount();
			if (orientation == ORIENTATION_HORIZENTAL) {
				for (int i = 0; i < childCount; i++) {
					final View childView = getChildAt(i);
					if (childView.getVisibility() != View.GONE) {
						final int childWidth = childView.getMeasuredWidth();
						childView.layout(childLeft, 0, childLeft + childWidth, childView
								.getMeasuredHeight());
						childLeft += childWidth;
					}
				}
			} else {
				for (int i = 0; i < childCount; i++) {
					final View childView = getChildAt(i);
					if (childView.getVisibility() != View.GONE) {
						final int childHieght = childView.getMeasuredHeight();
						childView.layout(0, childLeft, childView.getMeasuredWidth(), childLeft + childHieght);
						childLeft += childHieght;
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Both specs must be EXACTLY, because every child is measured with the same specs to fill
		// one page.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScorllLayout only can run at EXACTLY mode!");
		}

		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScorllLayout only can run at EXACTLY mode!");
		}

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		if (orientation == ORIENTATION_HORIZENTAL) {
			// Reapplies the offset of the current page after a size change; page 2 at width 480
			// becomes scrollX 960.
			scrollTo(currentScreen * width, 0);
		} else {
			scrollTo(0, currentScreen * height);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is obtained lazily for each gesture and recycled on ACTION_UP.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		int deltaX, deltaY;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Stopping a running animation keeps the page under the finger.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			lastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (orientation == ORIENTATION_HORIZENTAL) {
				// Moving the finger left gives a positive delta, which scrolls toward later pages.
				// Updating the last position makes each step incremental.
				deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				scrollBy(deltaX, 0);
			} else {
				deltaY = (int) (lastMotionY - y);
				lastMotionY = y;
				scrollBy(0, deltaY);
			}
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			// The units are pixels per second, which are compared against SNAP_VELOCITY (600).
			velocityTracker.computeCurrentVelocity(1000);
			if (orientation == ORIENTATION_HORIZENTAL) {
				int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity means a rightward fling, which goes to the previous page
				// when one exists.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
					scrollToScreen(currentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
					scrollToScreen(currentScreen + 1);
				}
				else if(velocityX < -SNAP_VELOCITY && currentScreen == getChildCount() - 1 && context instanceof ReadmeActivity){
						// flinging past the last screen of the readme hands over to the listener
						if((currentScreen == getChildCount() - 1)) {
							notifyListener();
							break;
						}
				}
				else {
					// A slow release settles on whichever page covers more than half the view.
					snapToDestination();
				}
			} else {
				int velocityY = (int) velocityTracker.getYVelocity();
				if (velocityY > SNAP_VELOCITY && currentScreen > 0) {
					scrollToScreen(currentScreen - 1);
				} else if (velocityY < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
					scrollToScreen(currentScreen + 1);
				} else {
					snapToDestination();
				}
			}

			// Releasing the tracker makes the next gesture obtain a fresh one.
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}

			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}

		// Every event is consumed, so this view keeps the whole gesture.
		return true;
	}

	private static final int SNAP_VELOCITY = 600;
}
