/*
 * Turns horizontal flings on the assemble activity into moving the theme gallery one item back or
 * forward, updating the selected theme and its preview. A fling counts only when the horizontal
 * travel exceeds 100 px and the horizontal speed exceeds 200. onFling returns false in every case.
 */
package com.nd.android.pandahome2.customskin;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahome2.model.ThemeInfo;

class SkinGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final CustomSkinAssembleMainActivity activity;
	
	final int flingMinDistance;
	final int flingMinVelocity;
	
	SkinGestureListener(CustomSkinAssembleMainActivity activity) {
		this.activity = activity;
		this.flingMinDistance = 100;
		this.flingMinVelocity = 200;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		ThemeListAdapter themeAdapter = (ThemeListAdapter)this.activity.themeGallery.getAdapter();
		int selectedIndex;
		
		/*左滑*/
		if(e1.getX() - e2.getX() > flingMinDistance 
				&& Math.abs(velocityX) > flingMinVelocity) {
			selectedIndex = this.activity.themeGallery.getSelectedItemPosition();
			
			// At the first item, or with no selection, a leftward fling does nothing; from index 3
			// it selects index 2.
			if (selectedIndex == -1 || selectedIndex <= 0){
				return false;
			}else{
				this.activity.themeGallery.setSelection(selectedIndex - 1);
				ThemeInfo theme = (ThemeInfo)themeAdapter.getItem(selectedIndex -1 );
				activity.selectedTheme = theme;
				// Icon mode goes through showTheme, which also updates the displayed name. Other
				// modes only rebuild the preview and leave the name as it was.
				if (activity.skinType == 1){
					activity.showTheme(theme);
				}else{
					View view = activity.createPreviewView(theme, activity.skinType);
					activity.containerLayout.removeAllViews();
					activity.containerLayout.addView(view);
				}
			}

		/*右滑*/
		} else if(e2.getX() - e1.getX() > flingMinDistance 
				&& Math.abs(velocityX) > flingMinVelocity) {
			selectedIndex = this.activity.themeGallery.getSelectedItemPosition();
			
			// Mirrors the left case: the last item, at count - 1, is the stop.
			if (selectedIndex == -1 || selectedIndex >= (themeAdapter.getCount() - 1)){
				return false;
			}else{
				this.activity.themeGallery.setSelection(selectedIndex + 1);
				ThemeInfo theme = (ThemeInfo)themeAdapter.getItem(selectedIndex + 1);
				activity.selectedTheme = theme;
				if (activity.skinType == 1){
					activity.showTheme(theme);
				}else{
					View view = activity.createPreviewView(theme, activity.skinType);
					activity.containerLayout.removeAllViews();
					activity.containerLayout.addView(view);
				}
			}
		}
		
		return false;
	}

}
