/*
 * A LinearLayout that feeds its touch events to a GestureDetector driven by FlingGestureListener,
 * which is given this layout. flingDirection comes from the platform LinearLayout styleable, and
 * launcher is set from outside through setLauncher.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.android.internal.R;
import com.nd.android.launcher.Launcher;

public class FlingLinearLayout extends LinearLayout {
	
	
	int flingDirection = 1;
	private GestureDetector gestureDetector = null;
	Launcher launcher;
	
	public FlingLinearLayout(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
	}

	public FlingLinearLayout(Context context, AttributeSet attrs){
		super(context,attrs);
		
		TypedArray attrs_a = context.obtainStyledAttributes(attrs, R.styleable.LinearLayout);
		flingDirection = attrs_a.getInt(1, 1);
		attrs_a.recycle();
		
		
	}
	
	public void setLauncher(Launcher launcher)
	{
		this.launcher = launcher;
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// For an inflated layout the detector exists only after inflation. Touch events must not arrive before this runs.
		gestureDetector = new GestureDetector(getContext(), new FlingGestureListener(this));
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The parent's result is dropped, and the event counts as handled only when the detector
		// reports it; a false result on the down event means the rest of that gesture is not
		// delivered here.
		super.onTouchEvent(event);
		
		return gestureDetector.onTouchEvent(event); 
	}

	
	

}
