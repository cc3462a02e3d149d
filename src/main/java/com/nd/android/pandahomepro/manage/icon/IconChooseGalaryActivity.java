/*
 * Lets the user browse local pictures for an icon, first as a grid of folders and then as a grid
 * of the pictures inside the chosen folder. Both grids are set up in onCreate. A LoadPicturesTask
 * fills them in the background from the two GalleryState objects, starting at the camera folder.
 * The click listeners, task and handler all receive this activity and work through its
 * package-visible fields. The back key undoes the switch from the picture grid to the folder grid.
 * decodeScaledBitmap turns a file into a thumbnail whose longer side is at most 80 pixels.
 */
package com.nd.android.pandahomepro.manage.icon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.nd.android.pandahomepro.R;

public class IconChooseGalaryActivity extends Activity {
	private GalleryState folderState = new GalleryState(this);// 目录图片
	/**
	 * Package-visible, unlike folderState, so helpers that receive the activity can read and
	 * update the current folder's picture list.
	 */
	GalleryState pictureState = new GalleryState(this);// 包含的图片
	GridView folderGrid;
	GridView pictureGrid;
	GalleryFolderAdapter folderAdapter;
	GalleryPictureAdapter pictureAdapter;
	boolean showingPictures = false;
	Handler handler = new GalleryHandler(this);

	// 指定固定尺寸的缩放
    public static Bitmap decodeScaledBitmap(String name)
	{
		// Two passes over the file: the first only reads the image size, the second decodes pixels
		// with a sample size chosen from that size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// It's gonna give the bounds back for whatever size it is.
		BitmapFactory.decodeFile(name, options);
		int height = options.outHeight;
	    int width = options.outWidth;
	    // Images up to 80 pixels on both sides keep the default sample size and are decoded at
	    // full size.
	    if(height>80 || width>80){
	    	if (height >= width) {
	    		// Adding 1 keeps the longer side under 80 after sampling. For example, a 200-pixel
	    		// side gives 200/80+1 = 3, rounded up to 4 below, which is 50 pixels.
	    		options.inSampleSize = height/80 + 1;
			}
			else {
				// Wider images are sampled by width in the same way, for example a 300-pixel width
				// gives 300/80+1 = 4, which is already a power of two, so 75 pixels.
				options.inSampleSize = width/80 + 1;
			}
	    	// The decoder rounds the sample size down to a power of two, so round it up.
	    	options.inSampleSize = Integer.highestOneBit(options.inSampleSize - 1) << 1;
	    	options.outHeight = height / options.inSampleSize;
			options.outWidth = width / options.inSampleSize;
		}
        
        // This must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(name, options);
        return bmp ;
	}

	// 判断文件名是否以图片后缀结尾
	static boolean isPictureFile(IconChooseGalaryActivity activity, String name) {
		// The file name is lower-cased, but the endings are not, so only lower-case endings in the
		// resource array can match.
		for (String end : activity.getResources().getStringArray(R.array.picture_ends)) {
			if (name.toLowerCase().endsWith(end)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_choose_grid_layout);
		setTitle(R.string.photo_list);
		
		folderGrid = (GridView) findViewById(R.id.gridview);
		folderAdapter = new GalleryFolderAdapter(this, getBaseContext());
		folderGrid.setAdapter(folderAdapter);

		pictureGrid = (GridView) findViewById(R.id.detailgridview);
		pictureAdapter = new GalleryPictureAdapter(this, getBaseContext());
		pictureGrid.setAdapter(pictureAdapter);

		// 异步加载缩略图片
		folderState.data = null;
		// The folder grid starts from the camera directory, and the picture state starts empty
		// until a folder is picked.
		folderState.path = "/sdcard/DCIM/Camera";
		folderState.position = 0;

		pictureState.data = null;
		pictureState.path = "";
		pictureState.position = 0;

		LoadPicturesTask task = new LoadPicturesTask(this);
		// The argument 0 is passed straight to LoadPicturesTask.
		task.execute(new Integer[] { 0 });
		

		folderGrid.setOnItemClickListener(new FolderClickListener(this));
		pictureGrid.setOnItemClickListener(new PictureClickListener(this));		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键
			// 从图片列表返回目录列表
			if (folderGrid.getVisibility() != View.VISIBLE) {
				folderGrid.setVisibility(View.VISIBLE);
				pictureGrid.setVisibility(View.INVISIBLE);
				// Empties the picture list so that the next folder opened does not show the
				// previous folder's pictures.
				pictureAdapter.items.clear();
				
			return true;
				
			}
	
		}
		return super.onKeyDown(keyCode, event);
	}

}
