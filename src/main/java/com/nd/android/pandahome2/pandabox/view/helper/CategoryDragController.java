/*
 * Runs the long-press action popup and the drag-and-drop of app icons between registered category
 * views. A gesture begins in handleDragTouch, whose ACTION_DOWN records the press point, refreshes
 * the display metrics and enables dragging. onItemAction then opens the popup beside the pressed
 * label, snapshots the label into a floating CategoryDragView and, in start mode, hides the source
 * and highlights the headers of categories that lack the app. While dragging, handleDragEvent
 * moves the floating view, sends enter, exit and over calls to the DragHandler under the finger,
 * and auto-scrolls near the workspace's top and bottom edges. Each release or cancel that reaches
 * either handler ends in resetDragState, after dropAt has handled a release during a drag.
 */
package com.nd.android.pandahome2.pandabox.view.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.launcher.ItemActionListener;
import com.nd.android.launcher.DragSource;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.view.AppTextView;
import com.nd.android.pandahome2.pandabox.view.CategoryItemView;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;

/**
 * onItemAction, the ItemActionListener callback, is where a drag and its popup begin; it acts only
 * while dragEnabled is set.
 */
public class CategoryDragController implements ItemActionListener {
	Context context;
	private Handler handler;
	private final Vibrator vibrator;
	/**
	 * Scratch buffer for screen coordinates shared by showPopup, dropAt, onItemAction and
	 * handleDragEvent; each caller overwrites it, so values must be read before the next call that
	 * fills it.
	 */
	private final int[] location = new int[2];
	private Rect hitRect = new Rect();
	/**
	 * Filled only on ACTION_DOWN in handleDragTouch; until then its sizes are zero, so
	 * clampToRange maps every non-negative coordinate to -1.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * DragHandler hit targets registered through addItem; findItemAtWithRect scans from the end,
	 * so a later-added item wins where hit rects overlap.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * 0 while idle, 1 once autoScrollRunnable has been posted; checked so the runnable is posted
	 * once per edge entry rather than on every move.
	 */
	int autoScrollState = 0;
	private PressCheckRunnable autoScrollRunnable = new PressCheckRunnable(this);
	
	private boolean dragging;
	private float downX, downY;
	private float dragOffsetX, dragOffsetY;
	private IBinder windowToken;
	private View parentView;
	private RectF dragBounds;
	
	private DragSource dragController;
	private DropListener dragCallback;
	DragListener dragListener;
	private View dragSourceView;
	private CategoryDragView dragView;
	private Object dragInfo;
	PopupWindow popupWindow;
	TextView addToDesktopView;
	TextView gotoView;
	TextView infoView;
	TextView uninstallView;
	/**
	 * Records the app and label the popup was last opened for.
	 */
	ItemHolder dropInfo = new ItemHolder(this);
	/**
	 * Set on each ACTION_DOWN in handleDragTouch and cleared by resetDragState; onItemAction does
	 * nothing while it is false.
	 */
	public boolean dragEnabled = false;
	
	private DragHandler lastHoverTarget;
	private DragHandler lastDragSource;
	
	public CategoryDragController(Context context) {
		this.context = context;
		this.handler = new Handler();
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		initPopup(context);
	}

	/**
	 * Keeps x in [low, high - 1]: with a width of 480, a raw x of 500 becomes 479 and -3 becomes
	 * 0.
	 */
	private static int clampToRange(int x, int low, int high) {
		if (x < low)
			return low;
		if (x >= high)
			return high - 1;
		return x;
	}
	
	private DragHandler findItemAt(int x, int y, int[] outCoord) {
		return findItemAtWithRect(x, y, outCoord, hitRect);
	}

	/**
	 * Converts each item's parent-relative hit rect to screen coordinates by shifting it by the
	 * gap between its on-screen position and its left/top. On a hit, outCoord becomes the point
	 * relative to the item's top-left: an item at (100, 200) touched at (130, 250) gives (30, 50).
	 * Returns null if no item contains the point.
	 */
	private DragHandler findItemAtWithRect(int x, int y, int[] outCoord, Rect hitRect) {
		final ArrayList items = this.items;
		for (int i = items.size() - 1; i >= 0; i--) {
			DragHandler item = (DragHandler) items.get(i);

			item.getHitRect(hitRect);
			item.getLocationOnScreen(outCoord);
			hitRect.offset(outCoord[0]
					- item.getLeft(), outCoord[1]
					- item.getTop());

			if (hitRect.contains(x, y)) {
				outCoord[0] = x - outCoord[0];
				outCoord[1] = y - outCoord[1];
				return item;
			}
		}
		return null;
	}

	/**
	 * dragMode values passed to onItemAction; only dragModeStart hides the source and highlights
	 * headers.
	 */
	public static int dragModeStart = 0;
	public static int dragModeEnd = 1;
	
	public void startDrag(Bitmap b, int left, int top, int xOffset, int yOffset, int width, int height, DragSource controller, Object dragInfo, int dragMode) {
		if (inputMethodManager == null)
			inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for windowToken before the floating view appears.
		inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
		
		if (dragCallback != null)
			dragCallback.onDrop(controller, dragInfo, dragMode);
		
		// Offset of the press point inside the dragged bitmap: a press at x 150 on a view whose
		// left is 100 gives 50. Relies on downX/downY from the latest ACTION_DOWN.
		int dragLeft = (int) downX - left;
		int dragTop = (int) downY - top;
		dragOffsetX = downX - left;
		dragOffsetY = downY - top;
		
		this.dragging = true;
		this.dragController = controller;
		this.dragInfo = dragInfo;
		dragView = new CategoryDragView(this.context, b, dragLeft, dragTop, xOffset, yOffset, width, height);
		// The floating view is placed at the press point, so it starts under the finger.
		dragView.addToWindow(windowToken, (int) downX, (int) downY);
	}
	
	public void setWindowToken(IBinder token) {
		this.windowToken = token;
	}
	
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}
	
	public void setDragListener(DragListener listener) {
		this.dragListener = listener;
	}
	
	private void initPopup(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.panda_box_category_popup_launcher, null);
	    popupWindow = new PopupWindow(view);
	    popupWindow.setOutsideTouchable(true);
	    // Fixed 250 x 90 dp size; showPopup uses this width to centre the popup for column 1.
	    popupWindow.setWidth(DisplayUtil.dipToPx(context, 250.0F));
	    popupWindow.setHeight(DisplayUtil.dipToPx(context, 90.0F));
	    addToDesktopView = (TextView) view.findViewById(R.id.category_popup_add_to_desktop);
	    gotoView = (TextView) view.findViewById(R.id.category_popup_goto);
	    infoView = (TextView) view.findViewById(R.id.category_popup_info);
	    uninstallView = (TextView) view.findViewById(R.id.category_popup_uninstall);
	    
	    addToDesktopView.setOnClickListener(this.menuClickListener);
	    gotoView.setOnClickListener(this.menuClickListener);
	    infoView.setOnClickListener(this.menuClickListener);
	    uninstallView.setOnClickListener(this.menuClickListener);
	}
	
	private View.OnClickListener menuClickListener = new MenuClickListener(this);
	
	private InputMethodManager inputMethodManager; 
	
	/**
	 * Places the popup one label-height above the label's top, with its x and background chosen by
	 * the label's column.
	 */
	private void	showPopup(AppTextView label, int position, AppInfo appInfo) {
		dropInfo.item = appInfo;
		dropInfo.label = label;
	    int[] loc = location;
	    label.getLocationOnScreen(loc);
	    // the item's column decides which popup background is used
	    int lineIdx = position / 12 ;
	    // pos is the index within a block of 12; position 13 gives lineIdx 1, pos 1 and so column
	    // 1, where the popup is moved left by half its width. A negative position matches no
	    // branch and shows nothing.
	    int pos = position - (lineIdx * 12) ;
	    if(pos % 4==0) {
	    	popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_right_bg));
	    	popupWindow.showAtLocation(label, Gravity.NO_GRAVITY, loc[0], loc[1] - label.getHeight());
	    }else if(pos % 4==1) {
	    	popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_center_bg));
	    	popupWindow.showAtLocation(label, Gravity.NO_GRAVITY, loc[0] - popupWindow.getWidth() / 2, loc[1] - label.getHeight());
	    }else if(pos % 4==2) {
	    	popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_center_bg));
	    	popupWindow.showAtLocation(label, Gravity.NO_GRAVITY, loc[0] , loc[1] - label.getHeight());
	    }else if(pos % 4==3) {
	    	popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_left_bg));
	    	popupWindow.showAtLocation(label, Gravity.NO_GRAVITY, loc[0] , loc[1] - label.getHeight());
	    }
	}
	
	public void dismissPopup() {
        if(popupWindow!=null&&popupWindow.isShowing()) {
        	popupWindow.dismiss();
        }
	}
	
	public boolean isPopupShowing() {
        return popupWindow!=null&&popupWindow.isShowing();
	}
	
	/**
	 * Returns true whenever an item lies under the point, accepted or not. The target first gets
	 * onDragOver, then acceptDrop decides; onDragDrop runs only for a CategoryItemView whose apps
	 * sliding view is not shown and only for an AppInfo payload. onVisibilityChanged tells the
	 * drag source whether the drop was accepted.
	 */
	private boolean dropAt(float x, float y) {
		int[] coord = location;
		DragHandler dropTarget = findItemAt((int) x, (int) y, coord);
		
		if(dropTarget!=null) {
			dropTarget.onDragOver(dragController, coord[0], coord[1], (int) dragOffsetX, (int) dragOffsetY, dragView, dragInfo);
			if (dropTarget.acceptDrop(dragController,
							coord[0], coord[1], (int) dragOffsetX,
							(int) dragOffsetY, dragView, dragInfo)) {
				if(dropTarget instanceof CategoryItemView) {
	    			if(!((CategoryItemView) dropTarget).getAppsSlidingView().isShown()) {
	    				if(dragInfo instanceof AppInfo) {
		    				dropTarget.onDragDrop(dragController,
		    						coord[0], coord[1], (int) dragOffsetX,
		    						(int) dragOffsetY, dragView, dragInfo);
							
	    				}
	    			}
				}
				
				dragController.onVisibilityChanged((View) dropTarget, true);
			}else {
				dragController.onVisibilityChanged((View) dropTarget, false);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Snapshots the view through its drawing cache on a transparent background, then restores its
	 * cache flag and background colour. Returns null, after logging a stack trace, if no cache
	 * could be built.
	 */
	private Bitmap getViewBitmap2(View v) {
		v.clearFocus();
		v.setPressed(false);
		
		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);
		
		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);
		
		// A cache built with a non-transparent background is discarded so the rebuild uses colour
		// 0.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null) {
			Log.e("PandaHomeBox", "failed getViewBitmap(" + v + ")", new RuntimeException());
			return null;
		}
		
		// Taken before the cache is destroyed below.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		
		// Restore the view
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);
		
		return bitmap;
	}
	

	public void finishDrag() {
		resetDragState();
	}
	
	/**
	 * Runs after a drop as well as on cancel, so dragCallback.onDragCancel is reached in both
	 * cases. Removing the floating view and resetting each category header undo what onItemAction
	 * set up.
	 */
	private void resetDragState() {
		dragEnabled = false;
		
		if(dragging) {
			dragging = false;
		}
		if (dragSourceView != null) {
			dragSourceView.setVisibility(View.VISIBLE);
		}
		if (dragCallback != null) {
			dragCallback.onDragCancel();
		}
		if (dragView != null) {
			dragView.removeFromWindow();
			dragView = null;
		}
		for(Object each : items) {
			if(each instanceof CategoryItemView) {
				((CategoryItemView)each).resetHeaderBackground();
			}
		}
	}
	
	private void updateDisplayMetrics() {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(displayMetrics);
	}

	/**
	 * Expects dragSource to be an AppTextView and dragInfo an AppInfo, as both are cast for the
	 * popup. If the snapshot fails, the popup still shows but no drag starts.
	 */
	@Override
	public void onItemAction(View dragSource,
			DragSource controller, Object dragInfo, int dragMode) {
		if(dragEnabled) {
			showPopup((AppTextView) dragSource, ((AppTextView)dragSource).getPosition(), (AppInfo)dragInfo);
			dragSourceView = dragSource;
			
			
			Bitmap b = getViewBitmap2(dragSourceView);
			if (b != null) {
				
				int[] coord = location;
				
				dragSource.getLocationOnScreen(coord);
				
				// The source's screen position is the bitmap's top-left, so startDrag's offset is
				// the press point within the view.
				startDrag(b, coord[0]+0, coord[1]+0, 0, 0, b.getWidth(), b.getHeight(), controller, dragInfo, dragMode);
				b.recycle();
				
				if(dragMode == dragModeStart) {
					dragSource.setVisibility(View.GONE);
					
					if(dragInfo instanceof AppInfo) {
						// Headers of categories that do not already hold the app get the
						// drag-state background; resetDragState reverts them.
						for(Object each : items) {
							if(each instanceof CategoryItemView) {
								if (!((CategoryItemView) each).getAppsSlidingView().getItems().contains(dragInfo))
									((CategoryItemView) each).getHeaderLayout().setBackgroundDrawable(PandaBoxDrawables.getInstance(PandaResources.getContext()).categoryHeaderDragStates());
							}
						}
					}
				}
				lastDragSource = (AppTextView)dragSource;
				
				// A 35 ms vibration signals that the drag has begun.
				vibrator.vibrate(35L);
			}
		}
	}
	
	public void addItem(DragHandler item) {
		items.add(item);
	}

	public void removeItem(DragHandler item) {
		items.remove(item);
	}

	
	/**
	 * Returns dragging so the caller can tell whether a drag has taken over the gesture.
	 */
	public boolean handleDragTouch(MotionEvent event) {
		int action = event.getAction();
		
		if (action == MotionEvent.ACTION_DOWN) {
			updateDisplayMetrics();
		}
		
		// Raw coordinates are screen-based and clamped to the display size read on the last
		// ACTION_DOWN.
		int screenX = clampToRange((int) event.getRawX(), 0,
				displayMetrics.widthPixels);
		int screenY = clampToRange((int) event.getRawY(), 0,
				displayMetrics.heightPixels);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = screenX;
			downY = screenY;
			
			lastHoverTarget=null;
			dragEnabled = true;
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A running drag is dropped at the release point; the state is reset either way.
			if(dragging) {
				dropAt(screenX, screenY);
			}
			
			resetDragState();
			break;
		}
		
		return dragging;
	}
	
	/**
	 * Returns false before a drag starts and consumes every event afterwards.
	 */
	public boolean handleDragEvent(MotionEvent event) {
		View mWorkspace = parentView;
		
		if (!dragging) {
			return false;
		}
		
		int action = event.getAction();
		
		int screenX = clampToRange((int) event.getRawX(), 0, displayMetrics.widthPixels);
		int screenY = clampToRange((int) event.getRawY(), 0, displayMetrics.heightPixels);
		
		int[] coord = location;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = screenX;
			downY = screenY;
			
			
			mWorkspace.getLocationOnScreen(coord);
			// start auto scrolling when the touch is near the top or bottom edge
			if(screenY < coord[1] + 20 || screenY > coord[1] + mWorkspace.getHeight() - 20) {
				autoScrollState = 1;
				handler.postDelayed(autoScrollRunnable, 0);
			}else{
				autoScrollState = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(popupWindow.isShowing()) {
				// Moving more than 30 px from the press point on either axis, measured on
				// unclamped raw coordinates, closes the action popup.
				if(Math.abs(event.getRawX() - downX) > 30 || Math.abs(event.getRawY() - downY) > 30) {
					popupWindow.dismiss();
				}
			}
			
			// The floating view follows the raw, unclamped position.
			dragView.updatePosition((int) event.getRawX(),(int) event.getRawY());
			
			DragHandler targetItem = findItemAt(screenX, screenY, coord);
			
			if(targetItem != null) {
				// Staying over the same item calls its onDragExit and, once its scale is above
				// 0.2, presses the header of a category that lacks the app; moving to a new item
				// sends onDragOver to the previous one and onDragEnter to the new one.
				if(lastHoverTarget == targetItem) {
					targetItem.onDragExit(dragController, coord[0], coord[1],
							(int) dragOffsetX, (int) dragOffsetY, dragView, dragInfo);
					if(targetItem.getScale() > 0.2F) {
						if(targetItem instanceof CategoryItemView) {
							if(!((CategoryItemView)targetItem).getAppsSlidingView().getItems().contains(dragInfo)) {
								((CategoryItemView)targetItem).pressHeader();
							}
						}
					}
				}else{
					if(lastHoverTarget != null)
						lastHoverTarget.onDragOver(dragController, coord[0], coord[1],
								(int) dragOffsetX, (int) dragOffsetY, dragView, dragInfo);
					targetItem.onDragEnter(dragController, coord[0], coord[1],
							(int) dragOffsetX, (int) dragOffsetY, dragView, dragInfo);
				}
			}else{
				if(lastHoverTarget != null)
					lastHoverTarget.onDragOver(dragController, coord[0], coord[1],
							(int) dragOffsetX, (int) dragOffsetY, dragView, dragInfo);
			}
			// Remembered for the next move; null when no item is under the finger.
			lastHoverTarget = targetItem;
			
			boolean handled = false;
			// A point inside dragBounds never starts auto-scroll.
			if(dragBounds != null) {
				handled = dragBounds.contains(screenX, screenY);
			}
			// coord is reused for the workspace's screen position once the hover callbacks have
			// read the item-relative values.
			mWorkspace.getLocationOnScreen(coord);
			// Within 20 px of the workspace top the runnable is posted with state 0, within 20 px
			// of its bottom with state 1: a top of 100 and height of 600 put y 110 in the top band
			// and y 690 in the bottom band.
			if(!handled && screenY < coord[1] + 20) {
				if(autoScrollState == 0) {
					autoScrollState = 1;
					autoScrollRunnable.setState(0);
					handler.postDelayed(autoScrollRunnable, 0);
				}
			}else if(!handled && screenY > coord[1] + mWorkspace.getHeight() - 20) {

				if(autoScrollState == 0) {
					autoScrollState = 1;
					autoScrollRunnable.setState(1);
					handler.postDelayed(autoScrollRunnable, 0);
				}

			}else{
				// Leaving both bands removes the pending runnable and returns to idle.
				if(autoScrollState == 1) {
					autoScrollState = 0;
					autoScrollRunnable.setState(1);
					handler.removeCallbacks(autoScrollRunnable);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Pending auto-scroll is cancelled before the drop.
			handler.removeCallbacks(autoScrollRunnable);
			autoScrollState = 0;
			
			if(dragging) {
				dropAt(screenX, screenY);
			}
			resetDragState();
			break;
		case MotionEvent.ACTION_CANCEL:
			finishDrag();
			break;
		}
		
		return true;
	}
	
}
