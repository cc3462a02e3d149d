/*
 * Contract for touch effects: add touch points, advance one frame with update, then paint with
 * draw. size counts the effect's live items.
 */
package com.nd.android.pandahome2.effect;

import android.graphics.Canvas;

public interface TouchEffect {
	//	Add a touch point
	public abstract void addPoint(float x, float y);
	
	public abstract void update();

	public abstract void draw(Canvas canvas);
	
	public int size();
}
