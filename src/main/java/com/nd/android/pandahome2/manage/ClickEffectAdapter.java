/*
 * Spinner adapter over LabelPair items that shows each pair's value, or a fixed empty-label string
 * when the key is null, in both the closed view and the drop-down list. The closed view is a plain
 * white TextView built here rather than inflated. Each row view is tagged with its LabelPair so a
 * listener can read the pair back from the view.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.android.pandahome2.model.LabelPair;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

class ClickEffectAdapter extends ArrayAdapter {
	final SettingActivity activity;

	public ClickEffectAdapter(SettingActivity activity, ArrayList list) {
		super(activity, R.layout.simple_spinner_item, list);
		this.activity = activity;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View rtValue = super.getDropDownView(position, convertView, parent);
		if (rtValue != null) {
			TextView tv = (TextView) rtValue;
			LabelPair item = (LabelPair) getItem(position);
			// A null key selects the empty-label string resource instead of the pair's value.
			if (item.key == null) {
				tv.setText(R.string.click_effect_controller_empty);
			} else {
				tv.setText((CharSequence) item.value);
			}
			tv.setTag(item);
		}
		return rtValue;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rtView = convertView;
		if (rtView == null) {
			rtView = new TextView(activity);
		}
		TextView textView = (TextView) rtView;
		LabelPair item = (LabelPair) getItem(position);
		if (item.key == null) {
			textView.setText(R.string.click_effect_controller_empty);
			// Drawing the null-key entry in the closed spinner also resets the activity's preview
			// image to the click0 drawable.
			activity.previewImage.setBackgroundResource(R.drawable.click0);
		} else {
			textView.setText((CharSequence) item.value);
		}
		textView.setTextColor(android.graphics.Color.WHITE);
		textView.setTag(item);
		return rtView;
	}
}
