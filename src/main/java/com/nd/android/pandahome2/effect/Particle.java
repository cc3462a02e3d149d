/*
 * One bubble of BlisterEffect: 4 px wide, fully opaque, and hidden until its age leaves 0.
 */
package com.nd.android.pandahome2.effect;

public class Particle {
	public int size;
	public int centerX;
	public int centerY;
	public int alpha;
	public int age;
	
	public Particle(int x, int y) {
		size = 4;
		age = 0;
		centerX = x;
		centerY = y;
		alpha = 255;
	}
}
