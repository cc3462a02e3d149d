/*
 * Builds one grid cell: a 100x100 thumbnail stretched to fit, with a check box on its right side.
 * Clicks on the check box go to the chooseClickListener of the SlideShowChooser that owns the
 * cell.
 */
package com.nd.android.pandahomepro.manage;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class PictureThumbView extends RelativeLayout {
	ImageView imageView;

	CheckBox checkBox;

	private SlideShowChooser owner;

	public PictureThumbView(SlideShowChooser owner, Context context) {
		super(context);
		this.owner = owner;
		imageView = new ImageView(context);
		checkBox = new CheckBox(context);
		LayoutParams lParams = new LayoutParams(100, 100);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView, lParams);

		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lParams.addRule(ALIGN_PARENT_RIGHT);
		// Inside the 100-px-high thumbnail, a top margin of 60 puts the check box in the lower
		// right.
		lParams.topMargin = 60;
		checkBox.setOnClickListener(owner.chooseClickListener);
		addView(checkBox, lParams);
	}
}
