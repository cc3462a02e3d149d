/*
 * Lets the user reorder rows by dragging a handle inside each row, with an optional fling-to-swipe
 * gesture. On a down event over a row's handle, onInterceptTouchEvent copies the row into a bitmap
 * and shows it in its own window. onTouchEvent then moves that window, tracks the drop row,
 * scrolls near the edges and, on release, reports the move and restores the row heights. hitRect,
 * dragImage, targetPosition and swipeListener are shared with DragGestureListener, and a drag
 * counts as active while dragImage is non-null.
 */
package com.nd.android.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.android.styleable.StyleableAttrs;

public class DragableListView extends ListView {
	private GestureDetector gestureDetector;
	private Bitmap dragBitmap;
	private final int touchSlop;
	private int dragPosition;
	private int dragStartPosition;
	/**
	 * Values 1 and 2 fade the dragged image past half its width to the right or left, 0 builds the
	 * fling detector, and -1 does neither.
	 */
	private int dragDirection = -1;
	private int dragPointOffset;
	private int dragRawOffset;
	Rect hitRect = new Rect();
	private int itemHeight = -1;
	private int upperBound;
	private int lowerBound;
	private int listHeight;
	ImageView dragImage;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	private int handleId = -1;
	private int dragBackground = 0;
	int targetPosition;
	private OnItemMoveListener itemMoveListener;
	SwipeListener swipeListener;
	private DragListener dragListener;

	public DragableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Parse the custom attributes
		if (attrs != null) {
			// Attribute indices 0, 2, 3 and 4 give the row height restored after a drop, the
			// handle view id, the dragged image background and the drag direction.
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.buttonAttrs, 0, 0);
			itemHeight = a.getDimensionPixelSize(0, 0);
			handleId = a.getResourceId(2, -1);
			dragBackground = a.getColor(3, 0x66ffffff);
			dragDirection = a.getInt(4, -1);
			a.recycle();
		}
	}

	/**
	 * Maps a finger y to a drop position. After subtracting the grab offset and a fixed 32, a hit
	 * at or above targetPosition counts one lower: with targetPosition 5, row 3 gives 4 and row 7
	 * gives 7. An adjusted y above the list gives 0, and any other miss gives -1, which the caller
	 * ignores.
	 */
	private int positionForY(int y) {
		y -= dragPointOffset;
		y -= 32;
		int position = positionAtPoint(0, y);
		if (position >= 0) {
			if (position <= targetPosition) {
				position += 1;
			}
		} else if (y < 0) {
			position = 0;
		}
		return position;
	}

	/**
	 * Returns the adapter position of the last visible child whose hit rect holds the point, or
	 * -1, and overwrites the shared hitRect.
	 */
	private int positionAtPoint(int x, int y) {
		Rect frame = hitRect;
		int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			child.getHitRect(frame);
			if (frame.contains(x, y)) {
				return getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	/**
	 * Removes the overlay window and recycles the snapshot; a second call does nothing. Clearing
	 * dragImage is what ends the drag for onTouchEvent and DragGestureListener.
	 */
	final void removeDragView() {
		if (dragImage != null) {
			WindowManager wm = (WindowManager) getContext().getSystemService("window");
			wm.removeView(dragImage);
			dragImage.setImageDrawable(null);
			dragImage = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	private void startDrag(Bitmap bm, int y) {
		removeDragView();
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP;
		dragParams.x = 0;
		// Puts the overlay's top at the row's top in screen coordinates. A touch at y 130 in a row
		// whose top is 100 gives an offset of 30; with raw y 330 the raw offset is 200, so the
		// window y is 300.
		dragParams.y = y - dragPointOffset + dragRawOffset;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;
		ImageView imageView = new ImageView(getContext());
		imageView.setBackgroundColor(dragBackground);
		imageView.setImageBitmap(bm);
		dragBitmap = bm;
		windowManager = (WindowManager) this.getContext().getSystemService("window");
		windowManager.addView(imageView, dragParams);
		dragImage = imageView;
	}

	/**
	 * Sets every child row to itemHeight and makes it visible. When it runs past the last child it
	 * lays out again and stops once the layout adds no row. With adapterChanged set, it first
	 * resets the adapter while keeping the first visible position and its offset.
	 */
	private void refreshChildren(boolean adapterChanged) {
		int i = 0;
		while (true) {
			View child = getChildAt(i);
			if (child == null) {
				if (adapterChanged) {
					int position = getFirstVisiblePosition();
					int y = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(position, y);
				}
				layoutChildren(); // force children to be recreated where needed
				child = getChildAt(i);
				if (child == null) {
					break;
				}
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.height = itemHeight;
			child.setLayoutParams(params);
			child.setVisibility(View.VISIBLE);
			i++;
		}
	}

	/**
	 * Once the finger crosses a third of the height, that bound snaps to the third. With height
	 * 900, a drag started at y 100 and slop 16, upperBound starts at 84. It moves to 300 only
	 * after the finger reaches y 300.
	 */
	private void updateScrollBounds(int y) {
		if (y >= listHeight / 3) {
			upperBound = listHeight / 3;
		}
		if (y <= listHeight * 2 / 3) {
			lowerBound = listHeight * 2 / 3;
		}
	}

	/**
	 * Direction 1 fades linearly from full opacity at half the width to zero at the right edge:
	 * width 400 and x 300 give (400 - 300) / 200 = 0.5. Direction 2 mirrors this toward the left
	 * edge.
	 */
	private void moveDragView(int x, int y) {
		float alpha = 1.0f;
		int width = dragImage.getWidth();
		if (dragDirection == 1) {
			if (x > width / 2) {
				alpha = ((float) (width - x)) / (width / 2);
			}
			dragParams.alpha = alpha;
		} else if (dragDirection == 2) {
			if (x < width / 2) {
				alpha = ((float) x) / (width / 2);
			}
			dragParams.alpha = alpha;
		}
		dragParams.y = y - dragPointOffset + dragRawOffset;
		windowManager.updateViewLayout(dragImage, dragParams);
	}

	public void setItemMoveListener(OnItemMoveListener listener) {
		itemMoveListener = listener;
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeListener != null) {
			if (gestureDetector == null) {
				if (dragDirection == 0) {
					gestureDetector = new GestureDetector(getContext(), new DragGestureListener(this));
				}
			}
		}
		if (dragListener != null || itemMoveListener != null) {
			final int action = ev.getAction();
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				int position = pointToPosition(x, y);
				if (position == INVALID_POSITION) {
					break;
				}
				ViewGroup item = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
				dragPointOffset = y - item.getTop();
				dragRawOffset = (int) ev.getRawY() - y;
				View dragHandle = item.findViewById(handleId);
				Rect rect = hitRect;
				rect.left = dragHandle.getLeft();
				rect.right = dragHandle.getRight();
				rect.top = dragHandle.getTop();
				rect.bottom = dragHandle.getBottom();
				// Only the handle's horizontal span is tested, so any y inside the row starts a
				// drag.
				if (rect.left < x && x < rect.right) {
					item.setDrawingCacheEnabled(true);
					item.invalidate();
					Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
					startDrag(bm, y);
					dragPosition = position;
					targetPosition = dragPosition;
					dragStartPosition = position;
					listHeight = getHeight();
					int touchSlop = this.touchSlop;
					// Both bounds start at least touch slop away from the touch point, so a drag
					// that begins near an edge does not scroll at once.
					upperBound = Math.min(y - touchSlop, listHeight / 3);
					lowerBound = Math.max(y + touchSlop, listHeight * 2 / 3);
					return false;
				}
				dragImage = null;
				break;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((dragListener != null || itemMoveListener != null) && dragImage != null) {
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(ev);
				if (dragImage == null) {
					// A fling swiped the row away and ended the drag.
					return true;
				}
			}
			final int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				moveDragView(x, y);
				int position = positionForY(y);
				if (position >= 0) {
					// dragListener hears each step as old then new position. targetPosition
					// follows it, which keeps positionForY's offset consistent.
					if (position != dragPosition) {
						if (dragListener != null)
							dragListener.onItemMoved(dragPosition, position);
						dragPosition = position;
						targetPosition = position;
					}
					updateScrollBounds(y);
					int speed = 0;
					// With height 900 and lowerBound 600, y 800 is past (900 + 600) / 2 = 750 and
					// scrolls 16 px per event, while y 700 scrolls 4. The upper edge mirrors this
					// with negative speeds.
					if (y > lowerBound) {
						if (y > (listHeight + lowerBound) / 2) {
							speed = 16;
						} else {
							speed = 4;
						}
					} else if (y < upperBound) {
						if (y < upperBound / 2) {
							speed = -16;
						} else {
							speed = -4;
						}
					}
					if (speed != 0) {
						// Scrolls by re-anchoring the row at mid-height speed pixels higher. If
						// mid-height falls on a divider, a point 64 px plus the divider height
						// lower is tried.
						int ref = pointToPosition(0, listHeight / 2);
						if (ref == INVALID_POSITION) {
							ref = pointToPosition(0, listHeight / 2 + getDividerHeight() + 64);
						}
						View v = getChildAt(ref - getFirstVisiblePosition());
						if (v != null) {
							int pos = v.getTop();
							setSelectionFromTop(ref, pos - speed);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Rect rect = hitRect;
				dragImage.getDrawingRect(rect);
				removeDragView();
				if (itemMoveListener != null) {
					if (dragPosition >= 0) {
						// Only one move is reported per drag, from the start row to the last
						// target.
						itemMoveListener.onItemMoved(targetPosition, dragStartPosition);
						refreshChildren(false);
					}
				}
				break;
			default:
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

}
