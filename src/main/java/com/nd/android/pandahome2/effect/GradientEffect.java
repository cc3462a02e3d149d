/*
 * Touch effect where each touch adds a dot that grows by 8 px per update for eight updates and is
 * then removed. update, addPoint and draw all hold one lock around the dot list.
 */
package com.nd.android.pandahome2.effect;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

public class GradientEffect implements TouchEffect {
	private static int maxFrames = 7;
	private ArrayList dots;
	private ArrayList expired;
	private static int growStep = 8;
	private Object lock = new Object();
	
	public GradientEffect() {
		dots = new ArrayList();
		expired = new ArrayList();
	}
	
	public void update() {
		synchronized (lock) {
			if (!dots.isEmpty()) {
				for (Iterator i = dots.iterator(); i.hasNext();) {
					GradientDot dot = (GradientDot)i.next();
					// A dot reaching age 8 has size 2 + 8 * 8 = 66 and is removed on the next
					// update. Removal waits until the loop ends, because removing from the list
					// while iterating it would throw ConcurrentModificationException.
					if (dot.age > maxFrames) {
						expired.add(dot);
						continue;
					}
					dot.size = dot.size + growStep;
					dot.age = dot.age + 1;
				}
				
				for (Iterator i = expired.iterator(); i.hasNext(); ) {
					GradientDot dot = (GradientDot)i.next();
					dots.remove(dot);
				}
				expired.clear();
			}
		}
	}

	public void addPoint(float x, float y) {
		synchronized (lock) {
			GradientDot gradientDot = new GradientDot((int)x, (int)y);
			dots.add(gradientDot);
		}
	}

	public void draw(Canvas canvas) {
		synchronized (lock) {
			if (!dots.isEmpty()) {
				for (Iterator i = dots.iterator(); i.hasNext();) {
					GradientDot dot = (GradientDot)i.next();
					Rect r = new Rect(dot.centerX - dot.size/2, dot.centerY - dot.size/2, dot.centerX + dot.size/2, dot.centerY + dot.size/2);
					// Half the diagonal of the square bounds, so the gradient reaches the corners;
					// size 66 gives about 46.7.
					float radius = (float)(Math.sqrt(2) * dot.size/2);
					dot.drawable.setGradientRadius(radius);
					dot.drawable.setBounds(r);
					dot.drawable.draw(canvas);
				}
			}
		}
	}

	@Override
	public int size() {
		return dots.size();
	}
}
