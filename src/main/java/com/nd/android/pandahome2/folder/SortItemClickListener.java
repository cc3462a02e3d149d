/*
 * Moves the single sort check mark: unchecks the row at the current sortType, checks the tapped
 * row, then stores the tapped position as sortType.
 */
package com.nd.android.pandahome2.folder;

import android.view.View;
import android.widget.AdapterView;

class SortItemClickListener implements AdapterView.OnItemClickListener {

	final UserFolderEditView editView;

	SortItemClickListener(UserFolderEditView view) {
		editView = view;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		editView.setSortChecked(editView.sortType, false);
		editView.setSortChecked(i, true);
		editView.sortType = i;
	}
}
