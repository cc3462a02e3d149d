/*
 * LinearLayout that reads four integer settings from its XML attributes when built, by position in
 * Styleables.tribalFusion: index 3 gives itemCount, 2 startOffset, 0 intervalMs (5000 when absent)
 * and 1 scrollMode, the others defaulting to 0.
 */
package com.nd.android.pandahomepro.manage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TribalFusion extends LinearLayout {

	private int itemCount;
	private int startOffset;
	private int intervalMs;
	private int scrollMode;
	
	private Context context;
	
	public TribalFusion(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		
		TypedArray array = this.context.obtainStyledAttributes(attrs, com.nd.android.pandahomepro.Styleables.tribalFusion, 0, 0);		
				
		itemCount = array.getInt(3, 0);
		startOffset = array.getInt(2, 0);
		intervalMs = array.getInt(0, 5000);
		scrollMode = array.getInt(1, 0);
		
		// The values must be read before recycle, which returns the TypedArray for reuse.
		array.recycle();
    }
}
