/*
 * List adapter for recommended widgets fetched page by page. getView recycles rows through a
 * WidgetViewHolder and takes the icon from bundled assets or from the icon cache, depending on
 * usingDefault. It labels the fee as upgrade, installed or price and maps the rating to an image.
 * Binding the last row starts a background load of the next page while more pages remain and
 * nothing is loading.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class WidgetRecommendAdapter extends BaseAdapter {

	final WidgetBaseWebActivity activity;
	
	/**
	 * Rows in display order. clearItems and addItems change this list without notifying, so
	 * callers must call notifyDataSetChanged afterwards.
	 */
	private final List items = new ArrayList();
	
	public WidgetRecommendAdapter(WidgetBaseWebActivity activity) {
		this.activity = activity;
	}
	
	public void clearItems() {
		
		items.clear();
		
	}
	
	public void addItems(List data) {
		
		items.addAll(data);
		
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		WidgetViewHolder viewHolder = null;
		// A row view is inflated only when there is none to recycle; the holder kept in its tag
		// avoids repeated findViewById calls.
		if (null == rowView) {

			rowView = activity.inflater.inflate(R.layout.widget_base_recommend_list_item, null);

			viewHolder = new WidgetViewHolder(activity);

			viewHolder.iconView = (ImageView) rowView.findViewById(R.id.imageInfo);
			viewHolder.titleView = (TextView) rowView.findViewById(R.id.title);
			viewHolder.feeView = (TextView) rowView.findViewById(R.id.fee);
			viewHolder.sizeView = (TextView) rowView.findViewById(R.id.size);
			viewHolder.downloadView = (TextView) rowView.findViewById(R.id.download);
			viewHolder.rateView = (ImageView) rowView.findViewById(R.id.rate);

			rowView.setTag(viewHolder);

		} else {

			viewHolder = (WidgetViewHolder) rowView.getTag();

		}

		final WidgetInfo widgetInfo = (WidgetInfo) items.get(position);
		
		viewHolder.iconView.setImageDrawable(null);

		Drawable imageDrawable;
		
		// When usingDefault is 1, the icon is read from the bundled widgetdata assets named by
		// iconUrl, and an IOException falls back to the app icon. Otherwise it is read from the
		// cache file that the preloader writes.
		if (activity.usingDefault == 1) {
			
    		AssetManager assets = activity.context.getAssets();
    		
    		Bitmap bitmap = null;
    		try {
    			InputStream iconStream = assets.open("widgetdata/" + widgetInfo.iconUrl);
    			try {
    				bitmap = BitmapFactory.decodeStream(iconStream);
    			} finally {
    				iconStream.close();
    			}
    		} catch (IOException e) {
    			bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
    		}
    		
			imageDrawable = new BitmapDrawable(bitmap);
			
		} else {
		
			imageDrawable = Drawable.createFromPath(AppUtil.buildImageCacheName(widgetInfo.iconUrl, "/sdcard/PandaHome2/caches/Widgets/"));
			
		}

		// A null drawable, such as a cached icon not yet downloaded, shows the app icon until
		// message 258 redraws the row.
		if (null == imageDrawable) {
			
			viewHolder.iconView.setImageResource(R.drawable.icon);
			
		} else {
			
			viewHolder.iconView.setImageDrawable(imageDrawable);
			
		}

		viewHolder.titleView.setText(widgetInfo.title);
		
		if (AppUtil.isPackageInstalled(activity.context, widgetInfo.packageName)) {

			try {
				
				// An installed widget shows upgrade when its versionCode is below latestVersion,
				// e.g. 3 against "4". Equal or higher, or a version that is not an integer, shows
				// installed.
				int currentVersion = activity.getPackageManager().getPackageInfo(widgetInfo.packageName, 0).versionCode;
				int latestVersion = Integer.parseInt(widgetInfo.version);
				
				if (currentVersion < latestVersion) {
					
					viewHolder.feeView.setText(R.string.common_upgrade);
					
				} else {
					
					viewHolder.feeView.setText(R.string.text_installed);
					
				}
				
			} catch (PackageManager.NameNotFoundException e) {
				
				// If the package disappears between the install check and this lookup, the price
				// is shown, as for an uninstalled widget.
				e.printStackTrace();
				
				viewHolder.feeView.setText(widgetInfo.price);
				
			} catch (NumberFormatException e) {
				
				viewHolder.feeView.setText(R.string.text_installed);
				
			}
			
		} else {
			
			viewHolder.feeView.setText(widgetInfo.price);
			
		}

		viewHolder.sizeView.setText(StringUtils.formatSize(activity.context, widgetInfo.size));
		viewHolder.downloadView.setText(widgetInfo.downloadCount);
		
		String ratingString = widgetInfo.rate;
		
		// A missing or empty rating counts as 5. A value outside 1 to 5 matches no case and leaves
		// the rate view as it was.
		if (null == ratingString || ratingString.equals("")) {
			
			ratingString = "5";
			
		}

		int ratingValue = Integer.parseInt(ratingString);

		// Each rating step selects the image at twice its value; for example, 3 selects
		// rating_bg_6.
		switch (ratingValue) {
		case 1:
			viewHolder.rateView.setImageResource(R.drawable.rating_bg_2);
			break;
		case 2:
			viewHolder.rateView.setImageResource(R.drawable.rating_bg_4);
			break;
		case 3:
			viewHolder.rateView.setImageResource(R.drawable.rating_bg_6);
			break;
		case 4:
			viewHolder.rateView.setImageResource(R.drawable.rating_bg_8);
			break;
		case 5:
			viewHolder.rateView.setImageResource(R.drawable.rating_bg_10);
			break;
		}

		// Reaching the last row loads the next page in the background, while the last page loaded
		// (firstPage) is below the page count (currentPage)
		if (position == getCount() - 1 && !activity.loaded && activity.firstPage < activity.currentPage) {

			// Shows the bottom wait layout while the next page loads; WidgetBaseHandler hides it
			// on message 257.
			activity.waitLayout2.setVisibility(View.VISIBLE);

			new Thread(new WidgetPageLoadTask(this)).start();

		}

		return rowView;
	}

}
