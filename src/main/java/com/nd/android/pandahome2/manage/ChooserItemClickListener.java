/*
 * Toggles the checked flag of the ThumbnailHolder tagged on a clicked view, and clears the
 * chooser's allSelected flag whenever an item becomes unchecked.
 */
package com.nd.android.pandahome2.manage;

import android.util.Log;
import android.view.View;

class ChooserItemClickListener implements View.OnClickListener {
	final SlideShowChooser chooser;

	ChooserItemClickListener(SlideShowChooser chooser) {
		this.chooser = chooser;
	}

	public void onClick(View v) {
		if (v.getTag() != null) {
			ThumbnailHolder holder = (ThumbnailHolder) v.getTag();
			holder.checked = !holder.checked;
			// Checking an item never sets allSelected back to true, and views without a tag are
			// ignored.
			if (!holder.checked) {
				chooser.allSelected = false;
			}
			Log.i("check", new StringBuilder().append(holder.checked).toString());
		}
	}
}
