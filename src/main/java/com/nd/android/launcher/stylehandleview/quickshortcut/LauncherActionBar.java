/*
 * A launcher bar that shows app and shortcut icons in a single row or column, placing each child
 * by the cellX slot in its ItemInfo tag and centering the run when everything fits. When there are
 * more children than visibleCount, the bar becomes paged: onLayout stretches the cell size so
 * exactly visibleCount cells fill the bar, touch moves scroll it, and a Scroller animates snaps
 * and page jumps through computeScroll. Items dragged in are inserted at the slot found by
 * indexAt, saved through LauncherModel, and later slots shift up by one. A long press undoes this
 * by closing the gap, removing the item and passing it to the drag controller.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.DragListener;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.ItemActionListener;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.DragSource;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;

public class LauncherActionBar extends ViewGroup implements View.OnLongClickListener, DragListener, DropTarget, DragSource, GestureDirectionListener {
	/**
	 * Orientation codes read from styled attribute index 0; any value other than HORIZONTAL is
	 * treated as vertical by most checks below.
	 */
	private static final int HORIZONTAL = 1;
	private static final int VERTICAL = 0;
	// container id used when storing action bar items
	private static final long ACTION_BAR_CONTAINER = -101L;
	private Launcher launcher;
	/**
	 * Receives every touch event while the bar is paged and calls back onGestureDirection on this
	 * view.
	 */
	private final VelocityTouchTracker gestureDetector;
	private ItemActionListener dragController;
	private int orientation = HORIZONTAL; // default is horizontal
	/**
	 * Threshold above which the bar is paged, and the divisor onLayout uses to stretch the cell
	 * size while paged.
	 */
	private int visibleCount = 4;
	/**
	 * Cell sizes start at 20 px, are overridden by attributes, and are reassigned by onLayout
	 * while paged; a later unpaged layout keeps the stretched value.
	 */
	private int cellHeight = 20;
	private int cellWidth = 20;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Set on ACTION_DOWN in onTouchEvent; intercept logic treats it like scrolling because it is
	 * not REST.
	 */
	private static final int TOUCH_STATE_DRAW = 2;
	final private int scrollDuration = 600;
    private Scroller scroller;
    private ShowHideListener pageListener;
    // pagination
    private boolean paged = false;
    private int touchState = TOUCH_STATE_REST;
    private float downX;
    private float downY;
	private int touchSlop;
    /**
     * Holds a slot index (the first visible cell), not a page number; gesture paging steps it by
     * pageSize slots.
     */
    private int currentPage = 0;
    
	/**
	 * This constructor reads no attributes, so the bar stays horizontal with four visible cells of
	 * 20 px.
	 */
	public LauncherActionBar(Context context) {
		super(context);
		gestureDetector = new VelocityTouchTracker();
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector.setListener(this);
	}

	public LauncherActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LauncherActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new VelocityTouchTracker();
        
        setHapticFeedbackEnabled(true);
        
        // Indexes 0 to 3 of the attribute set supply orientation, visible count, cell width and
        // cell height; each keeps its default when absent.
        TypedArray dragAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.dragAttrs, defStyle, 0);
        
        orientation = dragAttrs.getInt(0, orientation);
        visibleCount = dragAttrs.getInt(1, visibleCount);
        cellWidth = dragAttrs.getDimensionPixelSize(2, cellWidth);
        cellHeight = dragAttrs.getDimensionPixelSize(3, cellHeight);
        dragAttrs.recycle();
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector.setListener(this);
	}
	
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;    	
    }
    
	public void setDragController(ItemActionListener dragger) {
		dragController =	dragger;
	}

    /**
     * Returns the insertion slot for a drop point. Row start uses the same centered offset as
     * unpaged layout, clamped to 0. Example: width 400, three 50 px cells gives start 125, so slot
     * 1 spans 175 to 225; x 190 returns 1, x 210 (past midpoint 200) returns 2.
     */
    private int indexAt(int xx, int yy) {
    	// when dragging a preview over the action bar, figure out where it'll land
        boolean horizontal = orientation ==  HORIZONTAL;
    	int children = getChildCount();
    	int start = horizontal? (getMeasuredWidth()/2 - cellWidth*children/2) : (getMeasuredHeight()/2 - cellHeight*children/2);
    	if (start<0) start =0;
    	// Adds the scroll offset so the point is compared in content coordinates, not screen
    	// coordinates.
    	int xxx = horizontal ? (xx+getScrollX()) : (yy+getScrollY());
    	for (int index = 0; index < children; index++) {
    		View child = getChildAt(index);
    		ItemInfo info = (ItemInfo) child.getTag();
    		
    		if (child.getVisibility() == View.GONE) continue;
    		int pos = start + info.cellX* (horizontal? cellWidth: cellHeight);
    		int end = pos + (horizontal? cellWidth: cellHeight);

    		if((xxx < pos && info.cellX==0) )
    			return 0;
    		
    		if((xxx >= end && info.cellX==children-1) )
    			return children;
    		
    		if (xxx>=pos && xxx<end) {
    			int landing = info.cellX;
    			// Counts GONE children with a lower child index, not a lower cellX, and moves the
    			// landing slot past each one.
    			for (int j=0;j<info.cellX;j++)
    				if (getChildAt(j).getVisibility()==View.GONE) // consider hidden/disappearing views, they'll land approximately where they're in the way
    					landing++;
    			
    			return (xxx >= (pos + (orientation==HORIZONTAL?cellWidth:cellHeight)/2))?landing + 1: landing;
    		}

    	}
    	// Reached when no visible cell claims the point, for example with no children, and means
    	// append at the end.
    	return getChildCount();
    }
    
    /**
     * Number of whole cells that fit in the bar's span; width 400 with 100 px cells gives 4.
     */
    private int pageSize()
    {
    	int span = orientation == HORIZONTAL? getWidth() : getHeight();
    	int cell = orientation== HORIZONTAL?cellWidth:cellHeight;
    	return span/cell;
    }
    
    /**
     * Animates the scroll so that the given slot sits at the leading edge. Example: 100 px cells,
     * target slot 4 and scrollX 150 start a 250 px scroll over 600 ms. currentPage is updated at
     * once, before the animation ends.
     */
    private void scrollToPage(int page)
    {
    	if (page < 0)
    		page = 0;
    	if (page > this.getChildCount() - pageSize())
    		page = getChildCount() - pageSize();
    	
    	int pageOffset = page;
    	int startX = orientation == HORIZONTAL ? getScrollX(): getScrollY();
    	int cell = orientation ==  HORIZONTAL? cellWidth : cellHeight;
    	int byX = cell*pageOffset - startX;
    	
		if (orientation ==  HORIZONTAL)
			scroller.startScroll(startX, 0, byX, 0, scrollDuration);
		else
			scroller.startScroll(0, startX, 0, byX, scrollDuration);
		
		currentPage = page;
    }
    
    /**
     * Rounds the scroll offset down to a cell boundary and clamps it to the content extent.
     * Example: 100 px cells, scroll 250, six children, span 400 gives pos 200, which equals the
     * limit 600 - 400; currentPage becomes 2 and the scroll moves by -50.
     */
    private void snapToPage() {
		int scrollVal = orientation == HORIZONTAL ? getScrollX(): getScrollY();
		int snap = orientation == HORIZONTAL ? cellWidth : cellHeight;
		int span = orientation == HORIZONTAL ? getWidth() : getHeight();
		int pos = scrollVal - (scrollVal%snap);
		if (pos < 0) pos = 0;
		if (pos > getChildCount()*snap - span) pos = getChildCount()*snap - span;
		currentPage = pos/ snap;
		int byX = pos - scrollVal;
		if (orientation == HORIZONTAL)
			scroller.startScroll(scrollVal, 0, byX, 0, scrollDuration);
		else
			scroller.startScroll(0, scrollVal, 0, byX, scrollDuration);

		invalidate();
	}

    /**
     * Shows the listener's empty-state view only when there are no children; this runs on every
     * layout pass.
     */
    private void updateEmptyState(){
    	if (pageListener==null) 
    		return;
    	
    	if (getChildCount()==0)
    		pageListener.onShow();
    	else
    		pageListener.onHide();
    }
    
	/**
	 * Positions depend on cellX, not on child order, so the drag and long-click code must keep
	 * cellX values distinct and contiguous. Example: width 400, three 50 px cells and no paging
	 * place the children at 125, 175 and 225.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int count = getChildCount(); 
		updateEmptyState();
		int lastHorizontalOffset =  getMeasuredWidth()/2 - cellWidth*count/2;
    	int lastVerticalOffset =  getMeasuredHeight()/2 - cellHeight*count/2;
 
		// Also gates all custom touch handling; while unpaged, touches fall through to the
		// ViewGroup defaults.
		paged = getChildCount()>visibleCount;
    	if(paged) { 
			// scroll to fixed page
        	if (orientation == HORIZONTAL) {
        		cellWidth = getMeasuredWidth() / visibleCount;
        		lastHorizontalOffset = 0;
        	} else {
        		cellHeight = getMeasuredHeight() / visibleCount;
        		lastVerticalOffset = 0;
        	}
			// Realigns the scroll after the cell size changed, so the view never rests between
			// cells.
			snapToPage();
		}  else {
			// not scrollable
        	scrollTo(0, 0);
		}
    	
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            ItemInfo itemInfo = (ItemInfo)child.getTag();
            
            // GONE children are skipped, but their cellX slots still take up space.
            if (child.getVisibility() != View.GONE) {
            	int childLeft = orientation ==  HORIZONTAL ? lastHorizontalOffset + itemInfo.cellX*cellWidth : 0;
            	int childTop = orientation ==  VERTICAL ? lastVerticalOffset + itemInfo.cellX*cellHeight : 0;
            	int childRight = childLeft + cellWidth;
            	int childBottom = childTop + cellHeight;
	            child.layout(childLeft, childTop, childRight, childBottom);
            }
        }
        
	}

	/**
	 * Left empty, so a background passed through this method is ignored.
	 */
	@Override
	public void setBackgroundDrawable(Drawable d) {
	}

	/**
	 * Only handled in touch mode; otherwise returns false so the event is not consumed. Every
	 * child with a higher cellX moves down one slot and is saved before the item leaves the model
	 * and goes to the drag controller with action 1. The view is detached and removed last.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (v.isInTouchMode()) {
			int count = getChildCount();
			ItemInfo itemInfo = (ItemInfo) v.getTag();
			
			for (int index = 0; index < count; index++) {
				View otherView = getChildAt(index);
				ItemInfo otherInfo = (ItemInfo) otherView.getTag();
				if (otherInfo.cellX > itemInfo.cellX) {
					otherInfo.cellX -=1;
					otherView.setTag(otherInfo);
					LauncherModel.relocateItem(launcher, otherInfo, ACTION_BAR_CONTAINER, -1, otherInfo.cellX, -1);
				}
			}
			
			requestLayout();
			launcher.getModel().removeItem(itemInfo);
			dragController.onItemAction(v, this, itemInfo, 1);

			this.detachViewFromParent(v);
			removeView(v);

			return true;
		}
		return false;
	}
	
	/**
	 * Accepts item types 0 and 1 only; every other type is refused.
	 */
	public boolean canDrop(DragSource v, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		ItemInfo itemInfo = (ItemInfo) dragInfo;

		switch (itemInfo.itemType) {
			case 0: // application
			case 1: // shortcut
				return true;
		}
		
		return false;
	}

	public void setPageListener(ShowHideListener pageListener) {
		this.pageListener = pageListener;
	}
	
	public void onDragEnd() {}

	public void onDragStart(View v, DragSource source, Object dragInfo, int action) {}

	public void onDragOver(DragSource v, int x, int y, int xOffset, int yOffset, Object dragInfo) {}
	
	public void onDrop(DragSource v, int x, int y, int xOffset, int yOffset, Object dragInfo) {}

	/**
	 * The insertion happens on enter, not on drop. The item gets the slot from indexAt, is stored
	 * in the model, and receives a view. Each child whose tag is not that same object and whose
	 * slot is at or after it then shifts up. Example: slots 0, 1 and 2 with an insert at 1 become
	 * 0, new 1, 2 and 3.
	 */
	public boolean onDragEnter(DragSource v, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		LauncherModel model = launcher.getModel();
		ItemInfo itemInfo = (ItemInfo) dragInfo;
		itemInfo.cellX = indexAt(x, y);

		if (true) {
			model.addItemToList(itemInfo);
			LauncherModel.placeItem(launcher, itemInfo, ACTION_BAR_CONTAINER, -1, itemInfo.cellX, -1);
			addShortcut(itemInfo);
			
			// shift the items behind the inserted one
			for (int index = 0; index < getChildCount(); index++) {
				View otherView = getChildAt(index);
				
				ItemInfo otherInfo = (ItemInfo) otherView.getTag();
				if (otherInfo!= itemInfo && otherInfo.cellX >=itemInfo.cellX) {
					otherInfo.cellX +=1;
					LauncherModel.relocateItem(launcher, otherInfo, ACTION_BAR_CONTAINER, -1, otherInfo.cellX, -1);
				}
			}
			return true;
		}
		LauncherModel.deleteItem(launcher, itemInfo);
		return false;
	}

	public void onDragExit(DragSource v, int x, int y, int xOffset, int yOffset, Object dragInfo) {}

	public void onVisibilityChanged(View v, boolean visible) {
	}

	/**
	 * Builds the icon view for types 0 and 1; any other type adds nothing. Clicks go to the
	 * launcher and long clicks come back to this bar.
	 */
	public void addShortcut(ItemInfo info) {
		switch (info.itemType) {
		case 0: // application
		case 1: // shortcut
			ImageView sc;
	        // With container -1 the info is copied, so the view's tag is a new AppInfo rather than
	        // the caller's object.
	        if (info.container == -1) {
	            AppInfo newInfo = new AppInfo((AppInfo)info);
	            info = newInfo;
	        }

	        sc = new ImageView(launcher);
	        
	        if (((AppInfo)info).iconResource != null) {
	        	String packageName = ((AppInfo)info).iconResource.packageName;
	            String resourceName = ((AppInfo)info).iconResource.resourceName;
	 
	            PackageManager packageManager = launcher.getPackageManager();
	            try {
	                Resources resources = packageManager.getResourcesForApplication(packageName);
	                // Looks up the icon drawable by resource name inside the owning package's
	                // resources.
	                final int id = resources.getIdentifier(resourceName, null, null);
	                Drawable icon = resources.getDrawable(id);
	                icon = IconUtilities.normalizeDrawable(icon, launcher);
	                ((AppInfo)info).icon = IconUtilities.applyIconMask(icon, launcher);
	            } catch (Exception e) {
	            	Drawable icon = launcher.getResources().getDrawable(R.drawable.logo);
	                icon = IconUtilities.normalizeDrawable(icon, launcher);
	                ((AppInfo)info).icon = IconUtilities.applyIconMask(icon, launcher);
	            }
	        }

	        sc.setImageDrawable(((AppInfo) info).icon);
	        sc.setBackgroundDrawable(launcher.getResources().getDrawable(R.drawable.bg_image));
	        sc.setOnClickListener(launcher);
	        sc.setTag((AppInfo) info);
	        sc.setLongClickable(true);
	        sc.setOnLongClickListener(this);
	        
	        addView(sc);
	        
	        invalidate();	        
			break;
		default:
			break;
		}
	}

	/**
	 * Each frame copies the scroller position, and postInvalidate keeps frames coming until the
	 * animation finishes.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} 
	}

	/**
	 * While paged, takes over the gesture from children once a drag passes touchSlop along the
	 * bar's axis. A cross-axis drag leaves the state at REST, so children keep those events.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!paged) {
			return super.onInterceptTouchEvent(ev);
		}

		boolean intercept = false;
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
			intercept = true;
		} else {
			final float x = ev.getX();
			final float y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				// A down that arrives during an animated scroll is intercepted at once, so the
				// touch can stop the animation.
				touchState = scroller.isFinished() ? TOUCH_STATE_REST: TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = TOUCH_STATE_REST;
				break;
			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int) Math.abs(x - downX );
				final int yDiff = (int) Math.abs(y - downY);
				boolean xMoved = xDiff > touchSlop;
				boolean yMoved = yDiff > touchSlop;
				
				if (xMoved || yMoved) {
					if (xMoved && orientation ==  HORIZONTAL) {
							touchState = TOUCH_STATE_SCROLLING;
					} else if (yMoved && orientation ==  VERTICAL) {
							touchState = TOUCH_STATE_SCROLLING;
					}
				}
				break;
			}
			intercept = (touchState != TOUCH_STATE_REST); 
		}
		return intercept;
	}

	/**
	 * Feeds every event to the gesture tracker, which may page via onGestureDirection. Moves
	 * scroll by the distance since the previous event, because downX and downY are reset after
	 * each scroll step. Always consumes the event while paged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!paged) {
			return super.onTouchEvent(ev);
		}

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		gestureDetector.trackTouch(ev);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			touchState = TOUCH_STATE_DRAW;
			downX = x;
			downY = y;
			break;
			
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			invalidate();
		break;

		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
		break;
			 
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) Math.abs(x - downX);
			int yDiff = (int) Math.abs(y - downY);
			boolean xMoved =  xDiff > touchSlop;
			boolean yMoved =  yDiff > touchSlop;
			
			if (xMoved || yMoved) {
				if (xMoved && orientation ==  HORIZONTAL) {
					touchState = TOUCH_STATE_SCROLLING;
				} else if (yMoved && orientation ==  VERTICAL) {
					touchState = TOUCH_STATE_SCROLLING;
				}
			}
			if (touchState == TOUCH_STATE_SCROLLING) {
				// Example: downX 200 and x 180 give 20, and scrollBy(20) moves the content toward
				// higher slots as the finger moves left.
				int scroll = (int) (orientation == HORIZONTAL ? (downX - x) : (downY - y));

				if (Math.abs(scroll) > touchSlop || touchState == TOUCH_STATE_SCROLLING) {
					touchState = TOUCH_STATE_SCROLLING ;
					downX = x;
					downY = y;
					if (scroll < 0) {
						if (orientation ==  HORIZONTAL)
							scrollBy(scroll, 0);
						else
							scrollBy(0, scroll);
					} else if (scroll > 0) { 
						if (orientation ==  HORIZONTAL)
							scrollBy(scroll, 0);
						else
							scrollBy(0, scroll);
					}
				}
			}
			break;
			
		}
		return true;
	}

	/**
	 * The bar's main axis follows the parent's spec, while its cross axis is capped at one cell.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		
		for(int i=0; i<count; i++){
			final View v = getChildAt(i);
			v.measure(cellWidth, cellHeight);
		}
		
		// the cross axis is limited to one cell
        if (orientation ==  HORIZONTAL ) {  
           super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST)); 
        } else {
           super.onMeasure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST), heightMeasureSpec); 
        }
		
	}
	
	/**
	 * Gesture codes 1 and 2 page backward and forward when horizontal, 4 and 3 when vertical. Any
	 * other code, or a page step that isn't allowed, snaps to the nearest cell. Example: pageSize
	 * 4, currentPage 0 and six children give scrollToPage(4), which is clamped to slot 2.
	 */
	public void onGestureDirection(int direction) {
		// previous: 1 (horizontal) or 4 (vertical); next: 2 (horizontal) or 3 (vertical)
		final int prevGesture = orientation==HORIZONTAL?1:4;
		final int nextGesture = orientation==HORIZONTAL?2:3;
		
		if (direction == prevGesture && currentPage > 0) {
			// previous page
			scrollToPage(currentPage - pageSize());
		} else if (direction == nextGesture && currentPage < getChildCount() -1) {
			// next page
			scrollToPage(currentPage + pageSize());
		} else {
			// snap back to the nearest position
			snapToPage();
		}
		
	}
}
