/*
 * Previews one wallpaper and lets the user apply it or send it on for full preview. onCreate loads
 * wallpaperBitmap either from the "filepath" extra as a URI or from the WallpaperCache entry at
 * "pos_in_list". For a cache entry it tries a cached jpg, then the Theme's wallpaper stream, then
 * the entry's image URI. Apply scales the bitmap to the wallpaper manager's desired minimum size
 * and runs ApplyWallpaperTask on a new thread behind a progress dialog. onDestroy recycles
 * whatever bitmap the field holds at that point.
 */
package com.nd.android.pandahomepro.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.theme.Theme;
import com.nd.android.pandahomepro.wallpaper.dynamic.WallpaperFileUtil;

import java.io.IOException;
import java.io.InputStream;

public class WallPaperDetailActivity extends Activity implements
		View.OnClickListener {

	private String filePath;

	private int listPosition;
	
	private ImageView previewImage;

	private TextView titleView;

	private Button previewButton;

	private Button applyButton;

	Bitmap wallpaperBitmap;

	private String wallpaperName;

	ProgressDialog progressDialog;

	private WallpaperLocationVO wallpaperInfo;

	Handler settingHandler = new WallpaperSettingHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_preview :
				// Sends the same position and path out as a broadcast rather than starting an
				// activity, then closes this screen.
				Intent intent = new Intent("intent.wallpaper.preview");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("pos_in_list", listPosition);
				intent.putExtra("filepath", filePath);
				sendBroadcast(intent);
				finish();
				break;
				
			case R.id.btn_apply :
				WallpaperManager wpManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
				int width = wpManager.getDesiredMinimumWidth();
				int height = wpManager.getDesiredMinimumHeight();
				// The field is replaced by the scaled bitmap before the background task starts.
				wallpaperBitmap = BitmapScaler.scale(wallpaperBitmap, width, height);
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.panda_wallpaper_on_setting));
				progressDialog.show();
				new Thread(new ApplyWallpaperTask(this)).start();
				break;

			default :
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_local_preview);

		Intent intent = getIntent();
		// Without an intent the views are never bound, so the buttons do nothing.
		if (intent == null) {
			return;
		}
		listPosition = intent.getIntExtra("pos_in_list", 0);
		filePath = intent.getStringExtra("filepath");
        
        // Used only by the theme-stream fallback. inSampleSize 2 decodes at half width and half
        // height, a quarter of the pixels, with a 2 MB decode buffer.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 2;
        opts.inTempStorage = new byte[1024 * 1024 * 2];

		Display display = getWindowManager().getDefaultDisplay();
		if (null != filePath) {
			Uri uri = Uri.parse(filePath);
			try {
				wallpaperBitmap = WallpaperFileUtil.loadFromUri(uri, this, 
						display.getWidth(), display.getHeight());
			} catch (Exception e) {
				Log.e("Exception", e.getMessage(), e);
			}
			wallpaperName = "";
		} else {
			// Relies on listPosition being a valid index into WallpaperCache.wallpapers; 0 is used
			// when the extra is missing.
			wallpaperInfo = (WallpaperLocationVO) WallpaperCache.wallpapers.get(listPosition);
			if (wallpaperInfo.getLocalPath() != null) {
				String tempPath = WallpaperCache.getPath(WallpaperConstants.wallpaperDir);
				InputStream is = null;
				wallpaperBitmap = WallpaperFileUtil.loadFromPath(tempPath + "/"
						+ wallpaperInfo.getName() + ".jpg", display);
				// Decodes the Theme's wallpaper only when no jpg named after the wallpaper was
				// found in the cache directory. The stream is closed in finally, even if decoding
				// throws.
				if (wallpaperBitmap == null) {
					Theme theme = new Theme(this, wallpaperInfo.getLocalPath(), (byte) 0);
					is = theme.getWallpaper().getInputStream();
					if(is != null){
						try {
							wallpaperBitmap = BitmapFactory.decodeStream(is, null,opts);
						} finally {
							try {
								is.close();
							} catch (IOException e) {
								Log.e("Exception", e.getMessage(), e);
							}
						}
					}
				}
			} else {
				wallpaperBitmap = WallpaperFileUtil.loadFromPath(wallpaperInfo.getImageUri().toString(), display);
			}
			wallpaperName = wallpaperInfo.getName();
		}

		previewImage = (ImageView) findViewById(R.id.im_preview);
		titleView = (TextView) findViewById(R.id.tv_wallpaper_title);
		previewButton = (Button) findViewById(R.id.btn_preview);
		applyButton = (Button) findViewById(R.id.btn_apply);

		previewImage.setImageBitmap(wallpaperBitmap);
		titleView.setText(wallpaperName);
		previewButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
	}

    @Override
    protected void onDestroy() {
    	// Frees the pixel memory; the bitmap must not be drawn after this point.
    	if(wallpaperBitmap != null) {
    		wallpaperBitmap.recycle();
    	}
    	super.onDestroy();
    }
}
