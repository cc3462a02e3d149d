/*
 * On a grid tap, loads the tapped File as an icon, normalizes it through IconUtilities, shows it
 * in the preview, and records its path and the iconChanged flag.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.resource.IconLoader;

import java.io.File;

class IconSetItemClickListener implements AdapterView.OnItemClickListener {
	final IconSetActivity activity;

	IconSetItemClickListener(IconSetActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		File file = (File) activity.iconGrid.getAdapter().getItem(position);
		String name = file.getAbsolutePath();
		activity.currentIcon = IconLoader.loadIcon(activity.context, name);
		// If loading fails, currentIcon is left null while the preview, iconPath and iconChanged
		// keep their earlier values.
		if (activity.currentIcon != null) {
			activity.currentIcon = IconUtilities.normalizeDrawable(
					activity.currentIcon, activity.context);
			activity.iconPreview.setImageDrawable(activity.currentIcon);
			activity.iconPath = name;
			activity.iconChanged = true;
		}
	}
}
