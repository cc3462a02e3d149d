/*
 * Click listener for an ImageButton that toggles the given layout between VISIBLE and GONE and
 * swaps the button image to match. The array needs at least two entries: index 0 is shown while
 * the layout is visible, index 1 while it is hidden.
 */
package com.nd.android.pandahome2.theme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 显示/隐藏图标
 *
 */
class WallpaperToggleListener implements View.OnClickListener {

	final WallpaperSetActivity activity;
	private final LinearLayout layout;
	private final Drawable[] drawables;
	
	WallpaperToggleListener(WallpaperSetActivity wallpaperSetActivity, LinearLayout layout,
			Drawable[] d) {
			
		this.activity = wallpaperSetActivity;
		this.layout = layout;
		this.drawables = d;
	}
	
	public void onClick(View v) {
		// INVISIBLE counts as not visible, so a click then shows the layout; the clicked view must
		// be an ImageButton for the cast.
		if (layout.getVisibility() == View.VISIBLE) {
			((ImageButton)v).setImageDrawable(drawables[1]);
			layout.setVisibility(View.GONE);
		} else {
			((ImageButton)v).setImageDrawable(drawables[0]);
			layout.setVisibility(View.VISIBLE);
		}
	}
}
