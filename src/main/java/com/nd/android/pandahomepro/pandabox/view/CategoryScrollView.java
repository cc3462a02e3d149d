/*
 * A vertical ScrollView that decides, for each gesture, whether to scroll itself or leave the
 * movement to its children. onInterceptTouchEvent runs a small state machine in scrollState. A
 * sideways move is left to the children while a category is expanded; a vertical move is claimed
 * for scrolling. The state is cleared again on up or cancel by whichever method receives those
 * events. Fixed-step scrollUp and scrollDown and a layout callback round it out.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.pandabox.view.helper.ScrollableView;
import com.nd.android.pandahomepro.pandabox.view.helper.TouchListener;

public class CategoryScrollView extends ScrollView implements ScrollableView {
    private ViewGroup itemsView;
    private float downX;
    private float downY;
    private TouchListener touchListener;
    /**
     * 0 while a gesture is undecided, 1 once a sideways move is left to the children, 2 once this
     * view claims a vertical scroll.
     */
    private int scrollState = 0;
    /**
     * Minimum movement in pixels before a gesture counts as a drag, scaled for the device by
     * ViewConfiguration.
     */
    private int touchSlop;
    private ScrollCallback scrollCallback = null;

    public CategoryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public CategoryScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public final void scrollDown() {
        // Animated fixed step of 30 px downward; scrollUp uses the same step upward.
        smoothScrollBy(0, 30);
    }

    public final void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    public final void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void scrollUp() {
        smoothScrollBy(0, -30);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemsView = ((ViewGroup) findViewById(R.id.category_items_view));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The superclass still sees every event to keep its own drag tracking current, but its
        // return value is ignored here.
        super.onInterceptTouchEvent(event);

        int action = event.getAction();
        float currentX = event.getX();
        float currentY = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (scrollState == 1) {
                    scrollState = 0;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState == 1) {
                    return false;
                }

                if (scrollState == 2) {
                    return true;
                }

                // Each axis is compared with touchSlop on its own; e.g. with slop 16, a move of 20
                // px sideways and 5 px down sets only xMoved.
                boolean xMoved = (int) Math.abs(currentX - downX) > touchSlop;
                boolean yMoved = (int) Math.abs(currentY - downY) > touchSlop;

                if (!xMoved && !yMoved) {
                    break;
                }

                if (scrollState != 0) {
                    break;
                }

                // A sideways move goes to the children only if some CategoryItemView in itemsView
                // shows its content; otherwise the same move still reaches the vertical check
                // below.
                if (xMoved) {
                    boolean isShown = false;
                    for (int i = 0; i < itemsView.getChildCount(); i++) {
                        View child = itemsView.getChildAt(i);
                        if (!(child instanceof CategoryItemView)) {
                            continue;
                        }
                        // 有一个展开的，则中断滑动
                        if (((CategoryItemView) child).getContentLayout().isShown()) {
                            isShown = true;
                            break;
                        }
                    }

                    if (isShown) {
                        scrollState = 1;
                        return false;
                    }
                }

                if (yMoved) {
                    // Claiming the scroll also sets the touch listener's enabled flag to false and
                    // intercepts the rest of the gesture.
                    scrollState = 2;
                    if (touchListener != null) {
                        touchListener.enabled = false;
                    }
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout pass, whether or not the bounds changed.
        if (scrollCallback != null)
            scrollCallback.onLayoutChanged(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // State 2 is reset here because intercepted events go to onTouchEvent instead of
                // onInterceptTouchEvent; state 1 is reset by the up handler there.
                if (scrollState == 2) {
                    scrollState = 0;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }
}
