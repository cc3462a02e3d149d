/*
 * Shows a preview and title for one wallpaper and sets it as the system wallpaper on request.
 * loadFromIntent picks the source: either a filepath extra holding a URI, or the entry at
 * pos_in_list in the shared WallPaperUtils.wallpapers list. For a list entry, theme wallpapers
 * come from a scaled cache file or the theme's own stream, and others from their location URI.
 * Applying scales previewBitmap to the wallpaper manager's desired minimum size and hands the work
 * to a background thread behind a progress dialog. The bitmap is recycled in onDestroy.
 */
package com.nd.android.pandahome2.wallpaper;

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

import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.wallpaper.dynamic.ImageUtils;
import com.nd.android.util.BitmapUtils;
import com.nd.android.pandahomepro.R;

import java.io.IOException;
import java.io.InputStream;

public class WallPaperDetailActivity extends Activity implements View.OnClickListener
{
	private Button previewButton,applyButton;
	private TextView titleView;
	private ImageView previewView;
	Bitmap previewBitmap;
	private String title;
	private String filePath;
	private WallpaperLocationVO location;
	private int position;
	ProgressDialog  applyDialog;
	Handler handler = new DetailActivityHandler(this);
	/**
	 * The scaled copy replaces previewBitmap, and applyDialog is shown on the UI thread, before
	 * ApplyWallpaperRunnable starts.
	 */
	private void applyAsWallpaper() 
	{
		WallpaperManager wm = (WallpaperManager) this.getSystemService(Context.WALLPAPER_SERVICE);
		int width = wm.getDesiredMinimumWidth();
		int height = wm.getDesiredMinimumHeight();
		previewBitmap = BitmapUtils.scaleBitmapTo(previewBitmap, width, height, true);
		applyDialog = new ProgressDialog(this);
		applyDialog.setMessage(getString(R.string.panda_wallpaper_on_setting));
		applyDialog.show();
		new Thread(new ApplyWallpaperRunnable(this)).start();
	}
	/**
	 * Reads previewBitmap and title once, so it must run after both are loaded; a failed decode
	 * leaves the image view empty.
	 */
	void bindViews() {
		previewView = (ImageView)findViewById(R.id.im_preview);
		titleView= (TextView)findViewById(R.id.tv_wallpaper_title);
		previewButton = (Button)findViewById(R.id.btn_preview);
		applyButton = (Button)findViewById(R.id.btn_apply);
		previewView.setImageBitmap(previewBitmap);
		titleView.setText(title);
		previewButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
	}

	void loadFromIntent(Intent intent) {
		if(intent!=  null)
		{
			position = intent.getIntExtra("pos_in_list", 0);
			filePath = intent.getStringExtra("filepath");
			// inSampleSize 2 halves each dimension, keeping a quarter of the pixels. These
			// options, with a 2 MB (1024 * 2048 byte) scratch buffer, are used only for the theme
			// stream decode.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize =2;
			opts.inTempStorage = new byte[1024*2048];
			Display display =this.getWindowManager().getDefaultDisplay();
			if(filePath!=null)
			{
				Uri uri = Uri.parse(filePath);
				try {
					previewBitmap = ImageUtils.loadScaledBitmap(
							uri, this,
							display.getWidth(),display.getHeight());
					
				} catch (Exception e) {
					Log.e("Exception", e.getMessage(),e);
				}
				// A filepath source shows no title.
				title = "";
			}
			else
			{
				// pos_in_list defaults to 0 when the intent does not carry it.
				location = (WallpaperLocationVO) WallPaperUtils.wallpapers.get(position);

				if(location.getLocationName() != null)
				{
					// A theme wallpaper first tries a pre-scaled JPEG named after its id. It then
					// falls back to decoding the theme's wallpaper stream, which is closed in
					// every case.
					String cachecPath = WallPaperUtils.ensureDirectory("/sdcard/PandaHome2/caches/wallpaper/wp_theme_scale/");
					 previewBitmap = ImageUtils.loadScaledBitmapFromFile(cachecPath
							+"/"+location.getLocationId()+".jpg",display);
					
					if(previewBitmap == null)
					{
						ThemeConfig themeConfig = new ThemeConfig(WallPaperDetailActivity.this,location.getLocationName());
						InputStream is = themeConfig.getThemeResources().getWallpaperStream();
						if(is != null)
						{
							try {
								 previewBitmap = BitmapFactory.decodeStream(is, null, opts);  //直接读流数据
							} finally {
								try {
									is.close();
								} catch (IOException e) {
									Log.e("Exception", e.getMessage(), e);
								}
							}
						}
					}
				}
				else
				{
					previewBitmap = ImageUtils.loadScaledBitmapFromFile(location.getLocationUri().toString(),display);
				}
				title  = location.getLocationId();
			}
			bindViews();
		}
		
	}

	/**
	 * Only the apply button acts, and the preview button's clicks fall through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply: 
			applyAsWallpaper();
			break;


		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_local_preview);
		loadFromIntent(getIntent());
	}
	/**
	 * Recycling releases the preview's pixels right away instead of waiting for garbage
	 * collection.
	 */
	@Override
	protected void onDestroy() {
		if(previewBitmap !=null)
			previewBitmap.recycle();
		super.onDestroy();
	}

}
