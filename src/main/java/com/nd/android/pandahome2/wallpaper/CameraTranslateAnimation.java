/*
 * Animation that shifts its target horizontally by a fixed distance, using a Camera to build the
 * transformation matrix for each frame.
 */
package com.nd.android.pandahome2.wallpaper;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CameraTranslateAnimation extends Animation {
	private float translateX;
	/**
	 * Created in initialize, which the animation framework calls before any frame is applied, so
	 * applyTransformation relies on that order.
	 */
	private Camera camera;
	
	public CameraTranslateAnimation(float translateX) {
		this.translateX = translateX;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		Matrix matrix = t.getMatrix();
		// save and restore bracket the translate so the camera's state does not build up across
		// frames. The matrix ends up translated by translateX at every interpolatedTime value.
		camera.save();
		camera.translate(translateX, 00, 0);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(0, 0);
		matrix.postTranslate(00, 0);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
