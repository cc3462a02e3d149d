/*
 * Color-picker callback for the text background color in FontSetActivity. It paints the swatch,
 * stores the color on the activity, saves the settings for the current text type and refreshes the
 * preview.
 */
package com.nd.android.pandahome2.theme;

import com.nd.android.pandahome2.colorselector.ColorSelectListener;
import com.nd.android.pandahome2.dockbar.RimTextView;
import com.nd.android.pandahomepro.R;

class BackColorSelectListener implements ColorSelectListener
{
	final FontSetActivity activity;
	BackColorSelectListener(FontSetActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onColorSelected(int color)
	{
		RimTextView imageView = (RimTextView) activity.findViewById(R.id.iconSet_image_backColor);
		imageView.setBackgroundColor(color);
		activity.backColor = color;
		// Color 0 (fully transparent) puts the no-color label on the swatch; for other colors the
		// swatch text is left as it was.
		if (color == 0)
			imageView.setText(R.string.noncolor);
		// The type spinner's position picks which text type the color is saved to.
		activity.saveIconSet(activity.typeSpinner.getSelectedItemPosition());
		activity.updatePreview();
	}
}
