/*
 * Holds the state of one item in a ShortCutCircleView: index, size, offset, scale, title, icon and
 * selection. Items start unselected.
 */
package com.nd.android.launcher;

import android.graphics.Bitmap;

public class ShortCutCircleItem{
	final ShortCutCircleView view;
	int index;
	float width;
	float height;
	float offsetX;
	float offsetY;
	float scale;
	
	boolean selected;
	String title;
	Bitmap icon;
	public ShortCutCircleItem(ShortCutCircleView view){
		this.view = view;
		selected = false;
	}
}
