/*
 * Builds and caches one hand-laid-out cell per AppInfo for the icon preview grid. Each cell is a
 * SmartGroupLayout with a MaskImageView icon centred above a white label of up to two lines. The
 * first getView call builds cells for the whole list, and later calls build any item not yet
 * cached. Cells are reused through viewCache, keyed by the AppInfo item, so convertView is ignored
 * and each item keeps one view.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.android.launcher.AppInfo;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class IconPreviewAdapter extends ArrayAdapter {

	private int cellWidth;
	private int cellHeight;
	private int iconWidth;
	private int iconHeight;

	public IconPreviewAdapter(Context context, ArrayList list) {
		super(context, 0, list);
		final Resources resources = context.getResources();
		// Sizes are read once per adapter; icon width and height both come from app_icon_size, so
		// icons are square.
		cellWidth = (int) resources.getDimension(R.dimen.icon_preview_cell_width);
		cellHeight = (int) resources.getDimension(R.dimen.icon_preview_cell_height);
		iconWidth = (int) resources.getDimension(R.dimen.app_icon_size);
		iconHeight = (int) resources.getDimension(R.dimen.app_icon_size);
	}

	private void createAllItemViews(ViewGroup parent) {
		for (int i = 0; i < getCount(); i++) {
			AppInfo info = (AppInfo) getItem(i);
			createItemView(parent, info);
		}
	}

	private void createItemView(ViewGroup parent, AppInfo appInfo) {
		SmartGroupLayout layout = new SmartGroupLayout(getContext());
		// Cached before its children are added; the key is the AppInfo item itself.
		viewCache.put(appInfo, layout);
		// Bounds are set directly instead of through a measure and layout pass.
		layout.layout(0, 0, cellWidth, cellHeight);
		/**
		 * create the image and text view and add it to the layout
		 */

		MaskImageView iconView = new MaskImageView(getContext());
		iconView.setId(R.id.image);
		TextView labelView = new TextView(getContext());
		labelView.setId(R.id.text);
		iconView.setImageDrawable(appInfo.icon);

		labelView.setGravity(Gravity.CENTER);
		labelView.setTextColor(Color.parseColor("#FFFFFF"));
		labelView.setMaxLines(2);
		labelView.setTextSize(14);
		labelView.setText(appInfo.title);
		layout.setTag(appInfo);

		// Centres the icon horizontally at the top of the cell, e.g. an 80px cell with a 48px icon
		// gives x from 16 to 64. The label takes the full width below the icon.
		iconView.layout((cellWidth - iconWidth) / 2, 0, (cellWidth - iconWidth) / 2 + iconWidth, iconHeight);
		labelView.layout(0, iconHeight, cellWidth, cellHeight);

		// addViewInLayout attaches the children without requesting a new layout, so the manual
		// bounds above stay in place.
		layout.addViewInLayout(iconView, layout.getChildCount(), null, true);
		layout.addViewInLayout(labelView, layout.getChildCount(), null, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo appInfo = (AppInfo) getItem(position);
		// An empty cache builds every item's cell in one pass.
		if (viewCache.isEmpty()) {
			createAllItemViews(parent);
		}
		// Items added after that first pass are built one at a time here.
		if (!viewCache.containsKey(appInfo)) {
			createItemView(parent, appInfo);
		}
		SmartGroupLayout view = (SmartGroupLayout) viewCache.get(appInfo);
		return view;
	}

	private boolean loaded = false;
	private HashMap viewCache = new HashMap();
}
