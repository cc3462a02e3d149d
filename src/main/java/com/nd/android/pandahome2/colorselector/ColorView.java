/*
 * Draws a diagonal gradient from white through the current color to black and reports the pixel
 * color under a touch. setColor sets the middle color and redraws, while onTouchEvent samples the
 * view's drawing cache at the touch point and notifies the ColorChangeListener only when that
 * pixel differs from the previous one.
 */
package com.nd.android.pandahome2.colorselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorView extends View {

	
	private int color;
	/**
	 * Starts at 0, so a first touch on a pixel whose value is 0 reports nothing.
	 */
	private int lastPixel;
	private ColorChangeListener colorChangeListener;

	public ColorView(Context context) {
		super(context);
		setupDrawingCache();
	}

	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupDrawingCache();
	}

	public ColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupDrawingCache();
	}
	
	private void setupDrawingCache(){
		setDrawingCacheEnabled(true);
	}
	
	public void setColor(int r, int g, int b){
		color = Color.rgb(r, g, b);
		invalidate();
	}
	
	public void setColorChangeListener(ColorChangeListener listener){
		colorChangeListener=listener;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		GradientDrawable grad = new GradientDrawable(Orientation.BL_TR,new int[]{Color.WHITE,color,Color.BLACK});
		// Bounds are fixed at 180 by 100 pixels whatever the view's size.
		grad.setBounds(0, 0, 180, 100);
		grad.draw(canvas);	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Needs the cache enabled in every constructor; when it is null the touch is ignored.
		Bitmap dc = getDrawingCache();
		if(dc!=null){
			int pixel = dc.getPixel((int)event.getX(), (int)event.getY());
			if(lastPixel!=pixel){
				if(colorChangeListener!=null){
					colorChangeListener.onColorChanged(lastPixel,pixel);
				}
				lastPixel = pixel;
			}
		}
		return false;
	}
}
