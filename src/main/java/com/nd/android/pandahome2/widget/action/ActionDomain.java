/*
 * Holds a rectangular touch area copied from a Rect, plus the callback to run when a touch lands
 * inside it. contains decides whether a point is a hit, and fire logs the callback's class name
 * and runs it. A listener must be set before fire is called, since fire uses it directly.
 */
package com.nd.android.pandahome2.widget.action;

import android.graphics.Rect;
import android.util.Log;

public class ActionDomain
{
    private float topX;
    private float topY;
    private float rightX;
    private float rightY;
    private ActionCallback listener;
    private long lastFireTime = 0;
    private boolean throttled;
    
    public ActionDomain(Rect rect)
    {
        this.topX = rect.left;
        this.topY = rect.top;
        this.rightX = rect.right;
        this.rightY = rect.bottom;
    }
    
    /**
     * 触发
     */
    public void fire()
    {
        Log.i("PandaHome2", listener.getClass().getName() + " action!");
        this.listener.trigger();
    }

    public void setListener(ActionCallback listener)
    {
        this.listener = listener;
    }
    
    /**
     * 判断是否在区域内
     */
    public boolean contains(float x, float y)
    {
        // Any negative coordinate is rejected before the bounds test, even if the rectangle would
        // include it.
        if((x < 0 || y < 0))
        {
            return false;
        }
        // All four edges count as inside: for Rect(0, 0, 100, 50), the point (100, 50) is a hit.
        if (this.topX <= x && x <= this.rightX && this.topY <= y && y <= this.rightY)
        {
            if(throttled)
            {
                long now = System.currentTimeMillis();
                if(now - lastFireTime > 2000)
                {
                    lastFireTime = System.currentTimeMillis();
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        return "ActionDomain [topX=" + topX + ", topY=" + topY + ", rightX=" + rightX + ", rightY=" + rightY + "]";
    }
    
}
