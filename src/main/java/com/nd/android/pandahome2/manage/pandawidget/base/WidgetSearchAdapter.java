/*
 * List adapter for widget search results, appended one page at a time. Each addItems call counts a
 * page. Binding the last row starts SearchNextPageTask while fewer pages are loaded than the
 * activity's count and no search is running. Rows reuse the recommend list layout through
 * WidgetItemHolder and show the cached icon, an installed or price label, the size, the download
 * count and a rating image.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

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

import java.util.ArrayList;
import java.util.List;

class WidgetSearchAdapter extends BaseAdapter {

	final WidgetSearchActivity activity;
	
	/**
	 * Package-visible so that WidgetSearchHandler can check whether the results are empty.
	 */
	final List items = new ArrayList();
	
	/**
	 * Number of result pages added since the last clear.
	 */
	private int loadedPages = 0;
	
	public WidgetSearchAdapter(WidgetSearchActivity activity) {
	
		this.activity = activity;
		
	}
	
	public void clearItems() {
		
		items.clear();
		// Resetting the page counter along with the items lets a new search page from the start.
		loadedPages = 0;
		
	}
	
	public void addItems(List data) {
		
		items.addAll(data);
		loadedPages++;
		
	}

	public int getCount() {

		return items.size();

	}

	public Object getItem(int position) {

		return items.get(position);

	}

	public long getItemId(int position) {

		return 0;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		WidgetItemHolder viewHolder = null;

		if (null == rowView) {

			rowView = activity.inflater.inflate(R.layout.widget_base_recommend_list_item, null);

			viewHolder = new WidgetItemHolder(activity);

			viewHolder.icon = (ImageView) rowView.findViewById(R.id.imageInfo);
			viewHolder.title = (TextView) rowView.findViewById(R.id.title);
			viewHolder.subtitle = (TextView) rowView.findViewById(R.id.fee);
			viewHolder.version = (TextView) rowView.findViewById(R.id.size);
			viewHolder.author = (TextView) rowView.findViewById(R.id.download);
			viewHolder.preview = (ImageView) rowView.findViewById(R.id.rate);

			rowView.setTag(viewHolder);

		} else {

			viewHolder = (WidgetItemHolder) rowView.getTag();

		}

		WidgetInfo widgetInfo = (WidgetInfo) items.get(position);

		viewHolder.icon.setImageDrawable(null);
		
		final String cacheFile = AppUtil.buildImageCacheName(widgetInfo.iconUrl, "/sdcard/PandaHome2/caches/Widgets/");

		// Icons come only from the cache that the download step fills; until the file exists, the
		// app icon is shown.
		Drawable imageDrawable = Drawable.createFromPath(cacheFile);

		if (null == imageDrawable) {

			viewHolder.icon.setImageResource(R.drawable.icon);

		} else {

			viewHolder.icon.setImageDrawable(imageDrawable);

		}

		viewHolder.title.setText(widgetInfo.title);
		// Unlike the recommend list, an installed widget is labelled installed here without any
		// version comparison.
		if (AppUtil.isPackageInstalled(activity.context, widgetInfo.packageName)) {

			viewHolder.subtitle.setText(AppUtil.getContextString(activity.context, R.string.text_installed));

		} else {

			viewHolder.subtitle.setText(widgetInfo.price);

		}

		viewHolder.version.setText(StringUtils.formatSize(activity.context, widgetInfo.size));
		viewHolder.author.setText(widgetInfo.downloadCount);

		String ratingString = widgetInfo.rate;

		// A missing or empty rating counts as 5, and each step selects the image at twice its
		// value; for example, 4 selects rating_bg_8.
		if (null == ratingString || ratingString.equals("")) {

			ratingString = "5";

		}

		int ratingValue = Integer.parseInt(ratingString);

		switch (ratingValue) {
		case 1:
			viewHolder.preview.setImageResource(R.drawable.rating_bg_2);
			break;
		case 2:
			viewHolder.preview.setImageResource(R.drawable.rating_bg_4);
			break;
		case 3:
			viewHolder.preview.setImageResource(R.drawable.rating_bg_6);
			break;
		case 4:
			viewHolder.preview.setImageResource(R.drawable.rating_bg_8);
			break;
		case 5:
			viewHolder.preview.setImageResource(R.drawable.rating_bg_10);
			break;
		}

		// Reaching the last row loads the next page in the background
		if (position == getCount() - 1 && !activity.searching && loadedPages < activity.count) {

			activity.waitLayout2.setVisibility(View.VISIBLE);

			new Thread(new SearchNextPageTask(this)).start();

		}

		return rowView;

	}
	
}
