/*
 * Drawing state for a ShortCutCircleView: a bitmap with its x and y position and its scale.
 */
package com.nd.android.launcher;

import android.graphics.Bitmap;

class ShortCutCircleState {
	Bitmap bitmap;
	float posX;
	float posY;
	float scale;
	final ShortCutCircleView view;
	ShortCutCircleState(ShortCutCircleView circleView) {
		this.view = circleView;
	}
}
