/*
 * A container with one handle child and one content child that slides the handle between an open
 * position at minOffset and a closed position at the far edge plus topOffset, drawing the content
 * after the handle. Clicks on the handle go through SlidingDrawerClickListener to toggle, which
 * asks the launcher to open or starts a close slide via beginMove. beginMove sets position,
 * velocity and acceleration, then SlidingDrawerHandler delivers a message about every 16 ms that
 * calls onAnimationFrame, which integrates the motion and moves the handle until it passes either
 * end. finishOpening and finishClosing then snap the handle, flip opened, notify listeners and
 * play the theme sound.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.styleable.StyleableAttrs;

public class SlidingDrawer extends ViewGroup {
	
	/**
	 * Message code for frame ticks; SlidingDrawerHandler matches it by its literal value 1000, so
	 * the two must change together.
	 */
	private static final int MSG_ANIMATE = 1000;
	/**
	 * Each frame is scheduled this far after the previous scheduled slot, giving about 62 frames a
	 * second.
	 */
	private static final int ANIMATION_FRAME_DURATION = 16; // MSG_ANIMATE should be spaced by at least this in msec

	/**
	 * Density-independent values; the constructor scales each one into a *Px field, for example
	 * MAXIMUM_ACCELERATION becomes accelerationPx and MAXIMUM_MAJOR_VELOCITY becomes
	 * flingVelocityPx.
	 */
	private static final int TAP_THRESHOLD = 6;
	private static final float MAXIMUM_TAP_VELOCITY = 100.0f;
	private static final float MAXIMUM_MINOR_VELOCITY = 150.0f;
	private static final float MAXIMUM_MAJOR_VELOCITY = 200.0f;
	private static final float MAXIMUM_ACCELERATION = 2000.0f;
	private static final int VELOCITY_UNITS = 1000;

	/**
	 * Extra distance past the view's far edge for the closed handle coordinate; a positive value
	 * pushes the closed handle partly out of the view.
	 */
	private int topOffset;
	/**
	 * Handle coordinate of the fully open position and the lower clamp in moveHandleTo; the
	 * content is laid out starting at minOffset plus the handle size.
	 */
	private int minOffset;
	private View handleView;
	private View contentView;

	/**
	 * True slides the handle along y with the content below it; false slides along x with the
	 * content to its right.
	 */
	private boolean vertical;	
	/**
	 * Settled state, changed only by finishOpening and finishClosing, so it keeps its old value
	 * while a slide is running.
	 */
	private boolean opened;
	/**
	 * True from startDragging until endDragging; onLayout returns early meanwhile so a layout pass
	 * cannot snap the handle back.
	 */
	private boolean tracking;		
	private VelocityTracker velocityTracker;
	/**
	 * True while frame messages should keep moving the handle; onAnimationFrame clears it once
	 * either end is passed.
	 */
	private boolean animating;
	private long lastFrameTime;
	/**
	 * Scheduled time of the next frame message; it advances by a fixed 16 ms so frame slots do not
	 * drift when a message is handled late.
	 */
	private long nextFrameTime;
	private boolean animateOpen;
	/**
	 * Package-visible so SlidingDrawerClickListener can choose between toggling and plain opening.
	 */
	boolean animateClose;
	/**
	 * Motion state in pixels per second squared, pixels per second and pixels; the position grows
	 * toward the closed edge.
	 */
	private float acceleration;
	private float velocity;
	private float position;
	private final int handleId;
	private final int contentId;

	/**
	 * Scratch rectangles reused by every moveHandleTo call to build the dirty region without
	 * allocating per frame.
	 */
	private final Rect handleHitRect = new Rect();
	private final Rect unionRect = new Rect();

	private final int marginPx;
	private final int slopPx;
	private final int midPx;
	private final int accelerationPx;
	private final int maxVelocityPx;
	/**
	 * A speed above this sends the handle toward the closed edge in animateSettle whatever its
	 * position.
	 */
	private final int flingVelocityPx;
	
	/**
	 * Cached from the handle's laid-out size in onLayout; zero before the first layout, and read
	 * by moveHandleTo and animateSettle for the closed limit.
	 */
	private int handleHeight;
	private int handleWidth;

	/**
	 * Each listener is checked for null before use: open listeners run in finishOpening, close
	 * listeners in finishClosing, and callbacks in animateToggle and endDragging.
	 */
	private DrawerOpenListener onOpenListener;
	private DrawerCloseListener onCloseListener;
	/**
	 * While true, SlidingDrawerClickListener ignores clicks on the handle.
	 */
	boolean suppressClick;
	private DrawerOpenListener onOpenedListener;
	private DrawerCloseListener onClosedListener;
	private DrawerAnimationListener callbacks;
	private Launcher launcher;
	/**
	 * Delivers the frame messages on the thread that created this view and calls back into
	 * onAnimationFrame.
	 */
	private final Handler handler = new SlidingDrawerHandler(this);
	
	public SlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
		// The context must be the Launcher activity; any other context fails here with a
		// ClassCastException.
		launcher = (Launcher) context;
		
		// Attribute indices into StyleableAttrs.dialogAttrs
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.dialogAttrs, defStyle, 0);

		// Indices as read here: 0 handle id, 1 content id, 2 orientation, 3 topOffset, 4
		// minOffset, 5 animateOpen, 6 animateClose; orientation 1, also the default, means
		// vertical and any other value horizontal.
		int orientation = a.getInt(2, 1);
		vertical = orientation == 1;
		topOffset = (int)a.getDimension(3, 0.0f);
		minOffset = (int)a.getDimension(4, 0.0f);
		animateOpen = a.getBoolean(5, true);
		animateClose = a.getBoolean(6, true);

		int handleId = a.getResourceId(0, 0);
		// Both child ids are mandatory, so construction fails before inflation finishes if either
		// is missing.
		if (handleId == 0) {
			throw new IllegalArgumentException("The handle attribute is required and must refer "
					+ "to a valid child.");
		}
		
		int contentId = a.getResourceId(1, 0);
		if (contentId == 0) {
			throw new IllegalArgumentException("The handle attribute is required and must refer "
					+ "to a valid child.");
		}
		
		this.handleId = handleId;
		this.contentId = contentId;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		final float density = metrics.density;
		
		// Each value is rounded to the nearest pixel: at density 1.5, MAXIMUM_ACCELERATION gives
		// (int)(2000 * 1.5 + 0.5) = 3000 and MAXIMUM_MAJOR_VELOCITY gives 300.
		marginPx = (int)(TAP_THRESHOLD * density + 0.5f);
		slopPx = (int)(MAXIMUM_TAP_VELOCITY * density + 0.5f);
		midPx = (int)(MAXIMUM_MINOR_VELOCITY * density + 0.5f);
		flingVelocityPx = (int)(MAXIMUM_MAJOR_VELOCITY * density + 0.5f);
		accelerationPx = (int)(MAXIMUM_ACCELERATION * density + 0.5f);
		maxVelocityPx = (int)(VELOCITY_UNITS * density + 0.5f);

		a.recycle();

		// Children are drawn directly rather than through the group's cache; the content's own
		// bitmap cache is built explicitly in layoutContent.
		setAlwaysDrawnWithCacheEnabled(false);
	}		

	
	/**
	 * Starts a slide from the handle's current coordinate with starting speed accelerationPx and
	 * opening passed as true; animateSettle then picks the direction from opened.
	 */
	private void beginMove(int touchDelta) {
		startDragging(touchDelta);
		animateSettle(touchDelta, accelerationPx, true);
	}
	
	/**
	 * Stores the start coordinate (first argument) and speed (second argument), picks the sign of
	 * acceleration from opened, the opening flag and the speed, and posts the first frame. Example
	 * with opened true and opening true: acceleration becomes +accelerationPx and the positive
	 * speed is kept, so the handle accelerates toward the closed edge.
	 */
	private void animateSettle(int varyingVelocity, float pixelsPerSecond, boolean opening) {
		
		position = varyingVelocity;
		velocity = pixelsPerSecond;
		
		if(opened) {
			
            // Slide to close is happening
            int length = vertical ? handleHeight : handleWidth;
            // Closing wins when called as a toggle, on a fast forward fling, or when the handle
            // lies more than a handle length beyond minOffset and is not flung back quickly.
            if (opening || (pixelsPerSecond > flingVelocityPx) || (varyingVelocity > minOffset+length &&
                    pixelsPerSecond > -flingVelocityPx)) {
                // Animate handle toward the closed edge
                acceleration = accelerationPx;
                // A starting speed against the chosen direction is zeroed so the handle does not
                // first move backwards.
                if (pixelsPerSecond < 0) {
                	velocity = 0;
                }
            } else {
                // Animate handle back to the open position
                acceleration = -accelerationPx;
                // Mirrored rule: a forward speed is zeroed when the handle returns to the open
                // position.
                if (pixelsPerSecond > 0) {
                	velocity = 0;
                }
            }

        } else {

            // Slide to open is happening
            int rangeToEdge = 
                            vertical ? (getHeight()/2) : (getWidth()/2);

            // Outside a toggle, a fast fling or passing half the view's size sends the handle to
            // the closed edge; with opening true this branch is skipped and the handle heads for
            // the open position.
            if (!opening && ((pixelsPerSecond > flingVelocityPx) || 
                          (varyingVelocity > rangeToEdge &&
                          pixelsPerSecond > -flingVelocityPx))) {            	
                // Animate handle to edge of screen
                acceleration = accelerationPx;
                if (pixelsPerSecond < 0) {
                	velocity = 0;
                }

            } else {
            	
                // Animate handle toward the open position
                acceleration = -accelerationPx;
                if (pixelsPerSecond > 0) {
                	velocity = 0;
                }
            }
        }
        
        // Frame timing restarts from now so the first integration step covers only the delay
        // before the first message.
        lastFrameTime = SystemClock.uptimeMillis();
        nextFrameTime = lastFrameTime + ANIMATION_FRAME_DURATION;
        
        animating = true;
        
        // Drops any pending frame so only one chain of frame messages runs at a time.
        handler.removeMessages(MSG_ANIMATE);
        
        Message m = handler.obtainMessage(MSG_ANIMATE);        
        handler.sendMessageAtTime(m, nextFrameTime);

        // endDragging runs right after the first frame is posted, so tracking is false for the
        // rest of the slide and onAnimationEnd fires before the motion finishes.
        endDragging();
	}	
	
	/**
	 * When closed, places the handle at the closed coordinate and marks animating, values
	 * animateSettle then overwrites with its own motion; when open, halts any running slide and
	 * moves the handle to the given coordinate.
	 */
	private void startDragging(int touchDelta) {

        tracking = true;
        // Recycled in endDragging, which must follow every call here.
        velocityTracker = VelocityTracker.obtain();
        
        boolean opening = !opened;        
        
        if (opening) {
        	
            acceleration = accelerationPx;
            velocity = flingVelocityPx;
            
            // Start from the fully closed position
            position = topOffset + (vertical ? 
                    getHeight() - handleHeight : getWidth() - handleWidth);
            
            // With topOffset 0, height 800 and handleHeight 60, the closed coordinate is 740.
            moveHandleTo((int)position);

            animating = true;
            
            handler.removeMessages(MSG_ANIMATE);
            
            lastFrameTime = SystemClock.uptimeMillis();
            nextFrameTime = lastFrameTime + ANIMATION_FRAME_DURATION;

            animating = true;

        } else {
        	
            if (animating) {
                // Already animating, stop animating
                animating = false;

                handler.removeMessages(MSG_ANIMATE);
            }
            
            moveHandleTo(touchDelta);
        }
        
   }
	
	/**
	 * Moves the handle along the sliding axis to the given coordinate, clamped between minOffset
	 * and the closed coordinate, and invalidates only the area that changed. The values -10001 and
	 * -10002 are not coordinates: they snap the handle straight to minOffset or to the closed
	 * coordinate and invalidate the whole view.
	 */
	private void moveHandleTo(int position) {
		
		final View handle = handleView;
		
		if (vertical) {
            
            if(position == -10001) {
            	handle.offsetTopAndBottom(minOffset - handle.getTop());
        		invalidate();
            }
            else if(position == -10002) {   
            	handle.offsetTopAndBottom(topOffset + getBottom() - getTop() - handleHeight - handle.getTop());
        		invalidate();
            }
            else {
            		      		
	            int top = handle.getTop();
	            int deltaY = position - top;
	            
	            // A coordinate below minOffset pins the handle to the open position instead.
	            if(position < minOffset) {
	            	deltaY = minOffset - top;
	            	}
	            else if(deltaY > topOffset + getBottom() - getTop() - handleHeight - top) {
	            	// Example with height 800, handleHeight 60, topOffset 0 and the handle's top
	            	// at 700: a request for 900 gives a delta of 200, more than the 40 left, so
	            	// the handle moves by 40 to 740.
	            	deltaY = topOffset + getBottom() - getTop() - handleHeight - top;
	            	}

	            handle.offsetTopAndBottom(deltaY);
	
	            Rect frame = this.handleHitRect;
	            Rect region = this.unionRect;
	            
	            // The dirty region joins the handle's new bounds, its old bounds (new minus delta)
	            // and the content strip that followed the old handle, so the moving content bitmap
	            // is redrawn wherever it passed.
	            handle.getHitRect(frame);
	            region.set(frame);
	            region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);
	            region.union(0, frame.bottom - deltaY,
	            		getWidth(), frame.bottom - deltaY + contentView.getHeight());
	            
	            invalidate(region);
            }
        } else {
        	
            if(position == -10001) {
            	handle.offsetLeftAndRight(minOffset - handle.getLeft());
        		invalidate();
            }
            else if(position == -10002) { 
               	handle.offsetLeftAndRight(topOffset + getRight() - getLeft() - handleWidth - handle.getLeft());
        		invalidate();
            }
            else {
            	
		        // Horizontal case mirrors the vertical one on x, with the content strip to the
		        // right of the old handle position.
		        int left = handle.getLeft();
		        int deltaX = position - left;
		        
	            if(position < minOffset) {
	            	deltaX = minOffset - left;
	            	}
	            else if(deltaX > topOffset + getRight() - getLeft() - handleWidth - left) {
	            	deltaX = topOffset + getRight() - getLeft() - handleWidth - left;
	            	}
        		
		        handle.offsetLeftAndRight(deltaX);
		        
	            Rect frame = this.handleHitRect;
	            Rect region = this.unionRect;
		        
		        handle.getHitRect(frame);
		        region.set(frame);
	            region.union(frame.left - deltaX, frame.top, frame.right - deltaX, frame.bottom);
	            region.union(frame.right - deltaX, 0, frame.right - deltaX + contentView.getWidth(),
	            		getHeight());
		        
	            invalidate(region);
            }
        }
        
    }
	
	/**
	 * Prepares the content for bitmap drawing before a slide: re-measures and lays it out if a
	 * layout is pending, builds its drawing cache, then hides it so dispatchDraw shows the cached
	 * bitmap. Skipped while a slide is already running, so the cache is not rebuilt mid-slide.
	 */
	private void layoutContent() {        
        if(!animating) {
            final View content = contentView;
            // Something changed in the content, we need to honor the layout request before creating the cached bitmap
            if (content.isLayoutRequested()) {
                
                if (vertical) {
                    final int height = handleHeight;
                    int contentWidth = getRight() - getLeft();
                    // The content fills the view after the open handle, for example 800 - 60 - 0 =
                    // 740 pixels high.
                    int contentHeight = getBottom() - getTop() - height - minOffset;
                    content.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
                    content.layout(0, minOffset + height, content.getMeasuredWidth(),
                    		height + minOffset + content.getMeasuredHeight());
                } else {
                    // The horizontal branch reads the handle's current width rather than the
                    // cached handleWidth field.
                    final int width = handleView.getWidth();
                    int contentWidth = getRight() - getLeft() - width - minOffset;
                    int contentHeight = getBottom() - getTop();
                    content.measure(
                    		MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)); 
                    content.layout(width + minOffset, 0, width + minOffset + content.getMeasuredWidth(),
                            content.getMeasuredHeight());
                }
            }
            // Runs pre-draw listeners so the content is current before its bitmap is captured.
            content.getViewTreeObserver().dispatchOnPreDraw();
            content.buildDrawingCache();
            content.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Ends the tracking phase: drops the pressed look, clears tracking, fires onAnimationEnd and
	 * returns the velocity tracker to its pool.
	 */
	private void endDragging() {
		
		handleView.setPressed(false);

        tracking = false;	
        
        if(callbacks!=null) {
        	callbacks.onAnimationEnd();
        }
        
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
  }

	/**
	 * Called by SlidingDrawerHandler for each frame message: advances the motion, then either
	 * finishes at one end or moves the handle and schedules the next fixed slot; once animating is
	 * false, any leftover message does nothing.
	 */
	final void onAnimationFrame() {
        
        if (animating) {
        	
            // We are animating a open/close motion of the panel
            advanceAnimation();

            // Truncated toward zero, so 123.9 moves the handle to 123.
            final int delta = ((int)position);
                        
            // The closing threshold is the view size plus topOffset minus one, beyond the clamped
            // closed coordinate, so moveHandleTo holds the handle at the edge while the computed
            // position runs on to this value.
            if (position >= topOffset + (vertical ? getHeight()
                    : getWidth()) - 1) {

                // We're done closing (handle at the far edge)
                animating = false;            	
                finishClosing();
            	
            } else if (position < minOffset) {

                // We're done opening
                animating = false;                
                finishOpening();
            	
            } else {

                // Animation is incomplete, keep going
                moveHandleTo(delta);
                
                nextFrameTime += ANIMATION_FRAME_DURATION;
                
                Message m = handler.obtainMessage(MSG_ANIMATE);
                handler.sendMessageAtTime(m, nextFrameTime);
            }   
        } 
    }

	/**
	 * Integrates constant-acceleration motion over the real time since the last step. Example:
	 * velocity 2000, acceleration 2000 and 16 ms elapsed give position += 32 + 0.256 = 32.256 and
	 * velocity 2032.
	 */
	private void advanceAnimation() {

		long newFrameTime = SystemClock.uptimeMillis(); 
		float timeDelta = ((float)(newFrameTime - lastFrameTime)) / 1000.0f;

		position += (velocity * timeDelta) + (0.5f * acceleration * timeDelta * timeDelta);
		velocity += (acceleration * timeDelta);

		lastFrameTime = newFrameTime;
	}
	
	/**
	 * Snaps the handle to the closed coordinate, hides the content and frees its cached bitmap;
	 * listeners and sound fire only when opened was true, so a repeated call does not notify
	 * twice.
	 */
	private void finishClosing() {
		
        moveHandleTo(-10002);                
        
		contentView.setVisibility(View.GONE);
		contentView.destroyDrawingCache();
		
		if(opened) {
			opened = false;
			
            if(onClosedListener != null) {
            	onClosedListener.onClosed();
            	}
            
            if (onCloseListener != null) {
                onCloseListener.onClosed();
            }
			
			SoundPoolManager.getInstance().playSound(contentView.getContext(),
					ThemeManager.getCurrentTheme().getThemeResources().getThemeSoundId("sound_drawer_toggle"),
					SoundSettings.getInstance().isDrawerToggle());						
		}
	}

	/**
	 * Snaps the handle to minOffset and shows the content; listeners and sound run only on a real
	 * closed-to-open change.
	 */
	private void finishOpening() {
		
        moveHandleTo(-10001);
		contentView.setVisibility(View.VISIBLE);			
			
		if(!opened) {
			opened = true;
			
            // Both open listeners are called, onOpenedListener first.
            if(onOpenedListener != null) {
            	onOpenedListener.onOpened();
            	}
            
            if (onOpenListener != null) {
                onOpenListener.onOpened();
            }
            
    		SoundPoolManager.getInstance().playSound(contentView.getContext(),
    				ThemeManager.getCurrentTheme().getThemeResources().getThemeSoundId("sound_drawer_toggle"),
    				SoundSettings.getInstance().isDrawerToggle());        
		}
	}

	 /**
     * Opens the launcher's drawer.
     */
    public void openDrawer() {
    	// No local slide is started; opening is handed entirely to the launcher.
    	launcher.openPanel();
    }
    
	 /**
     * Toggles the visibility of the drawer.
     */
    public void toggle() {
        // A closed drawer is opened through the launcher, while an open one is closed with this
        // view's own slide.
        if(!opened) {
            openDrawer();
        }
        else
        {
	        animateToggle();
        }
    }

    /**
     * Caches the content bitmap, then starts the slide from the handle's current top or left
     * coordinate; the start and end callbacks both fire before this returns, while the slide
     * continues on later frame messages.
     */
    public void animateToggle() {
        layoutContent();
                   
        if(callbacks!=null) {
            callbacks.onAnimationStart();
            }
        
        beginMove(vertical ? handleView.getTop() : handleView.getLeft());
        
        if(callbacks!=null) {
        	callbacks.onAnimationEnd();
        	}
    }
    
    /**
     * Closes the launcher's drawer.
     */
    public void closeDrawer() {
    	launcher.closePanel();
    }
	
	/**
	 * The handle is always drawn. During tracking or a slide the content follows the handle as its
	 * cached bitmap, or is drawn live when there is no cache; when idle the content is drawn only
	 * if open.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		final long drawingTime = getDrawingTime();
		final View handle = this.handleView;
		final boolean isVertical = this.vertical;

		drawChild(canvas, handle, drawingTime);

		if (tracking || animating) {
			Bitmap cache = contentView.getDrawingCache();
			if (cache != null) {
				if (isVertical) {
					canvas.drawBitmap(cache, 0, handle.getBottom(), null);
				} else {
					canvas.drawBitmap(cache, handle.getRight(), 0, null);
				}
			} else {
                canvas.save();
                // The content is laid out after the handle at minOffset, so shifting by the
                // handle's distance from minOffset keeps it attached to the moving handle.
                canvas.translate((!isVertical ? handle.getLeft() - minOffset : 0), 
                                    (isVertical ? handle.getTop() - minOffset : 0));
				drawChild(canvas, contentView, drawingTime);
                canvas.restore();
			}
		} else if (opened) {
			drawChild(canvas, contentView, drawingTime);
		}
	}

	/**
	 * Resolves both children after inflation, attaches the click listener to the handle and hides
	 * the content to match the closed starting state.
	 */
	@Override
	protected void onFinishInflate() {
		handleView = findViewById(handleId);
		if (handleView == null) {
			throw new IllegalArgumentException("The handle attribute is must refer to an existing child.");
		}
		handleView.setOnClickListener(new SlidingDrawerClickListener(this));

		contentView = findViewById(contentId);
		if (contentView == null) {
			throw new IllegalArgumentException("The content attribute is must refer to an existing child.");
		}
		contentView.setVisibility(View.GONE);
	}
	
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layouts during tracking are ignored so the handle keeps its dragged position.
        if (tracking) {
            return;
        }

        final int width = r - l;
        final int height = b - t;

        final View handle = handleView;

        int handleWidth = handle.getMeasuredWidth();
        int handleHeight = handle.getMeasuredHeight();

        int handleLeft;
        int handleTop;

        final View content = contentView;
        
        if (vertical) {
            // The handle is centred across the sliding axis; along it, it sits at minOffset when
            // open or at the far edge plus topOffset when closed, for example 800 - 60 + 0 = 740.
            handleLeft = (width - handleWidth) / 2;
            handleTop = opened ? minOffset : height - handleHeight + topOffset;

            content.layout(0, minOffset + handleHeight, content.getMeasuredWidth(), 
            		minOffset + handleHeight + content.getMeasuredHeight());
        } else {            
            handleLeft = opened? minOffset : width - handleWidth + topOffset;
            handleTop = (height - handleHeight) / 2;

            content.layout(minOffset + handleWidth, 0, minOffset + handleWidth + content.getMeasuredWidth(), 
            		content.getMeasuredHeight());
        }

        handle.layout(handleLeft, handleTop, handleLeft + handleWidth, handleTop + handleHeight);
        // These cached sizes feed moveHandleTo and animateSettle, so they hold real values only
        // after the first layout.
        this.handleHeight = handle.getHeight();
        this.handleWidth = handle.getWidth();
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// The content size is derived from the given size, so both axes need a bounded spec.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = handleView;
		// The handle is measured first because the content gets what it leaves: spec size minus
		// handle size minus minOffset, always EXACTLY.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		if (vertical) {
			int height = heightSpecSize - handle.getMeasuredHeight() - minOffset;
			contentView.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
			        			MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else {
			int width = widthSpecSize - handle.getMeasuredWidth() - minOffset;
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
			        			MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
		}

		// The drawer always takes the full size it is given.
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
}
