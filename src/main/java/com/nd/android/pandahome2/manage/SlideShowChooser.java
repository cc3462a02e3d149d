package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class SlideShowChooser extends Activity {

	/**
	 * The picture folders passed in by the intent.
	 */
	ArrayList selectedPaths;

	/**
	 * The adapter of the picture grid.
	 */
	ThumbnailAdapter adapter;

	/**
	 * the screen number of the slide show.
	 */
	int screen;

	/**
	 * Set by the select-all menu item; every row drawn after it is checked.
	 */
	boolean allSelected = false;

	/**
	 * The first decode reads only the bounds. The sample size is then the larger side / 100 + 1,
	 * so a 480x320 image gets 5, about 96x64. Images of 100 px or less on both sides decode at
	 * full size. BitmapFactory may round the sample size down to a power of two.
	 */
	Bitmap loadThumbnail(String imagePath) {
		BitmapFactory.Options mOptions = new BitmapFactory.Options();

		mOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, mOptions);

		int iMagePathHeight = mOptions.outHeight;
		int iMagePathWidth = mOptions.outWidth;

		if (iMagePathHeight > 100 || iMagePathWidth > 100) {
			if (iMagePathHeight >= iMagePathWidth) {
				mOptions.inSampleSize = (iMagePathHeight / 100) + 1;
			} else {
				mOptions.inSampleSize = (iMagePathWidth / 100) + 1;
			}
			mOptions.outHeight = iMagePathHeight / mOptions.inSampleSize;
			mOptions.outWidth = iMagePathWidth / mOptions.inSampleSize;
		}
		mOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, mOptions);
	}

	/**
	 * Checks whether the name ends with one of the endings in the given string array.
	 */
	boolean endsWithAnySuffix(String path, int endsResId) {
		for (String end : getResources().getStringArray(endsResId)) {
			// Only the path is lowercased, so the endings in picture_ends must be lowercase to
			// match.
			if (path.toLowerCase().endsWith(end)) {
				return true;
			}
		}
		return false;
	}

	Handler handler = new SlideShowChooserHandler(this);

	View.OnClickListener chooseClickListener = new ChooserItemClickListener(this);

	private GridView pictureGrid;

	/**
	 * One cell of the grid: the thumbnail with a check box over its right side.
	 */
	static class PictureThumbView extends RelativeLayout {
		ImageView thumbImage;

		CheckBox checkBox;

		PictureThumbView(SlideShowChooser owner, Context context) {
			super(context);
			thumbImage = new ImageView(context);
			checkBox = new CheckBox(context);
			// Thumbnails are a fixed 100x100 px and FIT_XY stretches them to that size, ignoring
			// the aspect ratio.
			LayoutParams lParams = new LayoutParams(100, 100);
			thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(thumbImage, lParams);

			lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lParams.addRule(ALIGN_PARENT_RIGHT);
			// The check box sits on the right, 60 px from the top, over the image. Clicks go to
			// the chooser's shared listener.
			lParams.topMargin = 60;
			checkBox.setOnClickListener(owner.chooseClickListener);
			addView(checkBox, lParams);
		}
	}

	/**
	 * Initialization.
	 * 
	 * @param icicle
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTitle(R.string.photo_list);
		// selectedPaths is empty when the intent has no "paths" extra; screen defaults to 0.
		selectedPaths = getIntent().getStringArrayListExtra("paths");
		if (selectedPaths == null)
			selectedPaths = new ArrayList();
		screen = getIntent().getIntExtra("screen", 0);

		setContentView(R.layout.slideshow_thumb);
		adapter = new ThumbnailAdapter(this, this);
		pictureGrid = (GridView) findViewById(R.id.picture_grid);
		pictureGrid.setAdapter(adapter);

		View button = findViewById(R.id.picture_choose_button);
		button.setOnClickListener(new SlideShowChooserSaveListener(this));

		// prepare the photos.
		new PictureLoadTask(this).execute(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is handled by case 0 in onOptionsItemSelected().
		menu.add(0, 0, 0, R.string.select_all).setAlphabeticShortcut('A')
				.setIcon(android.R.drawable.ic_menu_agenda);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 0:
			// The adapter checks every row it draws while allSelected is set.
			allSelected = true;
			adapter.notifyDataSetChanged();
			break;
		default:
			// Other items are left to the framework.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
