/*
 * Implements a horizontally paged grid that swipes between pages and turns taps into presses and
 * selections; subclasses lay out the pages through layoutPages. Each page is a child group whose
 * tag is its page number, and currentGroupIndex points at the group for currentPage. Touch events
 * set touchState: onInterceptTouchEvent steals horizontal drags from children, onTouchEvent
 * scrolls with the finger, and on release handleTouchUp either picks a page or handles a tap. Page
 * changes run through the Scroller via setCurrentPage. computeScroll steps the animation and, when
 * it ends, re-resolves currentGroupIndex, which all position lookups depend on.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

public abstract class IconGridView extends AdapterView {
	protected BaseAdapter adapter; 
    private int selectedPosition;
    private Scroller scroller;
    private VelocityTracker velocityTracker;//触摸的速度
    DelayedClickRunnable pressTask;
	LongPressRunnable pendingTask;
    private float lastTouchX;//上一次触碰的x位置和y位置
    private float lastTouchY;
    /**
     * Touch mode as set by the touch handlers: 0 idle, 1 dragging or scrolling pages, 3 a down on
     * an item while no scroll was running, 4 that press accepted on release.
     */
    int touchState;
    protected int pageCount;//页数
    protected int currentPage;//当前页
    protected boolean adapterChanged;//适配器改变
	protected int pageWidth;
	protected int pageHeight;
	protected float interceptX;
	protected float interceptY;
	private int touchSlop;// 滑动阈值
	private int maxFlingVelocity;//最大滑动速度
	Drawable pressDrawable;
	private Runnable tapRunnable;
	int pressedPosition;
	private int lastScrollPage;
	/**
	 * Page the Scroller is heading to, or -1 when no page change is waiting for computeScroll to
	 * finish it.
	 */
	private int pendingPage;
	/**
	 * Set to 1 by a page change and back to 0 when the scroll ends or a tap is accepted;
	 * onScrollChanged only tracks pages while it is 1.
	 */
	int scrollState = 0;
	/**
	 * Vertical offset in pixels added to an item's bounds when building the highlight rectangle.
	 */
	private int itemOffsetY = 16;
	/**
	 * With the default 4 rows and 2 columns, each page holds 8 items, and that count converts
	 * between list positions and in-page indexes.
	 */
	private int rowsPerPage = 4;
	private int columnsPerPage = 2;
	private Rect highlightRect;//highlight
	/**
	 * Index among this view's children of the group showing currentPage; updateCurrentGroup finds
	 * it by tag.
	 */
	private int currentGroupIndex = 0;
	
	/**
	 * Scrolls horizontally from the current scrollX to the page's left edge, page * pageWidth;
	 * immediate uses duration 0 so the next computeScroll jumps there.
	 */
	private void startPageScroll(int page, boolean immediate, int duration) {
		int dx = pageWidth * page - this.getScrollX();
		if(immediate)
			scroller.startScroll(this.getScrollX(), 0, dx, 0, 0);
		else
			scroller.startScroll(this.getScrollX(), 0, dx, 0, duration);
	}  
	public IconGridView(Context context) {
		super(context);
        highlightRect = new Rect();
        selectedPosition = -1;
        scroller = null;
        velocityTracker = null;
        touchState = 0;
        pendingPage = -1;
        // Each constructor resets the same state before init so that no page is pending and no
        // touch is active.
        init(context);
    } 
	 public IconGridView(Context context, AttributeSet attrs)
	    {
	        super(context, attrs);
	        highlightRect = new Rect();
	        selectedPosition = -1;
	        scroller = null;
	        velocityTracker = null;
	        touchState = 0;
	        pendingPage = -1;
	        init(context);
	    }

	    public IconGridView(Context context, AttributeSet attrs, int defStyle)
	    {
	        super(context, attrs, defStyle);
	        highlightRect = new Rect();
	        selectedPosition = -1;
	        scroller = null;
	        velocityTracker = null;
	        touchState = 0;
	        pendingPage = -1;
	        init(context);
	    }

	    private void init(Context context)
	    {
	    	setFocusable(true);
	        setFocusableInTouchMode(true);
	        setWillNotDraw(false);
	        // Touch slop and maximum fling velocity are scaled for screen density; the Scroller is
	        // forced finished so the first setCurrentPage is not ignored.
	        ViewConfiguration cfg = ViewConfiguration.get(getContext());
	        touchSlop = cfg.getScaledTouchSlop();
	        maxFlingVelocity = cfg.getScaledMaximumFlingVelocity();
	        scroller = new Scroller(getContext());
	        scroller.forceFinished(true);
	    }
	    /**
	     * Shifts the rectangle horizontally by the current scroll so it lines up with the visible
	     * page in scrolled content coordinates.
	     */
	    private void setHighlightRect(int left, int top, int right, int bottom){
			highlightRect.set(getScrollX() + left, top - getScrollY(), getScrollX() + right, bottom + getScrollY() );
		}
		
	    void highlightView(View view)
	    {
	    	// Example: a view at left 10 and top 20 with scrollX 480 gives a highlight left of 490
	    	// and top of 36 after the 16 pixel offset.
	    	highlightRect.set(view.getLeft(), view.getTop() + itemOffsetY, view.getRight(), view.getBottom() + itemOffsetY);
	        setHighlightRect(highlightRect.left, highlightRect.top, highlightRect.right, highlightRect.bottom);
	        refreshDrawableState();
	        return;
	    }
	    /**
	     * Calls the long-click listener, if one is registered, and gives haptic feedback only when
	     * it reports the event as handled.
	     */
	    boolean performItemLongClick(View view, int position, long id)
	    {
	        boolean handled = false;
	        if(getOnItemLongClickListener() != null)
	            handled = getOnItemLongClickListener().onItemLongClick(this, view, position, id);
	        if(handled)
	            performHapticFeedback(0);
	        return handled;
	    }
	    protected abstract void layoutPages();
	    @Override
	    public BaseAdapter getAdapter()
	    {
	        return adapter;
	    }
	    @Override
	    public View getSelectedView()
	    {
	        return null;
	    }
	    public void scrollToPage(int page)
	    {
	        setCurrentPage(page, false);
	    }
	    @Override
		public void setAdapter(Adapter adapter) {
	    	bindAdapter((BaseAdapter) adapter);
		}
	    public void setGridSize(int columnsPerPage, int rowsPerPage){
	    	this.columnsPerPage = columnsPerPage;
	    	this.rowsPerPage = rowsPerPage;
	    }
	    /**
	     * Ignored while a scroll animation is still running, so a new page request cannot cut one
	     * in progress short.
	     */
	    protected void setCurrentPage(int page, boolean immediate){
	    	if(!scroller.isFinished()) //未完全滑动完
	    		return;

	    	// Clamps to 0..pageCount-1; with pageCount 0 the min gives -1 and the max raises it to
	    	// 0.
	    	int newPage = Math.max(0, Math.min(page, pageCount - 1));
	    	boolean pageChange = newPage != currentPage;
	    	pendingPage = newPage;//当前要滑动到的页
	    	int pageDelta = Math.abs(newPage - currentPage);
	    	currentPage = newPage;
	    	if (pageChange) {
	    		scrollState = 1;
			}
	    	
	    	View focusedChild = getFocusedChild();
	    	// Drops focus from the old page's group before leaving it.
	    	if(focusedChild != null && pageChange && focusedChild == this.getChildAt(currentGroupIndex)) {
	    		focusedChild.clearFocus();
	    	}
	    		
	    	// A page change animates over 601 ms; re-scrolling to the same page, as when snapping
	    	// back, takes 800 ms.
	    	startPageScroll(newPage, immediate, (pageDelta != 0? 1 : 200) + 600);
	    	invalidate();
	    }
	    /**
	     * Marks adapterChanged, which stops handleTouchUp from posting a press reset until the
	     * next onLayout clears the flag.
	     */
	    public void bindAdapter(BaseAdapter adapter)
	    {
	    	adapterChanged = true;
	    }
	    /**
	     * Maps a child of the current page group to a list position by adding the items of all
	     * earlier pages; with 8 items per page, child 3 on page 2 gives 19, and an unmatched child
	     * gives -1.
	     */
	    @Override
		public int getPositionForView(View child) {
	    	int value = -1;
	    	int parentPos = currentGroupIndex;
	    	int listOffset = 0;
	    	if (currentPage > 0) {
	    		listOffset += currentPage * (rowsPerPage * columnsPerPage);
			}
	    	ViewGroup parent = (ViewGroup)this.getChildAt(parentPos);
	    	for (int i = 0; i < parent.getChildCount(); i++) {
	    		if (parent.getChildAt(i).equals(child)) {
					value = i + listOffset;
					break;
				}
			}
	    	return value;
		}    

		/**
		 * Reverses getPositionForView: position 19 on page 2 gives in-page index 19 - 16 = 3; it
		 * returns null unless the current group is a SmartGroupLayout.
		 */
		public View getViewForPosition(int position)
	    {
			View view = null;
			int parentPos = currentGroupIndex;
			int listIndex;
			listIndex = position;
			if(currentPage > 0)
				listIndex = position - currentPage * (rowsPerPage * columnsPerPage);
			ViewGroup parent = (ViewGroup)this.getChildAt(parentPos);
	    	if (parent != null && parent instanceof SmartGroupLayout) {
	    		view = parent.getChildAt(listIndex);
			}   
	    	return view;
	    	
	    }
	// 计算scroller所完成的工作
		@Override
		public void computeScroll()
	    {
	        if(scroller.computeScrollOffset())
	        {
	            scrollTo(scroller.getCurrX(), scroller.getCurrY());
	            postInvalidate();
	        } 
	        else
	        if(pendingPage != -1) //完全完成
	        {
	            pendingPage = -1;
	            scrollState = 0;
	            updateCurrentGroup();
	        }
	    }
	    /**
	     * Relies on each page group's tag being an Integer equal to its page number, since
	     * autoboxed currentPage is compared with equals.
	     */
	    private void updateCurrentGroup(){
	    	for (int i = 0; i < this.getChildCount(); i++) {
				if(this.getChildAt(i).getTag().equals(currentPage)){
					currentGroupIndex = i;
					break;
				}
			}
	    }
	    /**
	     * Hit-tests only the visible children (visibility 0) of the current page group, using
	     * their hit rectangles in the group's coordinates.
	     */
	    private View findChildViewAt(int x, int y)
	    {
	        if(getChildCount() > 0)
	        {
	            Rect hitTest = new Rect();
	            ViewGroup parent = (ViewGroup)this.getChildAt(currentGroupIndex);
	            if(parent != null){
	            	int count = parent.getChildCount();
		            for(int i = 0; i < count; i++)
		            {
		                View child = parent.getChildAt(i);
		                if(child.getVisibility() == 0)
		                {
		                    child.getHitRect(hitTest);
		                    if(hitTest.contains(x, y))
		                        return child;
		                }
		            }

	            }
	           
	        } else
	        {
	            return null;
	        }
	        return null;
	    }
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev)
	    {
			int action = ev.getAction();
	        // Once a drag is under way, every further move goes to onTouchEvent without being
	        // re-examined.
	        if(action == MotionEvent.ACTION_MOVE && touchState != 0) { 
	            return true;
	        }
	        float x = ev.getX();
			float y = ev.getY();
			boolean xDiff, yDiff;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = x;
				lastTouchY = y;
				interceptX = x;
				interceptY = y;
				// A down during a running scroll is taken at once, so the user can grab the moving
				// pages.
				touchState = this.scroller.isFinished()? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				int xDelta = (int) Math.abs(x - lastTouchX);
				int yDelta = (int) Math.abs(y - lastTouchY);
				xDiff = xDelta > touchSlop;
				yDiff = yDelta > touchSlop;
				if (xDiff || yDiff) {
					// Only horizontal movement beyond the slop intercepts; vertical movement alone
					// leaves events with the children.
					if(xDiff)
						touchState = 1;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				this.touchState = 0;
				break;
			default:
				break;
			}
			return touchState != 0;
	    }
	    /**
	     * Hook for subclasses; returning true skips handleTouchUp and resets the touch state on
	     * release.
	     */
	    protected boolean canHandleTouch(float x, float y) {
	    	return false;
	    }

	    // 抬起时处理翻页或点击
	    private boolean handleTouchUp(float x, float y) {
	    	// A drag ends with a fling to the neighbouring page, or else a snap to the nearest
	    	// page; the velocity tracker is then released.
	    	if (touchState == 1) {
	    		if (shouldFlingToPrevious()) {
	    			scrollToPage(currentPage - 1);
	    		} else if (shouldFlingToNext()) {
	    			scrollToPage(currentPage + 1);
	    		} else {
	    			snapToNearestPage();
	    		}
	    		if (velocityTracker != null) {
	    			velocityTracker.recycle();
	    			velocityTracker = null;
	    		}
	    	} else {
	    		// A tap counts only if the item pressed on down is still the one under the finger
	    		// on release.
	    		View view = getViewForPosition(pressedPosition);
	    		if (view != null && view.equals(findChildViewAt((int) x, (int) y))) {
	    			if (pressTask == null)
	    				pressTask = new DelayedClickRunnable(this);
	    			pressTask.pressedView = view;
	    			pressTask.position = pressedPosition;
	    			pressTask.recordAttachCount();
	    			// Cancels the tap or long-press callback still waiting and marks the press
	    			// accepted; returning true keeps onTouchEvent from clearing the press state.
	    			if (touchState == 3 || touchState == 4) {
	    				Handler handler = getHandler();
	    				if (handler != null)
	    					handler.removeCallbacks(touchState == 3 ? tapRunnable : pendingTask);
	    				scrollState = 0;
	    				touchState = 4;
	    				if (!adapterChanged) {
	    					if (pressDrawable != null) {
	    						Drawable current = pressDrawable.getCurrent();
	    						if (current != null && current instanceof TransitionDrawable)
	    							((TransitionDrawable) current).resetTransition();
	    					}
	    					// Posts a press reset after the platform's pressed-state duration,
	    					// once any TransitionDrawable press highlight has been reset.
	    					postDelayed(new PressResetRunnable(this, view), ViewConfiguration.getPressedStateDuration());
	    				}
	    				return true;
	    			}
	    		} else {
	    			// Releasing off the pressed item moves the selection to the first item of the
	    			// current page.
	    			selectFirstItem();
	    		}
	    	}
	    	return false;
	    }
	    /**
	     * Lazily obtains a VelocityTracker and records every event for the fling decision on
	     * release; it always returns true so it receives the whole gesture.
	     */
	    @Override
		public boolean onTouchEvent(MotionEvent event) {
	    	if(velocityTracker == null)
	            velocityTracker = VelocityTracker.obtain();
	        velocityTracker.addMovement(event);
	        int action = event.getAction();
	        float x = event.getX();
	        float y = event.getY();
	        int deltaX = 0;
	        int deltaY = 0;

	        switch(action) {
	        case MotionEvent.ACTION_DOWN:
	            // A down during a running scroll stops the animation and continues as a drag;
	            // otherwise a hit item gets a delayed tap check after the tap timeout.
	            touchState = scroller.isFinished() ? 3 : 1;
	        	if(!scroller.isFinished())
	                scroller.abortAnimation();
	            View child = findChildViewAt((int)x, (int)y);
	            if(child != null && touchState == 3)
	            {
	                if(tapRunnable == null)
	                    tapRunnable = new LongPressChecker(this);
	                postDelayed(tapRunnable, ViewConfiguration.getTapTimeout());
	                pressedPosition = getPositionForView(child);
	            }
	            lastTouchX = x;
	            lastTouchY = y;
	            break;
	            
	            
	        case MotionEvent.ACTION_MOVE:
	        	if (touchState == 1 || touchState == 3) {
	    			deltaX = (int) (lastTouchX - x);
	    	    	// Once dragging, every move scrolls, even below the slop.
	    	    	if(Math.abs(deltaX) > touchSlop || touchState == 1){
	    	    		touchState = 1;
	    	    		lastTouchX = x;
	    	    		// Dragging is limited to 50 pixels past the first page: at scrollX -30 a
	    	    		// delta of -40 becomes max(-40, -20) = -20, so scrolling stops at -50.
	    	    		if(deltaX < 0){//左右滑动最大值剪切
	    	                if(getScrollX() > -50)
	    	                    scrollBy(Math.max(deltaX, -50 - getScrollX()), 0);
	    	            } else
	    	            if(deltaX > 0 && pageCount * pageWidth - getScrollX() - pageWidth + 50 > 0)
	    	                scrollBy(deltaX, 0);
	    	    	}
	    	    	deltaY = (int) (lastTouchY - y);
	    		    
	    		    // A vertical move beyond the slop also ends the tap, though it does not
	    		    // scroll.
	    		    if(Math.abs(deltaY) > touchSlop || touchState == 1) {
	    				touchState = 1;
	    			}
	        		
				}
	        	break;
	    		 
	    	case MotionEvent.ACTION_CANCEL:
	    		touchState = 0;
	    		break;
	            
	            
	        case MotionEvent.ACTION_UP:
	        	// Unless a tap was accepted, the release resets the touch state, pressed position
	        	// and selection and cancels the pending long press.
	        	if(canHandleTouch(x, y) || !handleTouchUp(x, y))
	        	{
	        		touchState = 0;
	        		pressedPosition = -1;
	        		clearSelection();
	        		invalidate();
	        		Handler handler = getHandler();
	        		if(handler != null)
	        			handler.removeCallbacks(pendingTask);
	        	}
	        	break;
	        }
	        
	    	return true;
	    }
	    private void clearSelection()
	    {
	        if(selectedPosition != -1)
	        {
	            setSelection(-1);
	            highlightRect.setEmpty();
	        }
	    }
	    private boolean shouldFlingToPrevious()
	    {
	        // Velocity is measured in pixels per second and capped at maxFlingVelocity; a
	        // rightward speed above 1000 goes back a page, if there is one.
	        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
	        int velocityX = (int)velocityTracker.getXVelocity();
	        return velocityX > 1000 && currentPage > 0;
	    }

	    private boolean shouldFlingToNext()
	    {
	        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
	        int velocityX = (int)velocityTracker.getXVelocity();
	        // A leftward speed above 1000 pixels per second advances a page, unless this is
	        // already the last page.
	        return velocityX < -1000 && currentPage < pageCount - 1;
	    }
	    
	    private void snapToNearestPage()
	    {
	        // Rounds the scroll offset to the nearest page: with pageWidth 480 and scrollX 300,
	        // (300 + 240) / 480 = 1.
	        int newPage = (getScrollX() + pageWidth / 2) / pageWidth;
	        scrollToPage(newPage);
	    }
	    @Override
		public void setSelection(int position) {
	    	selectedPosition = position;
			invalidate();
		}
	    
	    /**
	     * Unpresses every item on the current page, then highlights and selects its first item;
	     * returns false when there is no child or the group is empty.
	     */
	    private boolean selectFirstItem(){
	    	int childCount = this.getChildCount();
	    	if(childCount > 0){
	    		SmartGroupLayout group = (SmartGroupLayout)this.getChildAt(currentGroupIndex);
	    		if(group != null && group instanceof SmartGroupLayout){
	    			childCount = group.getChildCount();
	    			if(childCount > 0){
	    				for (int i = 0; i < childCount; i++) {
	    					group.getChildAt(i).setPressed(false);
						}
	    				highlightView(group.getChildAt(0));
	    				setSelection(0);
	    			}else
	    				return false;
	    			
	    		}
	    	}else{
	    		return false;
	    	}
	    	return true;
	    }
	    @Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    	super.onLayout(changed, l, t, r, b);
	    	// Pages are laid out after the base layout, and adapterChanged is cleared only once
	    	// they reflect the new data.
	    	layoutPages();
	    	requestFocus();
	    	adapterChanged = false;
		}
	    
	    @Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// A page is exactly as large as the sizes given in the measure specs, whatever their
			// mode.
			pageWidth = MeasureSpec.getSize(widthMeasureSpec);
			pageHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
	    @Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	    	super.onScrollChanged(l, t, oldl, oldt);
	    	if (scrollState == 1) {
	    		// Same rounding as snapToNearestPage; lastScrollPage follows the page nearest the
	    		// scroll offset while a page change animates.
	    		int page = (getScrollX() + pageWidth / 2) / pageWidth;
				if(page != lastScrollPage)
					lastScrollPage = page;
			}
		}

	    /**
	     * Opened to this package, for WindowAttachTracker.
	     */
	    @Override
	    protected int getWindowAttachCount() {
	    	return super.getWindowAttachCount();
	    }
}
