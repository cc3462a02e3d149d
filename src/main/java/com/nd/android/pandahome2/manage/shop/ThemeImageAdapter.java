/*
 * Gallery adapter that shows at most one image, the cached preview of the theme given through
 * setTheme. Each bind builds the SD card cache path from the source URL and records that path on
 * the activity. It falls back to a placeholder when the file is missing or cannot be decoded.
 */
package com.nd.android.pandahome2.manage.shop;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nd.android.pandahome2.model.ThemeItem;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.FileUtil;

import java.io.File;

class ThemeImageAdapter extends BaseAdapter {
	private ThemeItem theme;
	final ThemeShopThemeDetailActivity activity;
	
	ThemeImageAdapter(ThemeShopThemeDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void setTheme(ThemeItem theme) {
		this.theme = theme;
	}
	
	@Override
	public int getCount() {
		// A null theme gives zero items, so the gallery stays empty until setTheme is called and
		// the gallery is notified.
		return theme == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view must be an ImageView created below; any other view type makes this cast
		// fail.
		ImageView imageView = (ImageView) view;
		if (imageView == null) {
			imageView = new ImageView(activity.context);
			imageView.setBackgroundResource(R.drawable.gally_border);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Wide screens get a 222 by 333 pixel frame, other screens 200 by 280.
			if (AppUtil.isWideScreen()) {
				imageView.setLayoutParams(new Gallery.LayoutParams(222, 333));
			} else {
				imageView.setLayoutParams(new Gallery.LayoutParams(200, 280));
			}
		}
		
		if (theme != null) {
			String imageFileName = AppUtil.buildImageCacheName(theme.getSourceUrl(), "/sdcard/PandaHome2/caches/91space/");
			// Recorded on the activity on every bind, even when the file does not exist.
			activity.filePath = imageFileName;
			File file = new File(imageFileName);
			if (file.exists()) {
				imageView.setImageURI(Uri.parse(imageFileName));
				
				// A file that exists but does not decode is deleted, so it is not picked up from
				// the cache again, and the placeholder is shown instead.
				Drawable drawable = Drawable.createFromPath(imageFileName);
				if (drawable != null) {
					imageView.setImageURI(Uri.parse(imageFileName));
				} else {
					FileUtil.deleteFile(imageFileName);
					imageView.setImageResource(R.drawable.theme_shop_source_not_exit);
				}
			} else {
				imageView.setImageResource(R.drawable.theme_shop_source_not_exit);
			}
			
			imageView.setTag(theme);
		}
		
		return imageView;
	}
}
