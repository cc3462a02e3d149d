package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class SlideShowChooser extends Activity {

	/**
	 * The picture paths passed in by the intent.
	 */
	ArrayList picturePaths;

	/**
	 * The adapter of the picture grid.
	 */
	PictureThumbAdapter thumbAdapter;

	/**
	 * the screen number of the slide show.
	 */
	int screen;

	/**
	 * Whether the configuration of slide is changed or not.
	 */
	boolean changed = false;

	/**
	 * The first decode reads only the bounds. The sample size is then the larger side / 100 + 1,
	 * so a 480x320 image gets 5, about 96x64. Images of 100 px or less on both sides decode at
	 * full size. BitmapFactory may round the sample size down to a power of two.
	 */
	public static Bitmap decodeSampledBitmap(String imagePath) {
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
	 * Checks whether the path ends with one of the configured picture endings.
	 */
	static boolean isPicture(SlideShowChooser chooser, String path) {
		for (String end : chooser.getResources().getStringArray(R.array.picture_ends)) {
			// Only the path is lowercased, so the endings in picture_ends must be lowercase to
			// match.
			if (path.toLowerCase().endsWith(end)) {
				return true;
			}
		}
		return false;
	}

	Handler handler = new SlideShowChooserHandler(this);

	View.OnClickListener chooseClickListener = new PictureCheckClickListener(this);

	private GridView pictureGrid;

	/**
	 * Initialization.
	 * 
	 * @param icicle
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTitle(R.string.photo_list);
		// picturePaths is null when the intent has no "paths" extra; screen defaults to 0.
		picturePaths = getIntent().getStringArrayListExtra("paths");
		screen = getIntent().getIntExtra("screen", 0);

		setContentView(R.layout.slideshow_thumb);
		thumbAdapter = new PictureThumbAdapter( 
				this, this);
		pictureGrid = (GridView) findViewById(R.id.picture_grid);
		pictureGrid.setAdapter(thumbAdapter);

		View button = findViewById(R.id.picture_choose_button);
		button.setOnClickListener(new ChooseButtonClickListener(this));

		// prepare the photos.
		new PictureLoadTask( 
				this).execute(0);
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
			ArrayList al = thumbAdapter.pictures;
			changed = true;
			// Checks every loaded picture, then notifies the adapter so the grid redraws its check
			// boxes.
			for (int i = 0; i < al.size(); i++) {
				PictureItem pb = (PictureItem) al.get(i);
				pb.checked = true;
			}
			thumbAdapter.notifyDataSetChanged();
			changed = true;
			break;
		default:
			// Other items are left to the framework.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
