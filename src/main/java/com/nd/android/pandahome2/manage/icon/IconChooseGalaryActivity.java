/*
 * Gallery tab of the icon chooser, in which a folder grid and a photo grid share one layout and
 * only one is visible at a time. onCreate starts a FolderScanTask whose messages, handled on the
 * UI thread, fill galaryAdapter and the allPictures totals. Tapping a folder shows the photo grid
 * and scans its pictures, and tapping a picture returns its path. Back returns from the photos to
 * the folders.
 */
package com.nd.android.pandahome2.manage.icon;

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
	GridView folderGrid;
	GridView photoGrid;
	GalaryFolder cameraFolder = new GalaryFolder(this);
	GalaryFolder allPictures = new GalaryFolder(this);
	GalaryFolderAdapter galaryAdapter;
	GalaryPhotoAdapter photoAdapter;
	boolean hasCameraFolder = false;
	/**
	 * Created in a field initializer, so the handler is bound to the thread that builds the
	 * activity, the main thread; the background tasks post to it.
	 */
	Handler handler = new IconGalaryHandler(this);

	final boolean hasPictureEnding(String path, int endings) {
		// The resource array is read on each call. Only the path is lower-cased, so an ending
		// matches only if it is written in lower case in the array, e.g. "IMG.JPG" matches ".jpg".
		String[] pictureEndings = getResources().getStringArray(endings);
		for (String ending : pictureEndings) {
			if (path.toLowerCase().endsWith(ending)) {
				return true;
			}
		}
		return false;
	}

	public Bitmap decodeThumbnail(final String filePath) {

		int THUMBNAIL_MAX_SIZE = 80;

		BitmapFactory.Options bfo = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight; no pixels are allocated.
		bfo.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bfo);

		boolean decodeFile = false;

		if (bfo.outHeight > THUMBNAIL_MAX_SIZE
				|| bfo.outWidth > THUMBNAIL_MAX_SIZE) {
			decodeFile = true;
		}

		// Downsample so that the larger side ends up no bigger than the thumbnail size
		if (decodeFile) {
			// The +1 keeps the result within 80 px. For 200 px, 200/80 = 2 gives 100 px, but 3
			// (rounded up to 4 below) gives 50 px.
			int heightDivisor = bfo.outHeight / THUMBNAIL_MAX_SIZE + 1;
			int widthDivisor = bfo.outWidth / THUMBNAIL_MAX_SIZE + 1;
			// For 1000x600, the width divisor is 1000/80+1 = 13, rounded up to 16, giving about 62x37.
			if (bfo.outHeight >= bfo.outWidth) {
				bfo.inSampleSize = heightDivisor;
			} else {
				bfo.inSampleSize = widthDivisor;
			}
			// The decoder rounds a sample size that is not a power of two down, so rounding up
			// here keeps the result within the limit.
			int powerOfTwo = 1;
			while (powerOfTwo < bfo.inSampleSize) {
				powerOfTwo *= 2;
			}
			bfo.inSampleSize = powerOfTwo;
			bfo.outHeight = bfo.outHeight / bfo.inSampleSize;
			bfo.outWidth = bfo.outWidth / bfo.inSampleSize;
		}

		// Images within 80 px on both sides are decoded at full size; decodeFile returns null for
		// files it cannot decode.
		bfo.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(filePath, bfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.icon_choose_grid_layout);

		setTitle(R.string.photo_list);


		folderGrid = (GridView) findViewById(R.id.gridview);
		this.galaryAdapter = new GalaryFolderAdapter(this, this
				.getBaseContext());
		folderGrid.setAdapter(this.galaryAdapter);

		photoGrid = (GridView) findViewById(R.id.detailgridview);
		this.photoAdapter = new GalaryPhotoAdapter(this, this.getBaseContext());
		photoGrid.setAdapter(this.photoAdapter);

		this.cameraFolder.cover = null;
		this.cameraFolder.path = "/sdcard/DCIM/Camera";
		this.cameraFolder.count = 0;
		this.allPictures.cover = null;
		this.allPictures.path = "";
		this.allPictures.count = 0;
		FolderScanTask scanFolder = new FolderScanTask(this);
		Integer[] start = { Integer.valueOf(0) };
		scanFolder.execute(start);

		this.folderGrid.setOnItemClickListener(new GalaryFolderClickListener(
				this));
		this.photoGrid
				.setOnItemClickListener(new GalaryDetailClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the photo grid is consumed and restores the folder grid; back on the folder
			// grid falls through to the default handling.
			if (this.folderGrid.getVisibility() != View.VISIBLE) {
				this.folderGrid.setVisibility(View.VISIBLE);
				this.photoGrid.setVisibility(View.INVISIBLE);
				this.photoAdapter.clearPaths();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
