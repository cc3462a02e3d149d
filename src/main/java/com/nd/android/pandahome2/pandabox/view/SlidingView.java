/*
 * Spreads an adapter's items over pages of columns by rows, one panel child per page, and scrolls
 * between pages horizontally or vertically with a Scroller. Each panel's tag must be its page
 * number, which updateCurrentPanel uses to keep currentPanelIndex on the shown page. onTouchEvent
 * drags the scroll with the finger, then on release flings or snaps through snapToPage, or turns a
 * tap on an item into a press handled by runnables posted on this view. computeScroll drives each
 * animation and commits targetPage into currentPage when it ends. Subclasses supply bindAdapter,
 * rebuildPages and onFirstLayout.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.DisplayUtil;

public abstract class SlidingView extends AdapterView {
	private Context context;
	/**
	 * Grid size per page; columns*rows items fill one page, 16 by default, and changing either
	 * through setGrid calls rebuildPages.
	 */
	protected int columns = 4;
	protected int rows = 4;
	/**
	 * Adapter count cached by computePageCount, 0 without an adapter.
	 */
	private int itemCount = 0;
	protected int pageCount = 0;
	protected int currentPage = 0;
	/**
	 * Page the running scroll is heading to, or -1 when none is pending; computeScroll resets it
	 * once the Scroller finishes.
	 */
	protected int targetPage = -1;
	/**
	 * Set from the measured size in onMeasure; a page is the whole view.
	 */
	protected int pageWidth;
	protected int pageHeight;
	/**
	 * Guards onFirstLayout so it runs on the first onLayout only.
	 */
	protected boolean laidOut = false;
	protected int cellWidth;
	protected int cellHeight;
	
	protected BaseAdapter adapter;
    /**
     * When true, a confirmed tap that ends in TOUCH_STATE_SWIPE posts no SlidingResetRunnable.
     */
    protected boolean delayedActionDisabled = false;
    protected boolean vertical = false;
    protected ViewGroup.LayoutParams defaultLayoutParams; 

	/**
	 * Reused for every tap; onTouchEvent sets its item view and position before arming it.
	 */
	DelayedItemClickRunnable pressAction;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    /**
     * A quarter of the platform's scaled touch slop, so small finger moves already count as drags.
     */
    private int touchSlop;
    /**
     * Last finger position; each ACTION_MOVE that scrolls moves it to the current point, so every
     * scrollBy applies only the distance since the previous move.
     */
    private float downX;
    private float downY;
    int touchState = TOUCH_STATE_REST;
    /**
     * How far a drag may run before the first page or past the last; onMeasure replaces the
     * initial 50 with half the page width.
     */
    private int overscrollLimit = 50;
    

    /**
     * 1 from a page-changing scrollToPage or snapToPage until computeScroll sees the animation
     * end; a confirmed tap also resets it to 0.
     */
    protected int pageChanging = 0;
    
    
    /**
     * Child index of the panel whose tag equals currentPage; hit tests and position math use only
     * this panel.
     */
    protected int currentPanelIndex = 0;
    /**
     * Milliseconds after ACTION_DOWN on an item before longPressRunnable runs, unless a tap
     * removes it first.
     */
    private static final int longPressTimeout = 115;
    /**
     * Milliseconds before the SlidingResetRunnable posted by a confirmed tap runs.
     */
    private static final int swipeTimeout = 125;
    
    /**
     * Page indicator; scroll calls pass it the current page, and onLayout posts a
     * SlidingScrollThread only when it is set.
     */
    AppsLightbar lightbar;
    
    private static final int TOUCH_STATE_REST = 0;
	static final int TOUCH_STATE_TAP_WAIT = 1;
	static final int TOUCH_STATE_NEWEST = 3;
	private static final int TOUCH_STATE_SWIPE = 4;
	private Runnable longPressRunnable;
	LongPressCheckRunnable tapRunnable;
	/**
	 * Adapter position of the item under ACTION_DOWN, from getPositionForView; -1 after ACTION_UP.
	 */
	int pressedPosition;
	
	/**
	 * -1 means nothing selected; clearSelection acts only when it is not -1.
	 */
	private int selectedPosition = -1;

	public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
	}

	public SlidingView(Context context) {
        super(context);
        init(context);
	}

	private void init(Context context) {
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// A ViewGroup skips its own drawing by default, so drawing has to be switched on here.
		setWillNotDraw(false);
		
		this.context = context;
		ViewConfiguration cfg = ViewConfiguration.get(getContext());
		touchSlop = cfg.getScaledTouchSlop()/4;
		maxFlingVelocity = cfg.getScaledMaximumFlingVelocity();
		
        // The custom interpolator shapes every page animation; forceFinished leaves the scroller
        // idle so the first scrollToPage or snapToPage passes its guard.
        scroller = new Scroller(getContext(), new OvershootEaseInterpolator());
        scroller.forceFinished(true);
        
        // Match-parent params held in a protected field for subclasses.
        defaultLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}
	
	@Override
	public int getPositionForView(View view){
		// Maps a child of the current panel to an adapter position: its index plus currentPage
		// full pages, e.g. a 4x4 grid on page 2 with child 3 gives 35; views outside that panel
		// give -1.
		int panelIndex = currentPanelIndex;
		int pageIndex = currentPage;
		int offset = 0;
		if (pageIndex > 0) {
			offset = pageIndex * (columns*rows);
		}
		ViewGroup panel = (ViewGroup) getChildAt(panelIndex);
    	for (int i = 0; i < panel.getChildCount(); i++) {
    		View mView = panel.getChildAt(i);
    		if (mView.equals(view)) {
    			return i + offset;
    		}
    	}
		return -1;
	}
	
	/**
	 * Subtracts currentPanelIndex pages rather than currentPage, so it matches getPositionForView
	 * when the panel index equals the page; e.g. position 35 with panel index 2 in a 4x4 grid
	 * gives child 3. Returns null unless the current child is a SlidingViewHolder, and
	 * out-of-range offsets, such as from position -1, give null from getChildAt.
	 */
	public View getItemAt(int position){
		int panelIndex = currentPanelIndex;
		int offset = position;
		if (currentPanelIndex > 0) {
			offset = position - (currentPanelIndex * (columns*rows));
		}
		ViewGroup panel = (ViewGroup) getChildAt(panelIndex);
    	if (panel != null && panel instanceof SlidingViewHolder) {
    		return panel.getChildAt(offset);
    	}
    	return null;
	}
	
	/**
	 * Hands a long press to the OnItemLongClickListener and plays long-press haptic feedback only
	 * when the listener reports it handled.
	 */
	final boolean performItemLongClick(View view, int position, long id) {
        boolean handled = false;
        if (getOnItemLongClickListener() != null) {
            handled = getOnItemLongClickListener().onItemLongClick(this, view,
                    position, id);
        }
        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

	
    /**
     * Clears the pressed look; BitmapUtils clears the old background's callback before the
     * drawable is detached.
     */
    public void removePressedStyle(View view)
    {
        view.setPressed(false);

        Drawable background = view.getBackground();
        BitmapUtils.clearDrawableCallback(background);
        view.setBackgroundDrawable(null);

        // Padding is set after the background swap because setting a background drawable can take
        // over that drawable's padding; both styles use the same 2, 5, 2, 2 dp so the content does
        // not shift between pressed and normal.
        view.setPadding(DisplayUtil.dipToPx(context, 2), DisplayUtil.dipToPx(context, 5), DisplayUtil.dipToPx(context, 2), DisplayUtil.dipToPx(context, 2));
    }
    public void applyPressedStyle(View view)
    {
        view.setBackgroundDrawable(PandaBoxDrawables.getInstance(context).defaultBackgroundDrawable());
        view.setPressed(true);
        view.setPadding(DisplayUtil.dipToPx(context, 2), DisplayUtil.dipToPx(context, 5), DisplayUtil.dipToPx(context, 2), DisplayUtil.dipToPx(context, 2));
    }

	/**
	 * Rounds the scroll to the closest page by adding half a page before dividing, e.g. width 480:
	 * scrollX 250 gives page 1 and 230 gives page 0; the 300 ms extra delay lengthens the settle
	 * animation.
	 */
	private void snapToNearestPage() {
		if (vertical) {
			int pageHeight = this.pageHeight;
			int page = (getScrollY() + (pageHeight / 2)) / pageHeight;
			scrollToPage(page, 300);		
		} else {
			int pageWidth = this.pageWidth;
			int page = (getScrollX() + (pageWidth / 2)) / pageWidth;
			scrollToPage(page, 300);		
		}
	}

	/**
	 * Hit-tests the visible children of the current panel with getHitRect and returns the first
	 * whose rectangle holds the point, or null.
	 */
	private View findViewAt(int x, int y) {
		View hit = null;
        if (getChildCount() > 0) {
        	Rect r = new Rect();
		 	ViewGroup panel = (ViewGroup) getChildAt(currentPanelIndex);
		 	if (panel != null) {
		 		for (int i = 0; i < panel.getChildCount(); i++) {
		 			View mView = panel.getChildAt(i);

			 	    if (mView.getVisibility() == View.VISIBLE) {
			 		    mView.getHitRect(r);
	
				 	    if (r.contains(x, y)) {
				 	    	hit = mView;
				 	    	break;
				 	    }
		 	    	}
		 	    }
		 	}
        }
	    
	    return hit;
	}
	
	/**
	 * Overridden only to open the count to WindowFocusTracker, which shares this package.
	 */
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	public int getColumns() {
		return columns;
	}

	public void setVertical(boolean vertical) {
		if (this.vertical != vertical) {
			this.vertical = vertical;
		}
	}

	public void setLightbar(AppsLightbar lightbar2) {
		lightbar = lightbar2;
	}
	
	/**
	 * Rebuilds pages only when the grid size really changes.
	 */
	public void setGrid(int columns, int rows) {
		if ((this.columns != columns) || (this.rows != rows)) {
			this.columns = columns;
			this.rows = rows;
			this.rebuildPages();
		}
		
	}

	public abstract void  bindAdapter(BaseAdapter adapter);

	/**
	 * Only BaseAdapter instances work; any other Adapter fails this cast with ClassCastException.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		bindAdapter((BaseAdapter) adapter);
	}

	protected abstract void rebuildPages();

	/**
	 * The guard ignores a repeated request for the page already being scrolled to; a different
	 * target restarts the Scroller from the present scroll position.
	 */
	protected void scrollToPage(int page, int extraDelay) {
		if (scroller.isFinished() || (targetPage != page)) {
			// Clamps into 0..pageCount-1, e.g. with 3 pages 5 becomes 2 and -1 becomes 0; with no
			// pages the result is 0.
			int newpage = Math.max(0, Math.min(page, pageCount -1));
			final boolean changed = (newpage != currentPage);
			
			targetPage = newpage;
			// currentPage moves at once so the lightbar and the panel lookup see the new page
			// during the animation; computeScroll assigns it again from targetPage at the end.
			currentPage = newpage;
			
			if (changed) {
				pageChanging  = 1;
				
			}


			// This runs before updateCurrentPanel, so currentPanelIndex still names the panel
			// being left, and focus is dropped only from that panel.
			View focused = getFocusedChild();
	        if (focused != null && changed && focused == getChildAt(currentPanelIndex)) {
	            focused.clearFocus();
	        }
	        
	        // transition effect 10 scrolls faster
	        int duration = PandaSettings.getInstance().getBoxTransitionEffect() == 10 ? 350 : 700;
	        duration += extraDelay;
			if (vertical) {
				int delta = (newpage * pageHeight) - getScrollY();
				scroller.startScroll(0, getScrollY(), 0, delta, duration);
				
			} else {
				// delta is the distance from the present scroll to the page's start, e.g. page 2
				// at width 480 from scrollX 700 gives 260.
				int delta = (newpage * pageWidth) - getScrollX();
				scroller.startScroll(getScrollX(), 0, delta, 0, duration);
			}
			
			if (lightbar != null) {
				lightbar.setSelectedPosition(currentPage);
			}
			
			updateCurrentPanel();
			invalidate();
		}
	}
	
	/**
	 * Same steps as scrollToPage without the extra delay; flings, cancels and every onLayout use
	 * it.
	 */
	protected void snapToPage(int page) {
		if (scroller.isFinished() || (targetPage != page)) {
			int newpage = Math.max(0, Math.min(page, pageCount -1));
			final boolean changed = (newpage != currentPage);
			targetPage = newpage;
			currentPage = newpage;
			if (changed) {
				pageChanging  = 1;
			}

	        View focused = getFocusedChild();
	        if (focused != null && changed && focused == getChildAt(currentPanelIndex)) {
	            focused.clearFocus();
	        }
			int delta;
	        int duration = 0 + (PandaSettings.getInstance().getBoxTransitionEffect() == 10 ? 350 : 700);
	        
			if (vertical) {
				delta = (newpage * pageHeight) - getScrollY();
				scroller.startScroll(0, getScrollY(), 0, delta, duration);
				
			} else {
				delta = (newpage * pageWidth) - getScrollX();
				scroller.startScroll(getScrollX(), 0, delta, 0, duration);
			}
			
			if (lightbar != null) {
				lightbar.setSelectedPosition(currentPage);
			}

			updateCurrentPanel();
			invalidate();
		}

	  }

	/**
	 * currentPage is boxed to Integer for equals, so tags must be Integers holding the page
	 * number; a null tag throws NullPointerException, and with no match the index stays unchanged.
	 */
	private void updateCurrentPanel() {
		for (int i = 0; i < getChildCount(); i++) {
	        if (getChildAt(i).getTag().equals(currentPage)) {
	            currentPanelIndex = i;
	            break;
	        }
	    }
	}

	public int getCurrentPage() {
		return currentPage;
	}
	
	/**
	 * Pixels between the current page's start and the horizontal scroll, 0 when settled; e.g. page
	 * 1, width 480 and scrollX 400 give 80. Only the X axis is used.
	 */
	public int getCurrentOffset() {
		return (currentPage * getPageWidth()-getScrollX());
	}
	
	public int getPageWidth() {
		return pageWidth;
	}
	
	public int getPageHeight() {
		return pageHeight ;
	}
	
	/**
	 * Once a gesture is underway, every move is taken. ACTION_DOWN always sets TOUCH_STATE_NEWEST
	 * or TOUCH_STATE_TAP_WAIT, neither of them the rest state, so each down returns true and the
	 * gesture goes to onTouchEvent instead of to the panels' children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && touchState != TOUCH_STATE_REST) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	downX = x;
            	downY = y;
                // A down during a running animation starts in TOUCH_STATE_TAP_WAIT, the dragging
                // state, so the finger grabs the moving pages.
                touchState = (scroller.isFinished() ? TOUCH_STATE_NEWEST : TOUCH_STATE_TAP_WAIT);
                
                // Asks PandaSettings to update the box transition effect, which scroll durations
                // and SlidingViewHolder drawing read through getBoxTransitionEffect.
                PandaSettings.getInstance().updateBoxTransitionEffect();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            	// Release the drag.
            	touchState = TOUCH_STATE_REST;
                break;

            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - downX);
                final int yDiff = (int) Math.abs(y - downY);

                boolean xMoved = xDiff > touchSlop;
                boolean yMoved = yDiff > touchSlop;
                
                if (xMoved || yMoved) {
                	if (xMoved) {
                		// Scroll if the user moved far enough along the X axis
                		touchState = TOUCH_STATE_TAP_WAIT;
                	}
                }
                break;
        }
        return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// One tracker collects the whole gesture; only a drag's ACTION_UP recycles it.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	// Ends any running page animation; the next computeScroll then commits its target
        	// page.
        	if (!scroller.isFinished()) {
    			scroller.abortAnimation();
			}
			touchState = TOUCH_STATE_NEWEST;
			// Only a down on an item arms the long-press callback and records its position; a down
			// on empty space leaves pressedPosition unchanged.
			final View mLongPressItem = findViewAt((int)x, (int)y);
			if(mLongPressItem != null){
				if (longPressRunnable == null) {
					longPressRunnable = new SlidingLongPressRunnable(this);
				}
				postDelayed(longPressRunnable, longPressTimeout);
				pressedPosition = this.getPositionForView(mLongPressItem);
			}
			downX = x;
			downY = y;
			
	        break;
        case MotionEvent.ACTION_MOVE:

			// Moves count only in the two active states, so after TOUCH_STATE_SWIPE or rest they
			// are ignored.
			if (touchState != TOUCH_STATE_TAP_WAIT && touchState != TOUCH_STATE_NEWEST) {
				break;
			}
			
			// Any movement drops the pressed look from the item under the down.
			View downView = getItemAt(pressedPosition);
			if(downView != null && clickFeedbackEnabled){
				removePressedStyle(downView);
			}

        	// Treat the move as a grab.
        	if (vertical) {
        		final int yDiff = (int) (downY - y);
                
                // Scrolling starts once a move passes touchSlop, or at once when already dragging;
                // the state then becomes TOUCH_STATE_TAP_WAIT, which ACTION_UP treats as a drag.
                boolean yMoved = Math.abs(yDiff) > touchSlop || touchState == TOUCH_STATE_TAP_WAIT;
                
                if (!yMoved) {
                	break;
                }

                touchState = TOUCH_STATE_TAP_WAIT;
                downY = y;
                if (yDiff < 0) {
	                if (getScrollY() > -overscrollLimit) {
	                	scrollBy(0, Math.min(yDiff, overscrollLimit));
	                }
                } else if (yDiff > 0) {
	                final int availableToScroll = pageCount * pageHeight -  getScrollY() - pageHeight;
	                if (availableToScroll + overscrollLimit > 0) {
	                	scrollBy(0, yDiff);
	                }
                }
        	} else {
        		// xDiff is positive when the finger moves left, which scrolls toward later pages.
        		final int xDiff = (int) (downX - x);
                
                boolean xMoved = Math.abs(xDiff) > touchSlop || touchState == TOUCH_STATE_TAP_WAIT;
                
                if (!xMoved) {
                	break;
                }

                touchState = TOUCH_STATE_TAP_WAIT;
                downX = x;
                if (xDiff < 0) {
	                // Toward earlier pages the scroll may run up to overscrollLimit before the
	                // first page.
	                if (getScrollX() > -overscrollLimit) {
	                	scrollBy(Math.min(xDiff, overscrollLimit), 0);
	                }
                } else if (xDiff > 0) {
	                // Distance left to the last page's start, e.g. 3 pages of 480 at scrollX 900
	                // gives 60; with overscrollLimit 240 the drag continues until about 240 past
	                // the last page.
	                final int availableToScroll = pageCount * pageWidth -  getScrollX() - pageWidth;
	                if (availableToScroll + overscrollLimit > 0) {
	                	scrollBy(xDiff, 0);
	                }
                }
        	}
            break;
        case MotionEvent.ACTION_UP:
        	View pressedItem = getItemAt(pressedPosition);
        	if (touchState == TOUCH_STATE_TAP_WAIT) {
        		// Velocity in pixels per second, capped at the platform maximum; beyond 500 either
        		// way turns exactly one page, where a positive value (finger moving right or down)
        		// goes back, otherwise the scroll snaps to the nearest page.
        		velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                
        		if (vertical) {
        			int velocityY = (int) velocityTracker.getYVelocity();
        			
        			if (velocityY > 500 
        					&& currentPage > 0) {
    					snapToPage(currentPage - 1);
        			} else if (velocityY < -500 
        					&& currentPage < pageCount - 1) {
    					snapToPage(currentPage + 1);
        			} else {
        				snapToNearestPage();
        			}
        		} else {
        			int velocityX = (int) velocityTracker.getXVelocity();
        			
        			if (velocityX > 500 
        					&& currentPage > 0) {
    					snapToPage(currentPage - 1);
        			} else if (velocityX < -500 
        					&& currentPage < pageCount - 1) {
    					snapToPage(currentPage + 1);
        			} else {
        				snapToNearestPage();
        			}
        		}
        		if (velocityTracker != null) {
    				velocityTracker.recycle();
    				velocityTracker = null;
    			}
        	} else {
	        	// Not a drag: the release counts as a tap only when it lands on the same item as
	        	// the down.
	        	View upItemView = findViewAt((int) x, (int) y);
	        	if (pressedItem!= null && pressedItem.equals(upItemView)) {
					if(clickFeedbackEnabled)
					{
						applyPressedStyle(pressedItem);
					}
					if (pressAction == null) {
	        			pressAction = new DelayedItemClickRunnable(this);
	            	}
					pressAction.itemView = pressedItem;
					pressAction.position = pressedPosition;
					setSelection(pressedPosition);
					pressAction.recordAttachCount();
		        	// A confirmed tap cancels the pending long-press or tap callback, switches to
		        	// TOUCH_STATE_SWIPE and breaks out early, skipping the reset below so
		        	// pressedPosition and the state stay set for the runnables posted on this
		        	// view.
		        	if (touchState == TOUCH_STATE_NEWEST 
	            			|| touchState == TOUCH_STATE_SWIPE) {
	        			Handler handler = getHandler();
		        		if (handler != null) {
				        	handler.removeCallbacks(touchState == TOUCH_STATE_NEWEST ? longPressRunnable : tapRunnable);
				        }
	        			
	        			pageChanging  = 0;
	        			touchState = TOUCH_STATE_SWIPE;
	        			if (pressedItem != null && clickFeedbackEnabled) {
	        				removePressedStyle(pressedItem);
	        			}
	        			if (!delayedActionDisabled) {
	        				postDelayed(new SlidingResetRunnable(this), swipeTimeout);
	        			}
	        			break;
		        	}
	        	}else{
	        		// A release off the pressed item clears every pressed style on the current
	        		// panel and selects 0.
	        		unpressCurrentPanel();
	        		
	        	}
        	}
        	// Common ending for drags and unconfirmed taps: back to rest, no pressed item, no
        	// selection, and the pending tap callback removed.
        	if (pressedItem != null && clickFeedbackEnabled) {
				removePressedStyle(pressedItem);
			}
        	touchState = TOUCH_STATE_REST;
        	pressedPosition = -1;
        	clearSelection();
			invalidate();
			Handler handler = getHandler();
        	if (handler != null) {
	        	handler.removeCallbacks(tapRunnable);
	        }
        	break;
        // A cancelled gesture returns the scroll to the current page's start.
        case MotionEvent.ACTION_CANCEL:
        	View cancelledItem = getItemAt(pressedPosition);
        	if (cancelledItem != null && clickFeedbackEnabled) {
        		removePressedStyle(cancelledItem);
        	}
        	touchState = TOUCH_STATE_REST;
        	snapToPage(currentPage);
        	break;
        }
        // Consuming every event keeps the rest of the gesture arriving here.
        return true;
	}

	void clearSelection() {
		 if (selectedPosition != -1) {
			 setSelection(-1);
		 }
	}
	
	/**
	 * Returns false when there is no panel or the panel is empty, and true otherwise, also when
	 * the current child is not a SlidingViewHolder.
	 */
	private boolean unpressCurrentPanel() {
		if (getChildCount() <= 0) {
			return false;
		}
		int panelIndex = currentPanelIndex;
		ViewGroup panel = (ViewGroup) getChildAt(panelIndex);

		if (panel != null && panel instanceof ViewGroup
				&& panel instanceof SlidingViewHolder) {
			final int count = ((SlidingViewHolder) panel).getChildCount();
			if (count <= 0) {
				return false;
			}
			if (clickFeedbackEnabled) {
				for (int i = 0; i < count; i++) {
					View itemView = ((SlidingViewHolder) panel).getChildAt(i);
					removePressedStyle(itemView);
				}

			}
			this.setSelection(0);
		}

		return true;
	}

	/**
	 * Gates every pressed-style change in onTouchEvent and unpressCurrentPanel; true by default.
	 */
	boolean clickFeedbackEnabled = true;  
    public void setClickFeedbackEnabled(boolean enabled) {
    	clickFeedbackEnabled = enabled;
	}

	/**
	 * Each running step scrolls and requests another frame through postInvalidate; the first call
	 * after the Scroller finishes commits targetPage and clears pageChanging.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (targetPage != -1) {
            // The scroll has finished: commit the target page.
        	currentPage = targetPage;
            pageChanging  = 0;

            // Set the target to none
            targetPage = -1;
		}
	}

	/**
	 * Each page takes the full measured size, overriding the result from super; the drag
	 * overscroll limit becomes half the width on both axes, e.g. 480 gives 240.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
		this.pageWidth = width;
		this.pageHeight = height;
		
		overscrollLimit = pageWidth / 2;
	}

	/**
	 * onFirstLayout runs once; every layout then takes focus again, schedules a
	 * SlidingScrollThread 100 ms later when a lightbar is set, and snaps to currentPage so the
	 * scroll matches a changed page size.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        if (!laidOut) {
        	laidOut = true;
        	onFirstLayout();
        }
        
        requestFocus();
        if (lightbar != null) {
	    	getHandler().postDelayed(new SlidingScrollThread(this), 100);
        }
        snapToPage(currentPage);
        invalidate();
	}
	
	/**
	 * Ceiling division of the adapter count by the page size, e.g. 35 items in a 4x4 grid give 3
	 * pages; no adapter gives 0 items and 0 pages.
	 */
	protected int computePageCount() {
		if (this.adapter == null) {
			this.itemCount = 0;
		} else {
			this.itemCount = adapter.getCount();
		}
		int pageCount = itemCount / (columns*rows);
		if (itemCount % (columns*rows) > 0) {
			pageCount++;
		}
		return pageCount;
	}
	
	protected abstract void onFirstLayout();

	/**
	 * Only stores the position and redraws; getSelectedView still returns null.
	 */
	@Override
	public void setSelection(int position) {
		this.selectedPosition = position;
        invalidate();
	}

	public boolean isVertical() {
		return vertical;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}
	
	/**
	 * Searches every panel's items for one whose app class name equals appName; the first match
	 * gets its icon view hidden and appName passed to PandaResources.removeNewInstallApp, then the
	 * search stops, and no match changes nothing.
	 */
	public void hideItem(String appName)
	{
		int ct = getChildCount();
	    for (int i=0; i<ct; i++) {
	    	View v = getChildAt(i);
	    	if(v != null && v instanceof SlidingViewHolder) //如果这个子视图是一屏
	    	{
	    		SlidingViewHolder holder = (SlidingViewHolder)v;
	    		if(holder != null)
	    		{
		    		int childCt = holder.getChildCount();
		    		for(int k=0; k<childCt; k++)
		    		{
		    			View childV = holder.getChildAt(k);
		    			if(childV != null && childV.getTag() != null && childV.getTag() instanceof ItemViewHolder) //如果这是一项
		    			{
		    				ItemViewHolder itemTag = (ItemViewHolder)childV.getTag();
		    				String className = itemTag.app.getClassName();
		    				if(className!= null && className.equals(appName))
		    				{
		    					itemTag.icon.setVisibility(View.GONE);
		    					PandaResources.removeNewInstallApp(appName, false);
		    					return;
		    					
		    				}
		    				
		    			}
		    		}
	    		}
	    	}
	    }
	}
	
}
