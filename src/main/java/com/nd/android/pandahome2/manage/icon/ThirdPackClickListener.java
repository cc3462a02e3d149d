/*
 * Opens one pack: it records the pack name, appends every icon file that IconLoader lists for it
 * to detailAdapter, and switches from the pack grid to the icon grid.
 */
package com.nd.android.pandahome2.manage.icon;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.nd.android.pandahome2.resource.IconLoader;
import com.nd.android.pandahome2.fileselector.IconGroup;

import java.util.List;

class ThirdPackClickListener implements OnItemClickListener {
	final IconChooseThirdActivity activity;

	private final List<IconGroup> packItems;

	ThirdPackClickListener(IconChooseThirdActivity activity,
			List<IconGroup> packitems) {
		this.activity = activity;
		this.packItems = packitems;
	}

	public void onItemClick(AdapterView<?> arg0,
			View arg1,
			int arg2,
			long arg3
	) {

		IconGroup pack = packItems.get(arg2);
		// Set before adding items, since IconPackAdapter builds each icon key from this name when
		// binding.
		activity.currentPackName = pack.packageName;
		List<String> files = IconLoader.listIconFiles(activity.context, pack);
		for (String s : files) {
			activity.detailAdapter.addItem(s);
		}
		activity.packGrid.setVisibility(View.INVISIBLE);
		activity.detailGrid.setVisibility(View.VISIBLE);
	}
}
