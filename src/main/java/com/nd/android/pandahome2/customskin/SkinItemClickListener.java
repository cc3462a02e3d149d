/*
 * Records the tapped gallery item as the assemble activity's selected theme and then shows it.
 */
package com.nd.android.pandahome2.customskin;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.model.ThemeInfo;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
	final CustomSkinAssembleMainActivity activity;

	SkinItemClickListener(CustomSkinAssembleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		ThemeListAdapter adapter = (ThemeListAdapter) activity.themeGallery
				.getAdapter();
		// The position indexes the gallery's own adapter, so the item comes from the same list the
		// user tapped.
		ThemeInfo selected = (ThemeInfo) adapter.getItem(position);
		activity.selectedTheme = selected;
		activity.showTheme(selected);
	}
}
