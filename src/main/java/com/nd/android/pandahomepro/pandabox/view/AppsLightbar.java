/*
 * Draws a row of ImageView dots that shows a page count and highlights the current page.
 * setItemCount grows or shrinks the children to match the count and then selects a position.
 * setSelectedIndex swaps the selected and normal bitmaps between the old dot and the new one. Both
 * bitmaps should be set before items are added, because new dots take normalBitmap when they are
 * created.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AppsLightbar extends LinearLayout {
	
	private Context context;
	
	private Bitmap normalBitmap;
	private Bitmap selectedBitmap;
	
	private int itemCount;
	private int selectedIndex;

	public AppsLightbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public final void setSelectedIndex(int pos) {
		// A position at or past itemCount is logged and ignored, which leaves the current
		// highlight unchanged.
		if (pos >= itemCount) {
			Log.e("com.nd.android.pandahome2", "pos > items!!!");
			return;
		}
		
		if (pos == selectedIndex) return;
		
		ImageView view = (ImageView)getChildAt(pos);
		view.setImageBitmap(selectedBitmap);
		// A value of -1 means no dot is highlighted, so there is no previous dot to restore.
		if (selectedIndex != -1) {
			view = (ImageView)getChildAt(selectedIndex);
			view.setImageBitmap(normalBitmap);
		}
		selectedIndex = pos;
	}

	public final void setItemCount(int count, int pos) {
		// When the count is unchanged the method returns at once, so pos is not applied in that
		// case.
		if (itemCount == count) return;
	
		if (itemCount < count) {
			for (int i = itemCount; i < count; i++) {
				ImageView image = new ImageView(context);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				image.setLayoutParams(params);
				image.setImageBitmap(normalBitmap);
				addView(image);
			}
		} else {
			// Shrinking removes the children at the end of the row. For example, going from 5 to 2
			// calls removeViews(2, 3) and keeps dots 0 and 1.
			removeViews(count, itemCount - count);
		}
		itemCount = count;
		// A highlighted dot that survived the resize is set back to normal, and selectedIndex is
		// cleared to -1. The setSelectedIndex call below therefore cannot return early on an equal
		// index, and it starts from no highlight.
		if (selectedIndex >= 0 && selectedIndex < count) {
			((ImageView)getChildAt(selectedIndex)).setImageBitmap(normalBitmap);
		}
		selectedIndex = -1;
		
		setSelectedIndex(pos);
		requestLayout();
	}

	public final void setNormalBitmap(Bitmap bitmap) {
		normalBitmap = bitmap;
	}

	public final void setSelectedBitmap(Bitmap bitmap) {
		selectedBitmap = bitmap;
	}
}
