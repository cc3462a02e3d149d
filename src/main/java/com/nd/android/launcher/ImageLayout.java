/*
 * A ViewGroup that lays all of its children over one frame: either a fixed 240 by 320 box centred
 * in the group, or the rectangle held in left, top, itemWidth and itemHeight. Each child is
 * measured with the group's own specs.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ImageLayout extends ViewGroup{

	public ImageLayout(Context context)
	{
		super(context);
	}
	
	public ImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ImageLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		
		final int count = getChildCount();
		View child;
		
		for (int i = 0; i < count; i++)
		{
			child = getChildAt(i);
			
			// no size set: centre a fixed 240x320 frame
			if(itemWidth<0){
				// Example: in a 480 by 800 group, the frame runs from (120,240) to (360,560).
				child.layout(getWidth()/2-120, getHeight()/2-160, getWidth()/2+120, getHeight()/2+160);
			}else{
				// place at the stored position and size
				child.layout(left, top, left + itemWidth, top + itemHeight);
			}
			
		}
	}
	
	/**
	 * Package-private fields. At Java's default of 0, each child gets an empty frame at (0,0).
	 */
	int left;
    int top;
    int itemWidth;
    int itemHeight;
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		final int count = getChildCount();
		View child;
		
		for (int i = 0; i < count; i++)
		{
			child = getChildAt(i);
		
			// Children get the parent's specs unchanged; their measured size has no effect on
			// layout, which uses the frame above.
			child.measure(widthMeasureSpec, heightMeasureSpec);
			
		}
		
	}

}
