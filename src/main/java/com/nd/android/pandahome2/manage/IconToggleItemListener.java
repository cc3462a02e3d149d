/*
 * Toggles whether the tapped app is hidden: its key from StringUtils.getAppKey is checked against
 * the activity's hiddenIds, then IconHideManager hides or unhides it, the count label and row icon
 * are updated, and the activity is flagged as changed.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nd.android.pandahome2.model.IconHideManager;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

class IconToggleItemListener implements AdapterView.OnItemClickListener{
	final IconHideActivity activity;
	IconToggleItemListener(IconHideActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String key = StringUtils.getAppKey((AppInfo)((IconHideAdapter)activity.listView.getAdapter()).getItem(position));
		if (activity.hiddenIds.contains(key)) {
			// Each branch sets the label after the manager call, so the count reflects hiddenIds
			// after the change; the row gets ih_dis after unhiding and ih_hid after hiding.
			IconHideManager.getInstance(activity).unhideIcon(key, activity);
			activity.countText.setText(activity.getString(R.string.icon_hide_count, activity.totalCount, activity.hiddenIds.size()));
			((ImageView)v.findViewById(R.id.hide_display_icon)).setImageResource(R.drawable.ih_dis);
		} else {
			IconHideManager.getInstance(activity).hideIcon(key, activity);
			activity.countText.setText(activity.getString(R.string.icon_hide_count, activity.totalCount, activity.hiddenIds.size()));
			((ImageView)v.findViewById(R.id.hide_display_icon)).setImageResource(R.drawable.ih_hid);
		}
		PandaBoxDrawer.setAllAppsEnabled(true);
		activity.changed = true;
	}
}
