/*
 * When the text-display radio choice changes, saves the settings for the text type selected in
 * typeSpinner and redraws the preview.
 */
package com.nd.android.pandahome2.theme;

import android.widget.RadioGroup;

class FontSetCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final FontSetActivity activity;
	
	FontSetCheckedChangeListener(FontSetActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		activity.saveIconSet(activity.typeSpinner
				.getSelectedItemPosition());
		activity.updatePreview();
	}
}
