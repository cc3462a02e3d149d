/*
 * Opens the layout editor for one screen's slideshow. It decodes that screen's first photo at
 * reduced size, picks a frame bitmap from the screen's preferences, and passes both to
 * SlideShowDragLayout with the saved position and size. The "screen" extra selects the preference
 * file "screen<n>". The save listener receives that same preferences object and the drag layout.
 */
package com.nd.android.pandahomepro.manage;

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

public class SlideShowLayoutActivity extends Activity{
	int screenIndex = -1;		// 第几屏
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.slideshow_layout);
		
		SlideShowDragLayout dragLayout  = (SlideShowDragLayout)findViewById(R.id.draglayout);
		
		//取该屏第一张照片作为预览，过大时缩小解码
		screenIndex = getIntent().getIntExtra("screen", -1);
		Bitmap photoBitmap = null;
		ArrayList photos = SlideShowPhotoStore.getPhotos(screenIndex);
		if(photos != null && photos.size() > 0){
			String path = (String)photos.get(0);
			 BitmapFactory.Options options = new BitmapFactory.Options();
		        // This first pass reads only the image size, so no full bitmap is allocated before
		        // the sample size is known.
		        options.inJustDecodeBounds = true;
		        BitmapFactory.decodeFile(path, options);
		        int width = options.outHeight;
		        int height = options.outWidth;
		        // Scaling applies only when a side exceeds 850 px. With width 2000 and height
		        // 1500, 2000/850+1 is 3, and the rounding below raises it to 4, so each side
		        // decodes at about a quarter. With 900, the steps give 2.
		        if( width > 850 || height > 850){
			        if(width >= height)
			        	options.inSampleSize = width / 850 + 1;
			        else
			        	options.inSampleSize = height / 850 + 1;
			        // The decoder rounds the sample size down to a power of two, so round it up.
			        options.inSampleSize = Integer.highestOneBit(options.inSampleSize - 1) << 1;
			        options.outHeight = width / options.inSampleSize;
			        options.outWidth = height / options.inSampleSize;
		        }
		        options.inJustDecodeBounds = false;
		        photoBitmap = BitmapFactory.decodeFile(path, options);
		}
		// With no "screen" extra the index is -1, so the file read is "screen-1".
		SharedPreferences preferences = getSharedPreferences("screen" + screenIndex, Context.MODE_PRIVATE);
		boolean frameTheme = preferences.getBoolean("frame_theme", false);
		Bitmap frameBitmap = null;
		if(!frameTheme){
			int frame = 0;
			int frameIndex = preferences.getInt("frame_index", 0);
			switch(frameIndex){
				case 0:
					frame = R.drawable.slideshow_frame_1;
					break;
				case 1:
					frame = R.drawable.slideshow_frame_2;
					break;
				case 2:
					frame = R.drawable.slideshow_frame_3;
					break;
				case 3:
					frame = R.drawable.slideshow_frame_4;
					break;
			}
			frameBitmap = BitmapFactory.decodeResource(getResources(), frame);
		}
		// When frame_theme is set, nothing was decoded above, so the first built-in frame is used.
		// The same fallback covers any decode that yields null.
		if(frameBitmap == null){
			frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slideshow_frame_1);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// Missing preferences default to a 240x320 dp box centred on the display. On a 480x800 px
		// screen with density 1.5, the box is 360x480 px at x 60, y 160.
		dragLayout.setImages(photoBitmap, frameBitmap, 
				preferences.getInt("x", (width - (int)(240*density))/2), 
				preferences.getInt("y", (height - (int)(320*density))/2),
				preferences.getInt("width", (int)(240*density)),
				preferences.getInt("height", (int)(320*density)));
		dragLayout.invalidate();
		View saveButton = findViewById(R.id.slideshow_layout_button);
		saveButton.setOnClickListener(new SaveLayoutClickListener(this, preferences, dragLayout));
		saveButton = findViewById(R.id.slideshow_layout_button_cancel);
		saveButton.setOnClickListener(new CancelLayoutClickListener(this));
	}
	
}
