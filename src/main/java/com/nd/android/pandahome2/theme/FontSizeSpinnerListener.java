/*
 * When a font size is picked, saves the settings for the current text type, stores the new size
 * parsed from the spinner item and redraws the preview.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class FontSizeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final FontSetActivity activity;
	private final Spinner spinner;
	
	FontSizeSpinnerListener(FontSetActivity activity, Spinner spinner)
	{
		this.activity = activity;
		this.spinner = spinner;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id)
	{
		// saveIconSet runs before fontSize takes the new value.
		activity.saveIconSet(activity.typeSpinner
				.getSelectedItemPosition());
		// Spinner items must be integer strings; parseInt throws NumberFormatException on anything
		// else.
		activity.fontSize = Integer.parseInt(spinner.getSelectedItem().toString());
		activity.updatePreview();
	}
	
	@Override
	public void onNothingSelected(AdapterView parent)
	{
	}
}
