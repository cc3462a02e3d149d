/*
 * Touch effect that draws an expanding, fading ring for each touch. Unlike the other effects, it
 * holds no lock around its list.
 */
package com.nd.android.pandahome2.effect;

import android.graphics.Canvas;

import java.util.ArrayList;

public class RippleEffect implements TouchEffect {
	private ArrayList ripples;

	public RippleEffect() {
		ripples = new ArrayList();
	}

	public void update() {
		if (!ripples.isEmpty()) {
			// Each update widens a ring by 2 and fades it by 40, so from 200 it reaches 0 after
			// five updates, at radius 10, and is marked finished. The next update removes it, and
			// --i keeps the following ring from being skipped.
			for (int i = 0; i < ripples.size(); ++i) {
				Ripple r = (Ripple)ripples.get(i);
				if (r.finished) {
					ripples.remove(r);
					--i;
					continue;
				}
				
				r.radius = r.radius + 2;
				r.alpha = r.alpha - 40;
				if (r.alpha <= 0)
					r.finished = true;
				r.paint.setAlpha(r.alpha);
			}
		}
	}

	public void addPoint(float x, float y) {
		Ripple ripple = new Ripple((int) x, (int) y);
		ripples.add(ripple);
	}

	public void draw(Canvas canvas) {
		if (!ripples.isEmpty()) {
			for (int i = 0; i < ripples.size(); ++i) {
				Ripple ripple = (Ripple)ripples.get(i);
				if (ripple.finished)
					continue;
				float x = ripple.centerX;
				float y = ripple.centerY;
				canvas.drawCircle(x, y, ripple.radius, ripple.paint);
			}
		}
	}
	
	@Override
	public int size() {
		return ripples.size();
	}
}
