/*
 * Lets the user place and size the slideshow frame for one home screen. onCreate reads the screen
 * index from the "screen" extra and decodes the first stored photo of that screen at a reduced
 * size. It loads the frame image picked in that screen's preferences and hands both images to the
 * drag layout, with a rectangle taken from the saved x, y, width and height or centred by default.
 * The same preferences object, named "screen" plus the index, is passed to the save listener.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class SlideShowLayoutActivity extends Activity {
	/**
	 * Stays -1 when the launching intent has no "screen" extra; -1 is then used as the index for
	 * storage and preferences.
	 */
	int screenIndex = -1;
	
	/**
	 * Reads the same per-screen preferences file as onCreate; frame_theme true skips the four
	 * built-in frames entirely.
	 */
	private Bitmap loadFrameBitmap(int index) {
		SharedPreferences pref = getSharedPreferences("screen" + index, Context.MODE_PRIVATE);
		boolean frame_theme = pref.getBoolean("frame_theme", false);
		Bitmap bitmap = null;
		if (!frame_theme) {
			int resId = 0;
			int frame = pref.getInt("frame_index", 0);
			// Values 0 to 3 map to frames 1 to 4; any other value leaves resId at 0.
			switch(frame) {
			case 0:
				resId = R.drawable.slideshow_frame_1;
				break;
			case 1:
				resId = R.drawable.slideshow_frame_2;
				break;
			case 2:
				resId = R.drawable.slideshow_frame_3;
				break;
			case 3:
				resId =	R.drawable.slideshow_frame_4;
				break;
			}
			bitmap = BitmapFactory.decodeResource(getResources(), resId);
		}
		// Reached with null when frame_theme is set or when decoding produced nothing, so the
		// first built-in frame is the fallback and the caller never gets null from this path
		// unless that decode also fails.
		if (bitmap == null) {
			bitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.slideshow_frame_1);
		}
		return bitmap;
		
	}
	
	/**
	 * Decodes so the longer side ends up at most 850 px. Example: 2000x1500 gives inSampleSize
	 * 2000/850+1 = 3, rounded up to the power of two 4, about 500x375. The +1 keeps every side
	 * that was over the limit under it.
	 */
	public Bitmap decodeScaledBitmap(String path) {
		int maxSize = 850; 
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the sample
		// size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
	
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		// Images with both sides at most 850 px keep the default sample size and decode at full
		// size.
		if (outHeight > maxSize || outWidth > maxSize) {
			if (outHeight >= outWidth) {
				options.inSampleSize = (outHeight / maxSize + 1); 
			} else {
				options.inSampleSize = (outWidth / maxSize + 1);
			}
			// The decoder rounds the sample size down to a power of two, so round it up here.
			options.inSampleSize = Integer.highestOneBit(options.inSampleSize - 1) << 1;
			options.outHeight = outHeight / options.inSampleSize;
			options.outWidth = outWidth / options.inSampleSize;
		}
		// Must be cleared, or the second decodeFile would again return only bounds and no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path,	options);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slideshow_layout);

		SlideShowDragLayout draglayout = (SlideShowDragLayout) findViewById(R.id.draglayout);
		screenIndex = getIntent().getIntExtra("screen", -1);

		ArrayList<String> images = SlideShowStorage.loadPaths(screenIndex);
		Bitmap wallpaper = null;

		// With no stored photos the wallpaper stays null and the layout receives only the frame.
		if (images != null && images.size() > 0) {
			String file = images.get(0);
			wallpaper = decodeScaledBitmap(file);
		}

		final int index = screenIndex;
		Bitmap frame = this.loadFrameBitmap(index);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float newDensity = metrics.density;
		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        
                
        SharedPreferences settings = this.getSharedPreferences("screen" + screenIndex, Context.MODE_PRIVATE);
        // Default box is 240x320 dp scaled by density; e.g. density 1.5 gives 360x480, and on a
        // 480x854 screen it is centred at x = 60, y = 187.
        int defaultWidth = (int) (240 * newDensity);
        int defaultHeight = (int) (320 * newDensity);
        int defaultX = (screenWidth - defaultWidth) / 2;
        int defaultY = (screenHeight - defaultHeight) / 2;
        
        // Saved values override the centred defaults; each key falls back on its own, so a stored
        // x without a stored width still uses the default width.
        int left = settings.getInt("x", defaultX);
        int newTop = settings.getInt("y", defaultY);
        int newWidth = settings.getInt("width", defaultWidth);
        int newHeight = settings.getInt("height", defaultHeight);
        
		draglayout.setImages(wallpaper, frame, left, newTop, newWidth, newHeight);
		draglayout.invalidate();
		
		View saveButton = findViewById(R.id.slideshow_layout_button);
		// The save listener gets the same preferences object and the drag layout, so it can write
		// back the frame the user has moved or resized.
		saveButton.setOnClickListener(new SlideShowLayoutSaveListener(this, settings, draglayout));
	
		View cancelButton = findViewById(R.id.slideshow_layout_button_cancel);
		cancelButton.setOnClickListener(new SlideShowLayoutCloseListener(this));
	}
}
