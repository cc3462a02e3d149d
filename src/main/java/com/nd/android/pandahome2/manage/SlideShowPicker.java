package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

/**
 * the activity to show the photo list which has containing photos.
 * 
 * @see android.app.Activity
 *
 */
public class SlideShowPicker extends Activity {
	/**
	 * the photo list adapter.
	 */
	PictureFolderAdapter adapter;
	
	/**
	 * the index of the screen.
	 */
	int screenIndex;
	
	
	/**
	 * the camera folder.
	 */
	SlideShowEntry cameraFolder = new SlideShowEntry(this);
	
	SlideShowEntry pendingFolder = new SlideShowEntry(this);
	
	boolean busy = false;
	
	/**
	 * the message handler. 
	 */
	Handler handler = new PickerMessageHandler(this);
	

	/**
	 * Judges whether the file name ends with any suffix contained in the string array.
	 * 
	 * @param file the name of the file.
	 * @param suffix the suffix candidates.
	 * @return True if ends with any of the contained string.
	 */
	final boolean endsWithAnyOf(String file, int suffix) {
		// Suffixes come from a string-array resource. They are compared against the lowercased
		// name, so only lowercase entries can ever match.
		String[] suffixes = this.getResources().getStringArray(suffix);
		
		
		for (String str: suffixes) {
			if (file.toLowerCase().endsWith(str)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * decode the bitmap. Scale it if necessary.
	 * 
	 * @param path the file path to decode.
	 * @return the decoded image
	 */
	public Bitmap decodeScaledBitmap(String path) {
		// Thumbnail decode to about 80 px on the longer side. Example: 1600x1200 gives sample
		// 1600/80+1 = 21, about 76x57.
		int maxSize = 80; 
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
	
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		if (outHeight > maxSize || outWidth > maxSize) {
			if (outHeight >= outWidth) {
				options.inSampleSize = (outHeight / maxSize + 1); 
			} else {
				options.inSampleSize = (outWidth / maxSize + 1);
			}
			options.outHeight = outHeight / options.inSampleSize;
			options.outWidth = outWidth / options.inSampleSize;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path,	options);

	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow_picker_layout);
		setTitle(R.string.photo_list);
		Intent intent = getIntent();
		screenIndex = intent.getIntExtra("screen", 0);
		ListView view = (ListView) findViewById(R.id.photo_list);
		
		adapter = new PictureFolderAdapter(this, this.getBaseContext());
		view.setAdapter(adapter);
		
		// Both entries are reset before the scan task starts. The camera folder is a fixed
		// absolute path.
		cameraFolder.cover = null;
		cameraFolder.path = "/sdcard/DCIM/Camera";
		cameraFolder.number = 0;
		pendingFolder.cover = null;
		pendingFolder.path = "";
		pendingFolder.number = 0;
		
		(new PictureScanTask(this)).execute(0);
		
		view.setOnItemClickListener(new SlideShowItemClickListener(this));
	}
	
	
}
