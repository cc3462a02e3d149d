package com.nd.android.util.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Display;
import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.GifDecoder;

import java.io.InputStream;

/**
 * Draws a GIF from GifDecoder centred on the screen, one frame per draw. It keeps animating by
 * invalidating itself 150 ms after each frame.
 */
public class GIFView extends View {
	InputStream stream = null;
	Context context = null;
	GifDecoder decoder = new GifDecoder();
	int frameIndex = 0;
	int frameCount = 0;
	Bitmap currentFrame = null;
	Paint paint = null;
	int screenWidth;
	int screenHeight;

	int viewWidth;
	int viewHeight;

	int centerX;
	int centerY;

	int drawLeft;
	int drawTop;

	public GIFView(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();

		// 显示等待图标
		showWaitIcon(R.drawable.wait);

	}

	// 显示等待图标
	public void showWaitIcon(int resourceId) {
		// 读取资源图
		InputStream is = getResources().openRawResource(R.drawable.wait);
		// 加载GIF资源
		loadStream(is);
	}

	// 从InputStream加载GIF帧
	public void loadStream(InputStream is) {
		// 读取动画
		decoder.read(is);
		// 取帧数
		frameCount = decoder.getFrameCount();

		// 用于计算位置的帧图像
		Bitmap bitmap = decoder.getFrame(1);
		// The context must be an Activity, or the cast throws ClassCastException.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

		// 获取屏幕宽度和高度
		screenWidth = d.getWidth();
		screenHeight = d.getHeight() - 25;

		// 获取视图层宽度和高度,假如视图层宽度和高度为0,则屏幕宽高作为视图层宽高
		viewWidth = this.getWidth() == 0 ? screenWidth : getWidth();
		viewHeight = this.getHeight() == 0 ? screenHeight : getHeight();

		// 获取屏幕的中心点
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;

		// 计算图像绘制起始位置
		drawLeft = centerX - (bitmap.getWidth() / 2);
		drawTop = centerY - (bitmap.getHeight() / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制当前帧,每绘制一次,帧索引加一
		currentFrame = decoder.getFrame(frameIndex);
		Paint p = paint;
		frameIndex++;
		// frameCount must be non-zero, because modulo by zero throws ArithmeticException.
		int index = frameIndex % frameCount;
		currentFrame = decoder.getFrame(index);
		canvas.drawBitmap(currentFrame, drawLeft, drawTop, p);

		// 刷新重绘: the next frame is drawn 150 ms later, near 6.7 frames per second, without
		// holding the drawing thread.
		postInvalidateDelayed(150);
	}

}
