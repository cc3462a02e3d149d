/*
 * Row of page indicator lights. updateItems grows or shrinks the row of ImageViews to match a page
 * count and lights one position, and setSelectedPosition moves the lit position. Lights show
 * activeBitmap or inactiveBitmap. New lights take the inactive bitmap when they are created, so
 * the bitmaps must be set before updateItems adds lights.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 聪明灯条组件
 *
 */
public class SmartLightbar extends LinearLayout
{
    /**
     * A value of -1 means no light has been selected yet.
     */
    private int selectedIndex = -1;
    
    private int itemCount;
    
    private Bitmap inactiveBitmap;
    
    private Bitmap activeBitmap;

    public SmartLightbar(Context context)
    {
        super(context);
    }
    
    public SmartLightbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public void setSelectedPosition(int pos)
    {
        // Positions at or beyond the light count are logged and ignored; the same position is a
        // no-op.
        if (pos >= itemCount)
        {
            Log.e("SmartLightbar", "pos > items!!!");
        }
        else if (pos != selectedIndex)
        {
            // Lights the new position, dims the previously selected one, then records the new
            // index.
            ImageView light = (ImageView)getChildAt(pos);
            light.setImageBitmap(activeBitmap);
            light = (ImageView) getChildAt(selectedIndex);
            light.setImageBitmap(inactiveBitmap);
            selectedIndex = pos;
        }
    }
    
    public void updateItems(int itemCount, int position)
    {
        ImageView imageView;
        Context context;
        // Nothing happens when the count is unchanged, even if position differs from the current
        // selection.
        if (this.itemCount != itemCount)
        {
            if (this.itemCount < itemCount)
            {
                context = getContext();
                for (int i = this.itemCount; i < itemCount; i++)
                {
                    imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    imageView.setImageBitmap(inactiveBitmap);
                    addView(imageView);
                }
            }
            else
            {
                // Shrinking drops lights from the end; going from 5 to 3 removes children 3 and 4.
                removeViews(itemCount, this.itemCount - itemCount);
            }
            // The old light is dimmed only if it still exists, and the new one is lit only if
            // position has a light.
            if (selectedIndex != position)
            {
                if (selectedIndex != -1)
                {
                    if ((ImageView) getChildAt(selectedIndex) != null)
                        ((ImageView) getChildAt(selectedIndex)).setImageBitmap(inactiveBitmap);
                }
                if (position < getChildCount())
                    ((ImageView) getChildAt(position)).setImageBitmap(activeBitmap);
            }
            this.itemCount = itemCount;
            // The selection is recorded as position, or 0 when position has no light.
            selectedIndex = position < getChildCount() ? position : 0;
        }
    }
    
    public void setInactiveBitmap(Bitmap inactiveBitmap)
    {
        this.inactiveBitmap = inactiveBitmap;
    }
    
    public void setActiveBitmap(Bitmap activeBitmap)
    {
        this.activeBitmap = activeBitmap;
    }
}
