/*
 * Animation whose transform slides by minus the search view's left and top offset, scaled by
 * interpolated time: 0 means no shift, 0.5 half of it, and 1 the full offset.
 */
package com.nd.android.launcher;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class SearchSlideAnimation extends Animation {
	SearchSlideAnimation(Search search) {
		this.search = search;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		float translateX = -search.getLeft() * interpolatedTime;
		float translateY = -search.getTopOffset() * interpolatedTime;
		Matrix matrix = transformation.getMatrix();
		matrix.setTranslate(translateX, translateY);
	}

	final Search search;
}
