/*
 * Redraws page-indicator views from a page count and an index, using drawables of the current
 * theme. updateDots and updateSelectedDots reuse existing ImageView children, showing one per page
 * and hiding the rest. updateDoubleDots rebuilds two two-row containers, one holding a dot per
 * page before the index and one holding a dot per page after it.
 */
package com.nd.android.launcher.dock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.util.DisplayUtil;

public final class PageIndicator {

	/**
	 * Expects at least 11 ImageView children, and pages past the eleventh get no dot. Example:
	 * pageCount 3 and effectedIndex 1 give children 0 and 2 style-1 drawable 0, child 1 drawable
	 * 1, and children 3 to 10 GONE.
	 */
	public static void updateDots(int effectedIndex, int pageCount, LinearLayout indicator) {
		ThemeResourceWrapper themeRes = ThemeManager.getCurrentTheme().getThemeResources();
		indicator.setVisibility(View.VISIBLE);
		for (int i = 0; i < 11; i++) {
			ImageView imageItem = (ImageView) indicator.getChildAt(i);
			if (i < pageCount) {
				imageItem.setVisibility(View.VISIBLE);
				if (effectedIndex == i) {
					imageItem.setImageDrawable(themeRes.getStyle1Drawable(1));
				} else {
					imageItem.setImageDrawable(themeRes.getStyle1Drawable(0));
				}				
			} else {
				imageItem.setVisibility(View.GONE);
			}
		}		
	}

	public static void updateSelectedDots(int effectedIndex, int pageCount, LinearLayout indicator) {
		ThemeResourceWrapper themeRes = ThemeManager.getCurrentTheme().getThemeResources();
		indicator.setVisibility(View.VISIBLE);
		for (int i = 0; i < 11; i++) {
			ImageView imageItem = (ImageView) indicator.getChildAt(i);
			if (i < pageCount) {
				imageItem.setVisibility(View.VISIBLE);
				// Every visible dot first gets style-2 drawable 0, then the dot at effectedIndex
				// is replaced by drawable effectedIndex + 1, so index 2 shows drawable 3.
				imageItem.setImageDrawable(themeRes.getStyle2Drawable(0));
				if (effectedIndex == i) {
					imageItem.setImageDrawable(themeRes.getStyle2Drawable(effectedIndex + 1));
				} 				
			} else {
				imageItem.setVisibility(View.GONE);
			}
		}		
	}

	public static void updateDoubleDots(int effectedIndex, int pageCount, LinearLayout pageindicator, LinearLayout selectindicator) {
		ThemeResourceWrapper themeRes = ThemeManager.getCurrentTheme().getThemeResources();
		
		pageindicator.setVisibility(View.VISIBLE);
		selectindicator.setVisibility(View.VISIBLE);
		
		LinearLayout pageindicatorRow1 = (LinearLayout) pageindicator.getChildAt(0);
		LinearLayout pageindicatorRow2 = (LinearLayout) pageindicator.getChildAt(1);
		pageindicatorRow1.setVisibility(View.VISIBLE);
		pageindicatorRow2.setVisibility(View.VISIBLE);
		pageindicatorRow1.removeAllViews();
		pageindicatorRow2.removeAllViews();
		// 8.5 dip converted to pixels, used as both the width and the height of each new dot.
		int dooLength = DisplayUtil.dipToPx(PandaAppUtils.getAppContext(), 8.5f);
		// Dots are created anew after removeAllViews: the first five go to row 1, the rest to row
		// 2, and row 2 is hidden when there are five or fewer. With effectedIndex 0 the loop never
		// runs, so row 2 stays visible but empty.
		for (int i = 0; i < effectedIndex; i++) {	
			if (effectedIndex <= 5) {
				pageindicatorRow2.setVisibility(View.GONE);
			}
			ImageView imageItem = new ImageView(PandaAppUtils.getAppContext());
		    imageItem.setImageDrawable(themeRes.getStyle3Drawable());
		    if (i < 5) {
			    pageindicatorRow1.addView(imageItem,dooLength,dooLength);
		    } else {
		    	pageindicatorRow2.addView(imageItem,dooLength,dooLength);
		    }
		}
		
		LinearLayout selectindicatorRow1 = (LinearLayout) selectindicator.getChildAt(0);
		LinearLayout selectindicatorRow2 = (LinearLayout) selectindicator.getChildAt(1);
		selectindicatorRow1.setVisibility(View.VISIBLE);
		selectindicatorRow2.setVisibility(View.VISIBLE);
		selectindicatorRow1.removeAllViews();
		selectindicatorRow2.removeAllViews();
		// Counts the pages after the index: pageCount 8 and effectedIndex 1 give 6 dots, five in
		// row 1 and one in row 2, which stays visible.
		for (int j = 0; j < (pageCount - effectedIndex - 1); j++) {	
			if ((pageCount - effectedIndex - 1) <= 5) {
				selectindicatorRow2.setVisibility(View.GONE);
			}
			ImageView imageItem = new ImageView(PandaAppUtils.getAppContext());
		    imageItem.setImageDrawable(themeRes.getStyle3Drawable());
		    if (j < 5) {
			    selectindicatorRow1.addView(imageItem,dooLength,dooLength);
		    } else {
		    	selectindicatorRow2.addView(imageItem,dooLength,dooLength);
		    }
		}
	}
}
