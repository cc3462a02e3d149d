/*
 * Lists fonts as checkable rows, each previewing sample text in its own typeface, with a check on
 * the row whose key equals the activity's currentFont. New rows are inflated by ArrayAdapter and
 * given preview text and size; recycled rows only have their typeface swapped.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.nd.android.pandahome2.resource.FontInfo;
import com.nd.android.pandahomepro.R;

import java.util.List;

class FontListAdapter extends ArrayAdapter {
	final FontSelectActivity activity;
	public FontListAdapter(FontSelectActivity activity, Context context,
			int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null) {
			// A recycled row keeps the text and size set when it was first inflated; only the
			// typeface changes, falling back to the default one for a null typeface.
			view = convertView;
			if (view instanceof CheckedTextView) {
				FontInfo fi = (FontInfo) this.getItem(position);
				((CheckedTextView) view).setTypeface(fi.typeface != null ? fi.typeface : Typeface.DEFAULT);
			}
		} else {
			view = super.getView(position, null, parent);
			if (view instanceof CheckedTextView) {
				CheckedTextView v = (CheckedTextView) view;
				v.setText(R.string.font_preview);
				v.setTextSize(16);

				FontInfo fi = (FontInfo) this.getItem(position);
				if (fi.typeface != null) {
					v.setTypeface(fi.typeface);
				}
			}
		}
		// Precondition: the row layout yields a CheckedTextView, since the casts below are
		// unchecked.
		FontInfo fi = (FontInfo) this.getItem(position);
		// Every row is set checked or unchecked here, and is checked only when its key equals
		// currentFont.
		if (activity.currentFont.equals(fi.toKey())) {
			((CheckedTextView)view).setChecked(true);
		} else {
			((CheckedTextView)view).setChecked(false);
		}

		return view;
	}
}
