/*
 * Toggles the editor's icon choice: tapping the chosen cell clears it to -1, tapping another cell
 * chooses it, and the icon adapter is then notified so its cells rebind.
 */
package com.nd.android.pandahome2.folder;

import android.view.View;
import android.widget.AdapterView;

class IconSelectListener implements AdapterView.OnItemClickListener {

	final UserFolderEditView editView;

	IconSelectListener(UserFolderEditView view) {
		editView= view;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (editView.selectedPosition == i) {
			editView.selectedPosition = -1;
		} else {
			editView.selectedPosition = i;
		}
		editView.iconAdapter.notifyDataSetChanged();
	}


}
