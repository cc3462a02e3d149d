package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nd.android.pandahome2.model.ThemeInfo;

/**
 * Shows a preview of the tapped theme and stores its id as the chooser's current selection.
 */
class ThemeChooserItemClickListener implements AdapterView.OnItemClickListener {

	private final LinearLayout layout;
	final SlideShow_themeChooser chooser;
	
	ThemeChooserItemClickListener(SlideShow_themeChooser paramChooser,LinearLayout layout) {
		this.chooser = paramChooser;
		this.layout = layout;
	}
	
	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		String str = ((ThemeInfo) this.chooser.themes.get(paramInt)).name;
		int widgetType = ((ThemeInfo) this.chooser.themes.get(paramInt)).type;
		this.chooser.selectedThemeId = ((ThemeInfo) this.chooser.themes.get(paramInt)).themeId;
		// Only the text after the first "/" is shown. With no "/", indexOf gives -1 and the whole
		// name is kept.
		this.chooser.selectedNameView.setText(str.substring(str.indexOf("/") + 1));
		// The old preview is removed before the new one is built, so only one preview is ever
		// attached.
		this.layout.removeAllViews();
		System.gc();
		this.layout.addView(this.chooser.createPreview(this.chooser.selectedThemeId,widgetType,false), this.chooser.previewLayoutParams);
		paramAdapterView.setSelection(paramInt);
	}
}
