/*
 * Routes clicks by view id: the close text or cancel button dismisses the editor, the OK button
 * saves it, and any other id does nothing.
 */
package com.nd.android.pandahome2.folder;

import android.view.View;

/**
 * all click events for UserFolderEditView come here
 *
 */
class EditViewClickListener implements View.OnClickListener {

	final UserFolderEditView editView;

	EditViewClickListener(UserFolderEditView view) {
		editView = view;
	}

	public void onClick(View view) {

		int id = view.getId();
		if (id == editView.closeView.getId()
				|| id == editView.cancelButton.getId()) {
			editView.dismiss();
		}
		if (id == editView.okButton.getId()) {
			editView.save();
		}
	}

}
