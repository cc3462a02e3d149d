/*
 * Delayed check run while an IconGridView is being touched. If the grid is still in touch state 3,
 * it moves the grid to state 4 and highlights and selects the pressed child. When the grid is
 * long-clickable, it also starts the press drawable's transition and schedules the grid's
 * LongPressRunnable after the system long-press timeout. When the grid is not long-clickable, or
 * adapterChanged is set, the grid goes to state 5 instead. It reads and writes the grid's
 * touchState, scrollState, pendingTask and adapterChanged fields directly.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 长按检查处理
 *
 */
final class LongPressChecker implements Runnable
{
    final IconGridView grid;
    
    LongPressChecker(IconGridView gridview)
    {
        grid = gridview;
    }

    @Override
    public void run()
    {
        if ( grid.touchState == 3 )
        {
            grid.touchState = 4;
            View childView = grid.getViewForPosition(grid.pressedPosition);
            // A missing child, or one containing focusable views, leaves the state at 4 with no
            // highlight.
            if ( childView != null && !childView.hasFocusable())
            {
                grid.scrollState = 0;
                // While adapterChanged is set, no highlight is shown and the touch moves straight
                // to state 5.
                if ( !grid.adapterChanged )
                {
                    childView.setPressed(true);
                    grid.setSelection(grid.pressedPosition);
                    grid.highlightView(childView);
                    int duration = ViewConfiguration.getLongPressTimeout();
                    boolean isLongPress = grid.isLongClickable();
                    if ( grid.pressDrawable != null )
                    {
                        Drawable drawable = grid.pressDrawable.getCurrent();
                        if (drawable != null && (drawable instanceof TransitionDrawable))
                        {
                            // A long-clickable grid animates the transition over the same timeout
                            // as the long press; otherwise the transition is reset to its start.
                            if (isLongPress)
                                ((TransitionDrawable) drawable).startTransition(duration);
                            else
                                ((TransitionDrawable) drawable).resetTransition();
                        }
                    }
                    if ( isLongPress )
                    {
                        // One LongPressRunnable is created once and reused,
                        // and recordAttachCount() is called before every post.
                        if ( grid.pendingTask == null )
                        {
                            grid.pendingTask = new LongPressRunnable(grid);
                        }
                        grid.pendingTask.recordAttachCount();
                        grid.postDelayed(grid.pendingTask,duration);
                    }
                    else
                    {
                        grid.touchState = 5;
                    }
                }
                else
                {
                    grid.touchState = 5;
                }
            }
        }
    }
}
