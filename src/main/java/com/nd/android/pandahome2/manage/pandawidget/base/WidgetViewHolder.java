/*
 * Caches the six child views of a recommend-list row in the row's tag, so WidgetRecommendAdapter
 * can rebind recycled rows without repeated lookups.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.widget.ImageView;
import android.widget.TextView;

public class WidgetViewHolder {

	final WidgetBaseWebActivity activity;
	
	public WidgetViewHolder(WidgetBaseWebActivity activity) {
		
		this.activity = activity;
		
	}
	
	public ImageView iconView;

	public TextView titleView;

	public TextView feeView;
	
	public TextView sizeView;
	
	public TextView downloadView;
	
	public ImageView rateView;
	
}
