/*
 * The constructor fixes which two frames are shown, the first one and the one whose index is half
 * the frame height, and draw paints them unscaled with no Paint.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

/**
 * 从帧列表中取两幅位图，分别绘制在上半部分和下半部分
 */
public class SampleView extends View {
	private int firstIndex;
	private int secondIndex;
	private int frameHeight;
	private ArrayList frames;

	public SampleView(Context context, ArrayList _frames, int _frameHeight) {
		super(context);
		firstIndex = 0;
		// The second frame's index is half the frame height: with a height of 100 it is frame 50,
		// drawn at y 50, so the list needs at least 51 frames.
		secondIndex = (frameHeight = _frameHeight) >> 1;
		frames = _frames;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.drawBitmap((Bitmap) frames.get(firstIndex), 0, 0, null);
		canvas.drawBitmap((Bitmap) frames.get(secondIndex), 0, frameHeight/2, null);
	}
}
