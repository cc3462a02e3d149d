/*
 * Reacts to the text-type spinner. Position 0 loads the theme's main text settings and position 1
 * the P-prefixed ones from themeData into the activity's color fields, radio group, size spinner,
 * preview text and color swatches. Any other position only updates selectedPosition. The
 * activity's updating flag is true while these widgets are changed and false afterwards.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.nd.android.pandahome2.dockbar.RimTextView;
import com.nd.android.pandahome2.resource.FontLoader;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.util.Arrays;

class FontSetItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final FontSetActivity activity;
	/**
	 * Shown for position 0 and hidden for position 1.
	 */
	private final LinearLayout layout;
	/**
	 * Font-size spinner whose indexes follow activity.fontSizes.
	 */
	private final Spinner spinner;
	
	FontSetItemSelectedListener(FontSetActivity activity, LinearLayout layout, Spinner spinner)
	{
		this.activity = activity;
		this.layout = layout;
		this.spinner = spinner;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// Stored before any widget is touched, so the activity knows which type is being edited.
		activity.selectedPosition = position;
		final RimTextView charColorImageView = (RimTextView) activity
				.findViewById(R.id.iconSet_image_charColor);
		final RimTextView backColorImageView = (RimTextView) activity
				.findViewById(R.id.iconSet_image_backColor);
		activity.updating = true;
		if (position == 0) {
			layout.setVisibility(View.VISIBLE);

			activity.charColor = StringUtils.parseColor(activity.themeData
					.getTextColor());
			activity.previewText.setTextColor(activity.charColor);

			int textDisplay = activity.themeData.getTextDisplay();
			// 1 checks RadioButton01 and 0 checks RadioButton02; any other value leaves the radio
			// group as it was.
			if (textDisplay == 1) {
				activity.fontGroup.check(R.id.RadioButton01);
			}
			else if (textDisplay == 0) {
				activity.fontGroup.check(R.id.RadioButton02);
			}

			int fontSize = activity.themeData.getTextSize();
			// The raw size, including -1, goes to the preview before the spinner check below.
			activity.previewText.setTextSize(fontSize);
			
			// Size -1 selects index 3. Arrays.binarySearch compares strings, so fontSizes must be
			// sorted in string order; a size not found gives a negative index and also falls back
			// to 3.
			if (fontSize == -1) {
				spinner.setSelection(3);
			} else {
				int index = Arrays.binarySearch(activity.fontSizes,
						"" + fontSize);
				if (index < 0)
					spinner.setSelection(3);
				else
					spinner.setSelection(index);
			}

			String textFont = activity.themeData.getTextFont();
			// The preview typeface is loaded from the theme's font name.
			activity.previewText.setTypeface(FontLoader.loadTypeface(activity.context, textFont));
			
			activity.backColor = StringUtils.parseColor(activity.themeData
					.getTextBackColor());
			// "#00000000" (transparent) gets the no-color label; any other value, including null,
			// clears the swatch text.
			if ("#00000000".equals(activity.themeData.getTextColor()))
				charColorImageView.setText(R.string.noncolor);
			else
				charColorImageView.setText("");
			if ("#00000000".equals(activity.themeData.getTextBackColor()))
				backColorImageView.setText(R.string.noncolor);
			else
				backColorImageView.setText("");
			charColorImageView.setBackgroundColor(activity.charColor);
			backColorImageView.setBackgroundColor(activity.backColor);
		} else if (position == 1) {
			activity.charColor = StringUtils.parseColor(activity.themeData
					.getPTextColor());
			activity.previewText.setTextColor(activity.charColor);

			int textDisplay = activity.themeData.getPTextDisplay();
			if (textDisplay == 1) {
				activity.fontGroup.check(R.id.RadioButton01);
			} else if (textDisplay == 0) {
				activity.fontGroup.check(R.id.RadioButton02);
			}

			int fontSize = activity.themeData.getPTextSize();
			activity.previewText.setTextSize(fontSize);
			if (fontSize == -1) {
				spinner.setSelection(3);
			} else {
				int index = Arrays.binarySearch(activity.fontSizes,
						"" + fontSize);
				if (index < 0)
					spinner.setSelection(3);
				else
					spinner.setSelection(index);
			}

			String textFont = activity.themeData.getPTextFont();
			activity.previewText.setTypeface(FontLoader.loadTypeface(activity.context, textFont));
			
			activity.backColor = StringUtils.parseColor(activity.themeData
					.getPTextBackColor());
			// The layout is hidden only for this type.
			layout.setVisibility(View.GONE);
			if (activity.themeData.getPTextColor().equals("#00000000"))
				charColorImageView.setText(R.string.noncolor);
			else
				charColorImageView.setText("");
			if (activity.themeData.getPTextBackColor().equals("#00000000"))
				backColorImageView.setText(R.string.noncolor);
			else
				backColorImageView.setText("");
			charColorImageView.setBackgroundColor(activity.charColor);
			backColorImageView.setBackgroundColor(activity.backColor);
		}
		
		activity.updating = false;
	}

	/**
	 * Leaves all fields and widgets unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
}
