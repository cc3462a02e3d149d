/*
 * A bare ViewGroup that serves as one page container for SlidingView. Its onLayout does nothing,
 * so child positions must be set by other code, and addViewInLayout only forwards to the base
 * class.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlidingViewHolder extends ViewGroup {

	public SlidingViewHolder(Context context) {
		super(context);
	}
	
	public SlidingViewHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SlidingViewHolder(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
	@Override
	protected boolean addViewInLayout(View child, int index,
			ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		boolean result = super.addViewInLayout(child, index, params,
				preventRequestLayout);
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * Besides the base behaviour, this switches the drawing cache of each direct child on or off
	 * and builds each child's cache right away without auto-scaling, before calling super.
	 */
	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		View child;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			child.setDrawingCacheEnabled(enabled);
			child.buildDrawingCache(false);
		}
		super.setChildrenDrawingCacheEnabled(enabled);
	}

}
