/*
 * Theme list click handler that records the tapped theme as selected, shows its name, and rebuilds
 * the preview inside the given layout.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nd.android.pandahome2.model.ThemeInfo;

class ThemeChooserItemClickListener implements AdapterView.OnItemClickListener {

	private final LinearLayout layout;
	final SlideShow_themeChooser chooser;
	
	ThemeChooserItemClickListener(SlideShow_themeChooser chooser,LinearLayout layout) {
		this.chooser = chooser;
		this.layout = layout;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String name = ((ThemeInfo) this.chooser.themes.get(position)).name;
		int widgetType = ((ThemeInfo) this.chooser.themes.get(position)).type;
		this.chooser.selectedThemeId = ((ThemeInfo) this.chooser.themes.get(position)).themeId;
		// Only the part after the first slash is shown, so a name a/b shows b. A name without a
		// slash is shown whole, because indexOf returns -1 and the substring starts at 0.
		this.chooser.selectedNameView.setText(name.substring(name.indexOf("/") + 1));
		// The old preview is removed and a garbage collection is requested before the new preview
		// is built.
		this.layout.removeAllViews();
		System.gc();
		this.layout.addView(this.chooser.createPreview(this.chooser.selectedThemeId,widgetType,false), this.chooser.previewLayoutParams);
		// The list selection is moved to the tapped row so that it matches the preview.
		parent.setSelection(position);
	}
}
