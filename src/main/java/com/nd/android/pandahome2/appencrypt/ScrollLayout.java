/*
 * Horizontal pager that lays its children side by side, each the layout's full size, and shows one
 * at a time by scrolling. While the finger drags, the content follows it. On release, the fling
 * velocity or the nearest position picks the target screen, and snapToScreen animates there
 * through a Scroller that computeScroll steps frame by frame. Each snap that actually moves
 * notifies the listener, which forwards the new index to the Handler given to setHandler. Both
 * measure specs must be EXACTLY, or onMeasure throws.
 */
package com.nd.android.pandahome2.appencrypt;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLayout extends LinearLayout{
    private static final String TAG = "ScrollLayout";
	private Scroller scroller;
    /**
     * Index of the screen shown or being snapped to. onMeasure scrolls to currentScreen * width,
     * so the index holds across re-layouts.
     */
    private int currentScreen;
    private int defaultScreen = 0;
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * REST or SCROLLING. onInterceptTouchEvent uses it to decide whether the touch stream belongs
     * to this layout rather than to a child.
     */
    private int touchState = 0;
    
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Fling threshold in pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent.
     */
    private static final int SNAP_VELOCITY = 600;
    private VelocityTracker velocityTracker;
    
    Handler handler;
    private Context context;
    
    public ScrollLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            scroller = new Scroller(context);
            this.context = context;

            currentScreen = defaultScreen;
            touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }
    
    public void snapToNearestScreen() {
        final int screenWidth = getWidth();
        // Adding half a width rounds to the nearest screen. With width 480 and scrollX 700,
        // (700+240)/480 is 1 by integer division; at scrollX 730 it gives 2. A zero width before
        // layout would divide by zero.
        int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(whichScreen);
    }
    
    public void snapToScreen(int whichScreen) {
        // Clamped to 0..childCount-1. With no children the result is 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // When the target is already in place, there is no animation and no listener call.
        if (getScrollX() != (whichScreen * getWidth())) {
            
            final int delta = whichScreen * getWidth() - getScrollX();
            scroller.startScroll(getScrollX(), 0, 
                delta, 0, Math.abs(delta) * 2);
            currentScreen = whichScreen;
            
            if(screenChangeListener != null){
            	screenChangeListener.onScreenChanged(currentScreen);
            }
            
            invalidate();
        }
    }
    
    /**
     * Default listener. Field initializers run before the constructor body, so it is set on every
     * instance.
     */
    private OnScreenChangeListener screenChangeListener = new ScrollLayoutListener(this);
    
    public void setHandler(Handler handler){
    	this.handler = handler; 
    }

    @Override
    public void computeScroll() {
            // computeScrollOffset is true while the animation runs. postInvalidate schedules
            // another frame, which calls this again until the animation finishes.
            if(scroller.computeScrollOffset()) {
                    scrollTo(scroller.getCurrX(), scroller.getCurrY());
                    postInvalidate();
            }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
            Log.d(TAG, "onInterceptTouchEvent-slop:" + touchSlop);
            
            final int action = ev.getAction();
            // Once a drag has started, further moves are intercepted without checking the distance
            // again.
            if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
                    return true;
            }
            
            final float x = ev.getX();
            final float y = ev.getY();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    // A touch down during an unfinished snap is claimed at once, so the user can
                    // catch the moving page.
                    touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                    break;
            
            case MotionEvent.ACTION_MOVE:
                    final int diffX = (int) Math.abs(downX - x);
                    // Only horizontal travel beyond the system touch slop starts a drag; vertical
                    // movement alone never does.
                    if (diffX > touchSlop) {
                            touchState = TOUCH_STATE_SCROLLING;
                    }
                    break;
                    
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                    touchState = TOUCH_STATE_REST;
                    break;
            }
            
            // Returning true takes the rest of the gesture from the child and sends it to
            // onTouchEvent.
            return touchState != TOUCH_STATE_REST;
    }

    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
            Log.d(TAG, "onLayout");
            
            // Children are placed left to right from x 0; GONE children take no space. For
            // example, two 480-wide children sit at 0 and 480.
            int childLeft = 0;
            final int childCount = getChildCount();
            
            for (int i=0; i<childCount; i++) {
                    final View childView = getChildAt(i);
                    if (childView.getVisibility() != View.GONE) {
                            final int childWidth = childView.getMeasuredWidth();
                            childView.layout(childLeft, 0, 
                                    childLeft+childWidth, childView.getMeasuredHeight());
                            childLeft += childWidth;
                    }
            }
    }

    /*
     * Measures the container; both dimensions must be EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            Log.d(TAG, "onMeasure");
            
            // super measures first. Each child is then measured again with the layout's own specs,
            // so every child is exactly as large as the layout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode != MeasureSpec.EXACTLY) {
                    throw new IllegalStateException("ScrollLayout only can mCurScreen run at EXACTLY mode!");
            }
            
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.EXACTLY) {
                    throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
            }
            
            // The children are given the same width and height as the scrollLayout
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                   getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            }
            // Keeps the shown screen aligned after a size change. On screen 1, a width change from
            // 480 to 800 moves scrollX from 480 to 800.
            scrollTo(currentScreen * width, 0);       
    }
    
    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
        // The tracker is created on the first event of a gesture and recycled on ACTION_UP.
        if (velocityTracker== null) {
        	velocityTracker= VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    	
        final int action = event.getAction();
        final float x = event.getX();
        event.getY();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "event down!");
                    // A touch stops a running snap where it is, so the drag continues from the
                    // current offset.
                    if(!scroller.isFinished()){
                    	scroller.abortAnimation();
                    }
                    downX = x;
                    
                    break;
                    
            case MotionEvent.ACTION_MOVE:
            		// Scrolls by the finger's movement since the last event. Moving the finger
            		// left makes x smaller, which gives a positive delta and reveals content to
            		// the right.
            		int deltaX = (int) (downX - x);
                    downX = x;
                    scrollBy(deltaX, 0);
                    break;
                    
            // On cancel the state resets without a snap, so the content stays at its current
            // offset.
            case MotionEvent.ACTION_CANCEL:
            	touchState = TOUCH_STATE_REST;
            	break;
                    
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "event : up");
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                
                Log.d(TAG, "velocityX:"+velocityX);
                
                // A positive velocity means the finger moved right, toward the previous screen;
                // +800 px/s on screen 2 snaps to screen 1. Speeds within 600 either way, or a
                // fling past either end, snap to the nearest screen.
                if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                    // Fling hard enough to move left
                        Log.d(TAG, "snap left");
                        snapToScreen(currentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY
                                && currentScreen < getChildCount() - 1) {
                        Log.d(TAG, "snap right");
                        snapToScreen(currentScreen + 1);
                } else {
                    snapToNearestScreen();
                }
                
                // recycle returns the tracker to its pool. Nulling the field makes the next
                // gesture obtain a fresh one.
                if (this.velocityTracker != null) {
                	this.velocityTracker.recycle();
                	this.velocityTracker = null;
                }
                
                touchState = TOUCH_STATE_REST;
                break;
        } 
        
        // Always consumes the event, so every event of the gesture keeps arriving here.
        return true;
    }
}
