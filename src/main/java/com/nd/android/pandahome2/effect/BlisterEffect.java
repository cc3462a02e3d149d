/*
 * Touch effect that turns each touch point into a column of up to eight bubbles. Every update
 * reveals the next hidden bubble of each group, fades the bubbles already shown, and drops expired
 * bubbles and then empty groups. Draw paints only the shown bubbles at the front of each group.
 * All three methods hold one lock around the group list.
 */
package com.nd.android.pandahome2.effect;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Iterator;

public class BlisterEffect implements TouchEffect {
	/**
	 * The drawable is static, so every instance shares it. Bounds and alpha stay set on the
	 * drawable, which is why draw sets both before painting each particle.
	 */
	private static Drawable blisterDrawable = PandaResources.getContext().getResources().getDrawable(R.drawable.blister);
	private ArrayList groups;
	private Object lock = new Object();
	
	public BlisterEffect() {
		groups = new ArrayList();
	}

	public void update() {
		synchronized (lock) {
			if (!groups.isEmpty()) {
				ArrayList expiredGroup = new ArrayList();
				for (Iterator groupIterator = groups.iterator(); groupIterator.hasNext();) {
					ArrayList particles = (ArrayList)groupIterator.next();
					ArrayList expired = new ArrayList();
					for (Iterator particleIterator = particles.iterator(); particleIterator.hasNext();) {
						Particle p = (Particle)particleIterator.next();
						// The age++ check marks the first hidden bubble as shown and stops, so
						// each update reveals one more bubble in order. After that, a bubble's
						// alpha falls by 47 per update; once its age passes 4 it is removed, at
						// alpha 255 - 4 * 47 = 67.
						if (p.age++ == 0)
							break;
						
						p.alpha = p.alpha - 47;
						if (p.age > 4) {
							expired.add(p);
						}
					}
					
					for (Iterator i = expired.iterator(); i.hasNext(); ) {
						Particle p = (Particle)i.next();
						particles.remove(p);
					}
					
					if (particles.size() <= 0) {
						expiredGroup.add(particles);
					}
				}
				
				for (Iterator i = expiredGroup.iterator(); i.hasNext(); ) {
					ArrayList particles = (ArrayList)i.next();
					groups.remove(particles);
				}
				
			}
		}
	}

	public void addPoint(float x, float y) {
		int factor = 1;
		int x2 = (int)x;
		int y2 = (int)y;
		
		synchronized (lock) {
			// Column of growing bubbles above the touch point, stopping at the top edge
			ArrayList particleGroup = new ArrayList();
			for (int i = 0; i < 8; i++) {
				factor = -factor;
				// For y = 50, bubbles go at y 50, 30 and 10 with sizes 4, 10 and 16. At i = 3 the
				// step would reach -10, so a last bubble of size 22 sits at y 0 and the loop ends.
				if (y - 20 * i <= 0) {
					Particle p = new Particle(x2 + factor, 0);
					p.size = p.size + 6 * i;
					particleGroup.add(p);
					break;
				}
				Particle p = new Particle(x2 + factor, y2 - 20 * i);
				p.size = p.size + 6 * i;
				particleGroup.add(p);
			}
			groups.add(particleGroup);
		}
	}

	public void draw(Canvas canvas) {
		synchronized (lock) {
			if (!groups.isEmpty()) {
				for (Iterator i = groups.iterator(); i.hasNext();) {
					ArrayList particles = (ArrayList)i.next();
					for (Iterator j = particles.iterator(); j.hasNext();) {
						Particle p = (Particle)j.next();
						if (p.age == 0)
							break;
						Rect r = new Rect(p.centerX - p.size/2, p.centerY - p.size/2, p.centerX + p.size/2, p.centerY + p.size/2);
						blisterDrawable.setBounds(r);
						blisterDrawable.setAlpha(p.alpha);
						blisterDrawable.draw(canvas);
					}
				}
			}
		}
	}

	@Override
	public int size() {
		return groups.size();
	}
}
