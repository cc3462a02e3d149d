/*
 * Hosts a LauncherActionButton found by id after inflation. It gives that button a handler and
 * sends this group's own touch events through a gesture detector, and both the handler and the
 * gesture listener receive this view. A type value is read from the first styled attribute and
 * defaults to 1.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;

public class PandaActionToggle extends ViewGroup {
	int type = 1;
	private LauncherActionButton actionButton;
	
	private GestureDetector gestureDetector = null;
	
	Launcher launcher;
	
	public PandaActionToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.iconAttrs, 0, 0);
		type = a.getInt(0, 1);
		a.recycle();
	}
	
	/**
	 * Makes the protected ViewGroup method public, so code outside the class hierarchy can add
	 * children without requesting a layout; the superclass still does the work.
	 */
	@Override
	public boolean addViewInLayout(View child, int index, LayoutParams params) {
		return super.addViewInLayout(child, index, params);
	}
	
	@Override
	public boolean addViewInLayout(View child, int index, LayoutParams params, boolean preventRequestLayout) {
		return super.addViewInLayout(child, index, params, preventRequestLayout);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The inflated layout must contain a LauncherActionButton with this id, or the cast or the
		// setListener call below fails.
		actionButton = (LauncherActionButton)findViewById(R.id.q_shortcut_16);
		
		gestureDetector = new GestureDetector(getContext(), new PandaActionGestureListener(this));
		
		actionButton.setListener(new PandaActionHandler(this));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // gestureDetector is only set in onFinishInflate, so touch handling assumes inflation has
        // finished.
        return gestureDetector.onTouchEvent(event);  
    }
}
