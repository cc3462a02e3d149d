/*
 * A paged grid built on AdapterView: subclasses fill it with page containers from the adapter, and
 * this class drags, flings and snaps between them horizontally or, when vertical is set,
 * vertically. Touches pass through onInterceptTouchEvent, which takes the gesture away from the
 * items, and then through onTouchEvent. onTouchEvent scrolls by finger deltas and, on release,
 * picks a neighbouring page by fling velocity or snaps to the nearest one; a release on the same
 * item is handled as a tap. scrollToPage starts a Scroller animation, and computeScroll drives it
 * frame by frame until it ends. currentPage, currentChildIndex and pressedPosition are shared by
 * these paths to map touches to grid cells.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.content.Context;
import android.graphics.Rect;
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

/**
 * 此为面板层内嵌ViewPage使用的的基类
 * 
 */
public abstract class SlidingView extends AdapterView{

	/**
	 * Set in the constructor to a quarter of the platform's scaled touch slop, so drags register
	 * after less movement than the system default.
	 */
	private int						touchSlop;				// 为完成一个滑动手势MotionEvent的最小距离，如果滑动距离小于此值系统不会把它作为一个滑动
	/**
	 * Cap passed to computeCurrentVelocity, so fling speeds are clamped before they are compared
	 * with the 500 px/s threshold.
	 */
	private int 					maxFlingVelocity;		//最大的滑动速率
	protected int					offsetX;
	protected int					offsetY;
	protected int 					pageWidth;				//页面的长度 屏幕长度
	protected int					pageHeight;				//页面的高度 屏幕高度
	protected BaseAdapter			adapter;
	protected int					columns					= 4;	//面板 显示cell 的 列数
	protected int					rows					= 4;	//面板 显示cell 的 行数
	protected int					pageCount;				//窗格当前的窗格数,view page的页数	
	/**
	 * Target page of a running scroll animation, or -1 when there is none; computeScroll copies it
	 * into currentPage when the Scroller finishes and then resets it.
	 */
	protected int					pendingPage				= -1;
	/**
	 * Index among this view's children of the container whose tag equals currentPage; scrollToPage
	 * sets it, and hit tests and getItemAt read it.
	 */
	protected int					currentChildIndex;		//窗格当前的窗格索引	view page的页index
	protected int 					currentPage;			//当前显示的 窗格索引 view page的页index 
	/**
	 * Makes initPages run only on the first layout pass.
	 */
	protected boolean				laidOut;
	/**
	 * When true, a tap release skips posting PressedStateTask.
	 */
	protected boolean				suppressPressed;
	protected boolean				vertical;				//是否纵向滑动
	/**
	 * Adapter position recorded on ACTION_DOWN over an item; set to -1 after ACTION_UP.
	 */
	int								pressedPosition;
	/**
	 * Holds one of the TOUCH_STATE_ constants and is shared by the intercept and touch handlers.
	 */
	int								touchState = TOUCH_STATE_RESET;
	/**lightbar	索引器	 不是 view**/
	AppsLightbar					lightbar;				
	PressFeedbackTask				pressTask;
	
	/**
	 * REST means a finger is down but not yet dragging, SCROLLING means a drag or a running
	 * animation, and PRESSED is set by a tap released on an item.
	 */
	private static final int		TOUCH_STATE_RESET		= 0;// 重置
	private static final int		TOUCH_STATE_SCROLLING	= 1;// 滚动状态
	private static final int		TOUCH_STATE_REST		= 3;
	private static final int		TOUCH_STATE_PRESSED		= 4;
	
	/**滑到边缘时允许超出的最大距离**/
	private final int				edgeOverscroll			= 50;	
	
	/**=1 的时候在当前页 和 目标页之间切换**/
	protected int					scrollFlag				= 0;
	/**adapter 中的条目数**/
	private int						itemCount				= 0;
	
	private int						selectedPosition		= INVALID_POSITION;//选中的位置
	/**
	 * Obtained lazily on the first touch event and recycled after a fling decision.
	 */
	private VelocityTracker velocityTracker;		// 控制 速度 快速滑动 判断手指滑动速度		
	PressedStateResetTask	pressedStateResetTask;
	private Runnable		tapTask;						
	private Scroller		scroller;				//屏幕滚动管理器
	
	private float			downX, downY;
	
	protected ViewGroup.LayoutParams	pageLayoutParams;

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	public final boolean isVertical() {
		return vertical;
	}

	/**
	 * Also forces rows to 3, so a call with an unchanged column count still relays out while rows
	 * differs: right after construction rows is 4, so setColumns(4) sets rows to 3 and calls
	 * relayout.
	 */
	public final void setColumns(int columns) {
		if ((this.columns != columns) || (rows != 3)) {
			this.columns = columns;
			rows = 3;
			relayout();
		}		
	}
	
	// 设置切换页面视图
	public final void setLightbar(AppsLightbar lightbar) {
		this.lightbar = lightbar;
	}
	
	/**
	 * Turns an adapter position into an index inside the current container by subtracting
	 * currentChildIndex pages of columns*rows cells: with 4x3 cells and currentChildIndex 2,
	 * position 26 becomes 2. Out-of-range indexes, including -1, get null from
	 * ViewGroup.getChildAt.
	 */
	public final View getItemAt(int position) {

		int childindex = this.currentChildIndex;
		if (this.currentChildIndex > 0) {
			position = position - (this.currentChildIndex * (this.columns * this.rows));
		}
		
		ViewGroup layout = (ViewGroup) this.getChildAt(childindex);

		if (layout != null && layout instanceof SlidingViewHolder)
			return ViewGroup.class.cast(layout)
					.getChildAt(position);
		else
			return null;

	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Searches only the current container and adds currentPage*columns*rows as a base: in a 4x3
	 * grid on page 1, the third child gives 2 + 12 = 14. Returns -1 when the view is not in that
	 * container.
	 */
	@Override
	public int getPositionForView(View view) {
		int childindex = this.currentChildIndex;
		int base = 0;
		if (this.currentPage > 0)
			base = currentPage * (this.columns * this.rows);

		ViewGroup layout = (ViewGroup) this.getChildAt(childindex);
		for (int position = 0; position < layout.getChildCount(); position++) {
			if (layout.getChildAt(position).equals(view))
				return position + base;
		}
		return -1;
	}
	
	
	public void setVertical(boolean vertical) {
		if (this.vertical != vertical)
			this.vertical = vertical;
	}

	protected abstract void initPages();
	
	public abstract void bindAdapter(BaseAdapter adapter);

	/**根据的 视图大小重新布置**/
	protected abstract void relayout();
	
	/**
	 * Ceiling division of the item count by cells per page: 13 items in 4x3 cells gives 13/12 = 1,
	 * plus 1 for the remainder, so 2. A null adapter gives 0. The count is also cached in
	 * itemCount.
	 */
	protected final int computePageCount() {
		if (adapter == null)
			itemCount = 0;
		else
			itemCount = adapter.getCount();
		int pages = (itemCount / (columns * rows));
		if ((itemCount % (columns * rows)) > 0)
			pages++;
		return pages;
	}
	
	/**
	 * The scroller is forced finished so that the first scrollToPage call passes its isFinished
	 * check.
	 */
	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setWillNotDraw(false);
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop()/4; // 当手指滑动距离大于此值认为是在滑动手势
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		scroller = new Scroller(getContext());
		scroller.forceFinished(true);
		
		this.pageLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);		
	}
	
	/**
	 * Any adapter that is not a BaseAdapter fails the cast with ClassCastException.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		this.bindAdapter((BaseAdapter) adapter);
	}
	
	@Override
	public void computeScroll() {
		/**滚动动画未结束时继续滚动，结束后确认目标页**/
		if (this.scroller.computeScrollOffset()) {
			this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			// Invalidating requests another draw pass, which calls computeScroll again until the
			// Scroller reports it is done.
			this.invalidate();
		} else {
			if (this.pendingPage != -1) {
				this.currentPage = this.pendingPage;
				// TOUCH_STATE_RESET is 0, so this clears the page-switch flag that scrollToPage
				// set.
				this.scrollFlag = SlidingView.TOUCH_STATE_RESET;
				this.pendingPage = -1;
			}
		}
	}
	
	@Override
	public void setSelection(int position) {
		this.selectedPosition = position;
		this.invalidate();
	}	
	
	/**
	 * ACTION_DOWN sets REST or SCROLLING, and both differ from RESET, so the down event is already
	 * claimed and the rest of the gesture goes to onTouchEvent. UP and CANCEL return the state to
	 * RESET.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_RESET)) {
			return true;
		}
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				touchState = scroller.isFinished() 
					? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
				break;
			// Reached only in RESET state; only horizontal movement past touchSlop raises
			// SCROLLING here, and vertical movement alone does not.
			case MotionEvent.ACTION_MOVE:
				// 本次MotionEvent与第一次down时手指位置距离
				int deltaX = (int) Math.abs(x - downX);
				int deltaY = (int) Math.abs(y - downY);
				boolean xPaged = deltaX > touchSlop;
				boolean yPaged = deltaY > touchSlop;
				
				if (xPaged || yPaged) {
					if (xPaged) {
						touchState = TOUCH_STATE_SCROLLING;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = TOUCH_STATE_RESET;//0--重置状态
				break;
		}
		/**如果不是重置状态，就返回true，这样就会吧通知交给本身的onTouchEvent()处理**/
		return touchState != TOUCH_STATE_RESET;
	}
	
	/**
	 * Every layout requests focus, schedules a lightbar refresh after 100 ms when a lightbar is
	 * set, and restarts the scroll to currentPage so the offset matches the new page size.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (!this.laidOut) {
			this.laidOut = true;
			this.initPages();
		}
		requestFocus();
		if (lightbar != null)
			getHandler()
					.postDelayed(new LightbarRefreshTask(this), 100);
		scrollToPage(currentPage);
		invalidate();
	}
	
	/**记录页面的宽高**/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Takes the spec sizes whatever their mode, so one page equals the view's size; pageWidth
		// and pageHeight feed all scroll-offset math.
		setMeasuredDimension(widthSize, heightSize);
		this.pageWidth = widthSize;
		this.pageHeight = heightSize;
	}
	
	/**
	 * Always returns true, so this view consumes every touch event it receives.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		
		switch (action) {
			/**手指按中屏幕**/
			case MotionEvent.ACTION_DOWN:
				/**记住此按下事件时手指位置距离view的最左侧距离，用于在滑动过程中计算；如果很明显的顺着左侧往右划，会发现这个值是不变的**/
				if (!this.scroller.isFinished())
					this.scroller.abortAnimation();
				touchState = TOUCH_STATE_REST;

				// The tap timeout is posted and pressedPosition is recorded only when the finger
				// lands on a visible item.
				View item = viewAt((int) x, (int) y);
				if (item != null) {
					if (tapTask == null)
						tapTask = new TapTimeoutTask(this);
					postDelayed(tapTask, ViewConfiguration.getTapTimeout());
					pressedPosition = getPositionForView(item);
				}
				downX = x;
				downY = y;
				break;
			/**手指离开屏幕**/
			case MotionEvent.ACTION_UP: {
				// Looked up before branching so that every path below can clear the item's pressed
				// state.
				View view = this.getItemAt(pressedPosition);

				if (touchState == TOUCH_STATE_SCROLLING) {
					// A unit of 1000 gives pixels per second. Above 500 (toward the previous page)
					// or below -500 (toward the next) moves one page, limited to 0 and
					// pageCount-1; any other speed snaps to the nearest page.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					if (this.vertical) {
						int velocity = (int) velocityTracker.getYVelocity();
						if (velocity > 500 && currentPage > 0) {
							scrollToPage(currentPage - 1);
						} else if (velocity < -500 && currentPage < pageCount - 1) {
							scrollToPage(currentPage + 1);
						} else {
							snapToNearestPage();
						}
					} else {
						int velocity = (int) velocityTracker.getXVelocity();
						if (velocity > 500 && currentPage > 0) {
							scrollToPage(currentPage - 1);
						} else if (velocity < -500 && currentPage < pageCount - 1) {
							scrollToPage(currentPage + 1);
						} else {
							snapToNearestPage();
						}
					}	
								
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
				} else if (view != null
						&& view.equals(viewAt((int) x, (int) y))) {
					view.setPressed(true);
					
					if (view.getTag() instanceof ItemHolder) {
						ItemHolder holder = (ItemHolder) view.getTag();
						holder.badge.setVisibility(View.VISIBLE);
					}
					
					if (pressTask == null)
						pressTask = new PressFeedbackTask(this);
					pressTask.view = view;
					pressTask.position = pressedPosition;
					setSelection(pressedPosition);
					pressTask.start();
					
					// Cancels the pending tap timeout when the state is REST, or the pressed-state
					// reset when it is PRESSED. The break skips the cleanup below, so the item
					// stays pressed and selected.
					if ((touchState == TOUCH_STATE_REST)
							|| (touchState == TOUCH_STATE_PRESSED)) {
						Handler handler = getHandler();
						if (handler != null)
							handler.removeCallbacks(
									touchState == TOUCH_STATE_REST ? tapTask
											: pressedStateResetTask);
						scrollFlag = 0;
						touchState = TOUCH_STATE_PRESSED;
						if (!suppressPressed)
							postDelayed(new PressedStateTask(this),
									ViewConfiguration.getPressedStateDuration());
						break;
					}
				} else {
					// On a release away from the pressed item, every item in the current container
					// has its pressed state and badge cleared.
					if (getChildCount() > 0) {
						SlidingViewHolder no=(SlidingViewHolder) getChildAt(currentChildIndex);
						if(no!=null&&no instanceof SlidingViewHolder){							
								int childCount = no.getChildCount();
								if (childCount > 0) {
									for (int i = 0; i < childCount; i++) {
										no.getChildAt(i).setPressed(false);
										if (no.getChildAt(i).getTag() instanceof ItemHolder) {
											ItemHolder holder = (ItemHolder) no.getChildAt(i).getTag();
											holder.badge.setVisibility(View.INVISIBLE);
										}									
									}
									setSelection(0);
								}
						}					
					}
				}

				if (view != null) {
					view.setPressed(false);
					if (view.getTag() instanceof ItemHolder) {
						ItemHolder holder = (ItemHolder) view.getTag();
						holder.badge.setVisibility(View.INVISIBLE);
					}
				}

				// Shared cleanup for every path except the tap branch that broke out above.
				touchState = TOUCH_STATE_RESET;
				pressedPosition = -1;

				if (selectedPosition != INVALID_POSITION)
					setSelection(INVALID_POSITION);
				invalidate();
				Handler handler = getHandler();
				if (handler != null)
					handler.removeCallbacks(this.pressedStateResetTask);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if ((touchState == TOUCH_STATE_SCROLLING)
						|| (touchState == TOUCH_STATE_REST)) {
					View view = this.getItemAt(pressedPosition);
					if (view != null) {
						view.setPressed(false);
						if (view.getTag() instanceof ItemHolder) {
							ItemHolder holder = (ItemHolder) view.getTag();
							holder.badge.setVisibility(View.INVISIBLE);
						}
					}

					// downX and downY are moved to the current point on each step, so content
					// moves by the distance since the previous move event.
					if (vertical) {
						int deltaY = (int) (this.downY - y);
						if ((Math.abs(deltaY) > this.touchSlop)
								|| (this.touchState == TOUCH_STATE_SCROLLING)) {
							this.touchState = TOUCH_STATE_SCROLLING;
							this.downY = y;

							// Finger moving down scrolls toward the top while scrollY is above
							// -edgeOverscroll. Finger moving up scrolls on while
							// pageCount*pageHeight - scrollY - pageHeight + 50 is positive: with 3
							// pages of 800 px, that holds while scrollY is below 1650.
							if (deltaY < 0) {
								// 向下拉，最多超出顶部 edgeOverscroll
								if (this.getScrollY() > -edgeOverscroll)
									this.scrollBy(0, Math.min(deltaY,
											edgeOverscroll));
							} else if ((deltaY > 0)
									&& ((((this.pageCount * this.pageHeight) - this
											.getScrollY()) - this.pageHeight)
											+ edgeOverscroll > 0)) {
								// 向上拉，最多超出底部 edgeOverscroll
								this.scrollBy(0, deltaY);
							}

						}
						// Vertical mode returns here, so the horizontal logic below never runs for
						// it.
						return true;
					}
					/**判断是不是横向滑动**/
					int deltaX = (int) (downX - x);
					if ((Math.abs(deltaX) > touchSlop)
							|| (touchState == TOUCH_STATE_SCROLLING)) {
						touchState = TOUCH_STATE_SCROLLING;	
						//重置position
						downX = x;
						 
						// Same bounds on the x axis: with 2 pages of 480 px, a leftward drag keeps
						// scrolling while scrollX is below 530.
						if (deltaX < 0) {
							if (getScrollX() > -edgeOverscroll)
								scrollBy(Math.min(deltaX, edgeOverscroll),
										0);
						} else if ((deltaX > 0)
								&& (((pageCount * pageWidth) - getScrollX())
										- pageWidth + edgeOverscroll > 0))
							scrollBy(deltaX, 0);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				View view = this.getItemAt(pressedPosition);
				if (view != null) {
					view.setPressed(false);
					if (view.getTag() instanceof ItemHolder) {
						ItemHolder holder = (ItemHolder) view.getTag();
						holder.badge.setVisibility(View.INVISIBLE);
					}
				}
				touchState = TOUCH_STATE_RESET;
				// Animates back to currentPage, which undoes any partial drag.
				scrollToPage(currentPage);
				break;
			}
		}

		return true;
	}
	
	/**
	 * Compares the touch point, not adjusted for scroll, with the hit rect of each visible item in
	 * its container's coordinates, and returns the first match or null.
	 */
	private View viewAt(int rawX, int rawY) {
		if (this.getChildCount() > 0) {
			View view = this.getChildAt(this.currentChildIndex);
			ViewGroup layout = (ViewGroup) view;
			Rect bounds = new Rect();
			if (layout != null) {
				for (int i = 0; i < layout.getChildCount(); i++) {
					View item = layout.getChildAt(i);
					if (item.getVisibility() == View.VISIBLE) {
						item.getHitRect(bounds);
						if (bounds.contains(rawX, rawY))
							return item;
						}
					}
				}
			}
		return null;
	}
	
	/**
	 * Rounds the offset to the nearest page: with pageWidth 480 and scrollX 700, (700 + 240) / 480
	 * = 1.
	 */
	private void snapToNearestPage() {

		
		if (this.vertical) {
			int whichPage = (this.getScrollY()
					+ (this.pageHeight / 2))
					/ this.pageHeight;
			scrollToPage(whichPage);
		} else {
			int whichPage = (this.getScrollX() + (this.pageWidth / 2))
					/ this.pageWidth;
			scrollToPage(whichPage);
		}
	}
	
	/**
	 * Skips a repeat request for the page already animating. Otherwise it clamps the page to
	 * 0..pageCount-1 (0 when pageCount is 0), commits currentPage at once, and keeps pendingPage
	 * until computeScroll sees the animation end.
	 */
	protected final void scrollToPage(int whichPage) {
		if (scroller.isFinished() || pendingPage != whichPage) {
			whichPage = Math.max(0, Math
					.min(whichPage, pageCount - 1));

			boolean changingPages = whichPage != currentPage;
			pendingPage = whichPage;
			int page = Math.abs(whichPage - currentPage);
			currentPage = whichPage;
			
			if (changingPages)
				scrollFlag = 1;
			
			View focusedChild = getFocusedChild();
			if (focusedChild != null && changingPages && 
					focusedChild == this.getChildAt(currentChildIndex))
				focusedChild.clearFocus();
			
			// 800 ms when staying on the same page, 601 ms for any page change.
			int duration = 600;
			duration += page == 0 ? 200 : 1;
			if (this.vertical) {
				// The delta runs from the current offset to the page start, so the same call also
				// settles partial drags and overscroll.
				int delta = whichPage * this.pageHeight - this.getScrollY();
				this.scroller.startScroll(0, this.getScrollY(), 0, delta,
						duration);
			} else {
				int delta = whichPage * this.pageWidth - this.getScrollX();
				this.scroller.startScroll(this.getScrollX(), 0, delta, 0,
						duration);
			}
			
			if (this.lightbar != null)
				this.lightbar.setSelectedIndex(this.currentPage);
			
			// Container order need not match page order: the child whose tag equals the boxed
			// currentPage becomes current, and if none matches the previous index stays.
			for(int i = 0; i < this.getChildCount(); i++) {
            	if(this.getChildAt(i).getTag().equals(this.currentPage)) {
            		this.currentChildIndex = i;
            		break;
            	}
            }
			
			this.invalidate();
		}
	}

}
