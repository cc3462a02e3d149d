/*
 * Turns an item selection on the adapter view into an item click, so moving the selection runs the
 * same click handler as tapping, while losing the selection does nothing.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;
import android.widget.AdapterView;

class CoverItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final SkinsAssembleCoverActivity activity;

	CoverItemSelectedListener(SkinsAssembleCoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		parent.performItemClick(v, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
