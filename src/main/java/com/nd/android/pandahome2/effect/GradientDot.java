/*
 * One growing radial-gradient oval for GradientEffect, 2 px wide at age 0 and centred on the touch
 * point. Its three colours are ARGB ints, and GradientEffect sets its gradient radius at draw
 * time.
 */
package com.nd.android.pandahome2.effect;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

public class GradientDot {
	public GradientDrawable drawable;
	public int size;
	public int age;
	public int centerX;
	public int centerY;
	
	public GradientDot(int x, int y) {
		size = 2;
		age = 0;
		centerX = x;
		centerY = y;
		
		int startColor = 0x4fff0000;
		int endColor = 0x8f00ff00;
		drawable = new GradientDrawable(Orientation.TL_BR, new int[] {startColor, endColor, 0xff000000});
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
	}
}
