/*
 * Gallery adapter for the daily recommendation screen. It shows each ThemeSummary's preview from
 * its locally cached image file and tags each view with its item.
 */
package com.nd.android.pandahome2.manage.shop;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.model.ThemeSummary;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class ThemeDailyRecommendAdapter extends RecommendGalleryAdapter {
	final ThemeShopThemeDailyRecommentActivity activity;

	public ThemeDailyRecommendAdapter(final ThemeShopThemeDailyRecommentActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are; only a newly inflated view gets the 1-pixel
		// padding.
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.theme_shop_sametheme_gallery_item, null);
			convertView.setPadding(1, 1, 1, 1);
		}  
		ImageView iv = (ImageView) convertView.findViewById(R.id.imgTheme);
		// Other wide screens, and every screen that is not wide, keep the image size from the
		// inflated layout.
		if (AppUtil.isWideScreen()) {
			// fixed preview size for 540x960 screens
			if (Launcher.screenWidth == 540 && Launcher.screenHeight == 960){
				iv.setLayoutParams(new LinearLayout.LayoutParams(150, 225));
			}
		}
		ThemeSummary model = (ThemeSummary) getItem(position);
		// Storing the model as the tag lets code holding the view read back the item it shows.
		convertView.setTag(model);
		// The image comes only from a cache file name built from the source URL under the cache
		// folder; nothing is downloaded here.
		iv.setImageURI(Uri.parse(AppUtil.buildImageCacheName(model
				.getSourceUrl(),
				"/sdcard/PandaHome2/caches/91space/")));
		
		

		return  convertView;
	}
}
