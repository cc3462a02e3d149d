/*
 * A vertical ScrollView of category sections that decides, once per gesture, whether a drag
 * scrolls the list or goes to the children. A move past the touch slop is left to the children as
 * a horizontal swipe when some category's app grid is shown; otherwise a vertical move is
 * intercepted and disables dragging on the drag controller. touchState persists across the events
 * of one gesture. A horizontal state is reset in onInterceptTouchEvent, while a vertical state is
 * reset in onTouchEvent, because after interception later events go there. Drag start and finish
 * nudge the scroll by 30 pixels, and each layout is reported to a callback.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.nd.android.pandahome2.pandabox.view.helper.CategoryDragController;
import com.nd.android.pandahome2.pandabox.view.helper.DragListener;
import com.nd.android.pandahomepro.R;

public class CategoryScrollView extends ScrollView implements DragListener {

    private float lastTouchX;
    private float lastTouchY;
    private int touchSlop;
    private int touchState = TOUCH_STATE_REST;//表示当前的触屏事件
    private ViewGroup itemsContainer;

    /**
     * The REST state means no direction has been chosen yet for the current gesture.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLL_HORIZONTAL = 1;
    private static final int TOUCH_STATE_SCROLL_VERTICAL = 2;
    private CategoryDragController interceptListener;
    private CategoryScrollCallback layoutListener = null;

    @Override
    public void onDragStarted() {
        // Drag start scrolls down by 30 px, and onDragFinished scrolls back by the same amount.
        this.smoothScrollBy(0, 30);
    }

    public void setLayoutListener(CategoryScrollCallback layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setInterceptListener(CategoryDragController drag) {
        this.interceptListener = drag;
    }


    @Override
    public void onDragFinished() {
        this.smoothScrollBy(0, -30);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public CategoryScrollView(Context context) {
        super(context);
        initTouchSlop();
    }

    public CategoryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public CategoryScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }


    /**
     * The platform's scaled slop: the distance in pixels a touch must move before it counts as a
     * scroll.
     */
    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Relies on onFinishInflate having found itemsContainer. Only CategoryItemView children whose
     * sliding view isShown count, so an expanded section enables horizontal swipes.
     */
    private boolean hasVisibleCategory() {
        for (int i=0; i<itemsContainer.getChildCount(); i++) {
            View child = itemsContainer.getChildAt(i);
            if (child instanceof CategoryItemView) {
                if (((CategoryItemView)child).getAppsSlidingView().isShown()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ScrollView still tracks the gesture through this call, but its return value is ignored
        // and the switch below decides interception.
        super.onInterceptTouchEvent(ev);
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;

                break;

            // Once a direction is chosen, the answer is fixed for the rest of the gesture.
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLL_HORIZONTAL) {
                    return false;
                } else if (touchState == TOUCH_STATE_SCROLL_VERTICAL) {
                    return true;
                }

                // Distances are measured from the DOWN point, because lastTouchX and lastTouchY
                // are set only there. With a slop of 16, a move of dx 20 and dy 30 goes horizontal
                // if a category is shown, because that test comes first; a move of dx 5 and dy 10
                // stays REST and is checked again on the next move.
                final int xDiff = (int) Math.abs(x - lastTouchX);
                final int yDiff = (int) Math.abs(y - lastTouchY);

                boolean touchUpX = xDiff > touchSlop;
                boolean touchUpY = yDiff > touchSlop;

                if ((touchUpX || touchUpY) && touchState == TOUCH_STATE_REST) {
                    if (touchUpX && hasVisibleCategory()) {
                        touchState = TOUCH_STATE_SCROLL_HORIZONTAL;
                        return false;
                    }

                    if (touchUpY) {
                        touchState = TOUCH_STATE_SCROLL_VERTICAL;
                        if (this.interceptListener != null) {
                            // A vertical scroll turns dragging off on the controller, and this
                            // class does not turn it back on.
                            interceptListener.dragEnabled = false;
                        }

                        return true;
                    }

                }
                break;

            // A horizontal gesture was never intercepted, so its UP or CANCEL still passes through
            // here.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLL_HORIZONTAL) {
                    touchState = TOUCH_STATE_REST;
                }
                break;
        }

        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A vertical gesture was intercepted, so its ending events arrive here instead.
                if (touchState == TOUCH_STATE_SCROLL_VERTICAL) {
                    touchState = TOUCH_STATE_REST;
                }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemsContainer = (ViewGroup)findViewById(R.id.category_items_view);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    // Called after every layout pass, not only on scroll changes, and passes this view to the
    // callback.
    if (layoutListener != null) {
        layoutListener.onScroll(this);
    }
    }

}
