/*
 * Holds and draws the item views of one SlidingView page. bind supplies the owner and page index;
 * until then, and whenever the owner is vertical, children draw the default way. In horizontal
 * mode each draw first passes the page to SlidingPageTransform.drawPage, and the default child
 * drawing follows only when the condition below allows it.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.pandabox.SlidingPageTransform;

public class SlidingViewHolder extends ViewGroup {
	
    private SlidingView owner;
    private int index = 0;

    public SlidingViewHolder(Context context) {
        super(context);
    }
	public SlidingViewHolder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public SlidingViewHolder(Context context2, AttributeSet attrs) {
		super(context2, attrs);
	}
	
	public void bind(SlidingView view, int i) {
    	owner = view;
    	index  = i;
    }
	
	/**
	 * Exposes the default child drawing, which dispatchDraw may skip, to code outside the class.
	 */
	public void drawContent(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	if( owner != null && !owner.isVertical()) {

			SlidingPageTransform.drawPage(owner, index, canvas, this);
	        int effect = PandaSettings.getInstance().getBoxTransitionEffect();
	        // effects 8 to 10 skip the default child drawing while the page is offset
	        if(owner.getCurrentOffset() ==0 || effect < 8 || effect > 10) {
	        	super.dispatchDraw(canvas);
	        }
        } else {
        	super.dispatchDraw(canvas);
        }
    }

	/**
	 * Left empty, so the holder does not position its children itself.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
	
    /**
     * Builds each child's cache right away instead of waiting for the next draw.
     */
    @Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            // Update the drawing caches
            view.buildDrawingCache(false);
        }
        super.setChildrenDrawingCacheEnabled(enabled);
    }
    
	/**
	 * Widens the protected ViewGroup method to public, so outside code can add children without a
	 * layout request when preventRequestLayout is true.
	 */
	@Override
	public boolean addViewInLayout(View child, int index, LayoutParams params,
            boolean preventRequestLayout) {
		return super.addViewInLayout(child, index, params,
				preventRequestLayout);
	}
}
