package com.nd.android.pandahome2.appencrypt;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class LayoutItemInfo implements Serializable {

	public int cellX = 0;
	public int cellY = 0;
	public boolean occupied = false;
	public Rect bounds = null;
	public LayoutItemInfo parent;
	public Drawable icon;
	
	/** 
	 * Indicates the screen in which the shortcut appear 
	 */
	public int screen = -1;
	/** 
	 * Indicates the container in which the shortcut appear 
	 */
	public int container = -1;
	
}
