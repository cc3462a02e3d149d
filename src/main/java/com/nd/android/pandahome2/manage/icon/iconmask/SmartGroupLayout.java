/*
 * ViewGroup whose children are positioned by the owning grid calling layout on them directly. Its
 * own onLayout does nothing, so those positions survive layout passes. Enabling children's drawing
 * caches also builds a low-quality cache for each child. addViewInLayout is made public so the
 * grids can add children, optionally without a layout request.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 由外部手动摆放子视图的分页容器
 * 
 */
public class SmartGroupLayout extends ViewGroup
{
    public SmartGroupLayout(Context context)
    {
        super(context);
    }
    
    public SmartGroupLayout(Context context,AttributeSet attrs)
    {
        super(context,attrs);
    }
    
    public SmartGroupLayout(Context context,AttributeSet attrs,int defStyle)
    {
        super(context,attrs,defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Does nothing
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled)
    {
        View child;
        final int count = getChildCount();
        for (int i = 0;i < count;i++)
        {
            child = getChildAt(i);
            // Each child is switched and its cache built before the base call records the
            // group-level flag.
            child.setDrawingCacheEnabled(enabled);
            child.buildDrawingCache(enabled);
            if (enabled)
                child.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        }
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled)
    {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
    
    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout)
    {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }
}
