/*
 * Wraps one hosted view in a vertical, centered LinearLayout, optionally with a title below it,
 * and watches for long presses by intercepting touches. A down event posts a LongPressChecker
 * after the system long-press timeout, and up or cancel removes it. Once longPressTriggered is
 * set, the next intercepted event is consumed. Containers whose tag names an excluded package get
 * the default interception instead.
 */
package com.nd.android.pandahome2.custom.widget.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.util.HashSet;

/**
 * Hosts a widget view with an optional title below it and implements a
 * long-press on top of the hosted view.
 */
public class PandaWidgetViewContainer extends LinearLayout
{
	/**
	 * Package names whose widgets keep all their touch events. It is filled once in the
	 * constructor and matched against the container's own tag in isExcluded.
	 */
	private HashSet excludedPackages = new HashSet();

    View contentView;
    TextView titleView = null;

	boolean longPressTriggered;
    private LongPressChecker longPressRunnable;

    /**
     * Redeclaring this protected method here lets other classes in this package call it, since
     * protected access includes the declaring class's package.
     */
    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    private final LayoutInflater inflater;

    public PandaWidgetViewContainer(Context context, View contentView)
    {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // 微博控件在这里专门排除，不拦截其触摸事件
	    excludedPackages.add("com.nd.android.widget.pandahome.weibo");
	    
        // The inflater must be set before setContentView runs, because that method inflates the
        // title view with it.
        inflater = LayoutInflater.from(context);
        setContentView(contentView);
    }

	/**
	 * Returns false when the container's tag is null, is not an AppWidgetInfo, or has an empty
	 * package name; only a listed package name gives true.
	 */
	private boolean isExcluded() {
		boolean result = false;
		Object tag = this.getTag();
		if (tag == null) {
			result = false;
		} else if (!(tag instanceof AppWidgetInfo)) { // 没有保存Widget status
														// info
			result = false;
		} else {
			AppWidgetInfo appWidgetInfo = (AppWidgetInfo) tag;
			if (StringUtils.isEmpty(appWidgetInfo.packageName)) {
				return false;
			}
			result = excludedPackages.contains(appWidgetInfo.packageName);
		}
		return result;
	}

    /**
     * Schedules a long press timeout.
     */
    private void scheduleLongPress()
    {
        longPressTriggered = false;

        if (longPressRunnable == null)
        {
            longPressRunnable = new LongPressChecker(this);
        }
        // The same runnable is reused across presses and posted again each time, with the attach
        // count saved just before posting.
        longPressRunnable.saveAttachCount();
        postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    public View getContentView()
    {
        return contentView;
    }

    public void setContentView(View contentView)
    {
        // Drops the previous content and title so repeated calls never stack children. A fresh
        // title view is inflated on every call.
        removeView(this.contentView);
        removeView(titleView);
        this.contentView = contentView;
        titleView = (TextView)inflater.inflate(R.layout.widget_bottom_text, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        setPadding(10, 10, 10, 0);
        addView(this.contentView, lp);

        String label = null;
        // The title is added only when the content view's tag is a String; any other tag, or none,
        // leaves the container without a title.
        Object tag = this.contentView.getTag();
        if (tag != null)
        {
            if (tag instanceof String)
            {
                label = tag.toString();
            }
        }
        if (label != null)
        {
            addView(titleView);
            titleView.setText(label);
        }
    }

    @Override
    public void cancelLongPress()
    {
        super.cancelLongPress();

        longPressTriggered = false;
        if (longPressRunnable != null)
        {
            this.removeCallbacks(longPressRunnable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

		// Excluded widgets handle their own touch events
		if (isExcluded()) {
			return super.onInterceptTouchEvent(ev);
		}

        // A long press has already fired: consume this event
        if (longPressTriggered)
        {
            // One event is swallowed per long press. Because the flag is reset here, the following
            // events go through the switch again.
            longPressTriggered = false;
            return true;
        }

        // Watch for longpress events at this level to make sure
        // users can always pick up this widget
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        {
            scheduleLongPress();
            break;
        }

        // Movement does not cancel the pending check; only up or cancel remove it.
        case MotionEvent.ACTION_MOVE:
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            longPressTriggered = false;
            if (longPressRunnable != null)
            {
                this.removeCallbacks(longPressRunnable);
            }
            break;
        }

        // Otherwise continue letting touch events fall through to children
        return false;
    }

}
