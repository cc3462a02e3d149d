/*
 * A widget host view that lets the launcher take over a touch once a long press is noticed. A down
 * event seen in onInterceptTouchEvent posts a LongPressChecker after the system long-press
 * timeout, and an up or cancel removes it. When longPressTriggered is true on the next intercepted
 * event, that single event is claimed and the flag cleared.
 */
package com.nd.android.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nd.android.pandahomepro.R;

public class LauncherAppWidgetHostView extends AppWidgetHostView
{
    private LayoutInflater inflater;
    private LongPressChecker longPressRunnable;
    
    @Override
    public void cancelLongPress()
    {
        // Also clears the flag and drops any pending check, so a cancelled press cannot lead to a
        // later interception.
        super.cancelLongPress();
        longPressTriggered = false;
        if(longPressRunnable!=null){
            this.removeCallbacks(longPressRunnable);
        }
    }

    /**
     * How often the view was attached to a window; LongPressChecker compares it.
     */
    int windowAttachCount() {
        return getWindowAttachCount();
    }

    public LauncherAppWidgetHostView(Context context)
    {
        super(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * One checker is reused; its attach count is recorded before each post.
     */
    private void scheduleLongPress(){
        longPressTriggered = false;
        if(longPressRunnable==null){
            longPressRunnable = new LongPressChecker(this);
        }
        longPressRunnable.recordAttachCount();
        postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    boolean longPressTriggered;

    @Override
    protected View getErrorView()
    {
        // Inflated without attaching; the widget host places the returned view.
        return inflater.inflate(R.layout.appwidget_error, this, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (longPressTriggered)
        {
            longPressTriggered = false;
            return true;
        }

        boolean intercept = false;
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            	scheduleLongPress();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                longPressTriggered = false;
                if(longPressRunnable!=null){
                    this.removeCallbacks(longPressRunnable);
                }
                break;
        }

        // false on every path that reaches here, so child views keep receiving the gesture.
        return intercept;
    }

}
