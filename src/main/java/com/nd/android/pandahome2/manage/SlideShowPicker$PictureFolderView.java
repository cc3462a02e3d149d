/*
 * A horizontal row for one picture folder in the picker list: a 60x60 thumbnail stretched to fit,
 * then a name text 15 px to its right and a count text after that. The three children are kept in
 * fields so they can be filled in later without lookups.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SlideShowPicker$PictureFolderView extends LinearLayout {
	
	/**
	 * Owning picker, set once in the constructor.
	 */
	final SlideShowPicker picker;
	TextView nameView;
	TextView countView;
	ImageView thumbView;
	/**
	 * construct the view for photo list.
	 * @param context the activity context.
	 */
	public SlideShowPicker$PictureFolderView(SlideShowPicker picker, Context context) {
		super(context);
		this.picker = picker;
	
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		thumbView = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60, 60);
		// FIT_XY stretches any aspect ratio to fill the 60x60 box.
		thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(thumbView, lp);
		
		nameView = new TextView(context);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 15;
		addView(nameView, lp);
		
		countView = new TextView(context);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(countView, lp);
		
	}
}
