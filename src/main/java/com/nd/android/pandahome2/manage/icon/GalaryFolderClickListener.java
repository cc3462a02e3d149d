/*
 * Turns a tapped folder-grid cell into a list of folder paths, switches to the photo grid and
 * starts a PictureScanTask over those folders. The "All pictures" cell collects the path of every
 * folder in the adapter.
 */
package com.nd.android.pandahome2.manage.icon;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;

class GalaryFolderClickListener implements OnItemClickListener {
	final IconChooseGalaryActivity activity;

	GalaryFolderClickListener(IconChooseGalaryActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0,
			View arg1,
			int arg2,
			long arg3
	) {

		ArrayList<String> folders = new ArrayList<String>();

		// Position 0 is the camera folder if present, otherwise "All pictures";
		// in the first case "All pictures" moves to position 1
		if (arg2 == 0) {
			if (this.activity.hasCameraFolder) {
				folders.add("/sdcard/DCIM/Camera");
			} else {
				// getCount() - 1 equals folders.size(), so i covers every stored folder and leaves
				// out the extra cell.
				for (int i = 0; i < activity.galaryAdapter.getCount() - 1; i++) {
					folders.add(((GalaryFolder) activity.galaryAdapter
							.getItem(i)).path);
				}
			}
		} else if (arg2 == 1) {
			if (this.activity.hasCameraFolder) {
				for (int i = 0; i < activity.galaryAdapter.getCount() - 1; i++) {
					folders.add(((GalaryFolder) activity.galaryAdapter
							.getItem(i)).path);
				}
			} else {
				folders.add(((GalaryFolder) activity.galaryAdapter
						.getItem(arg2 - 1)).path);
			}
		} else if (arg2 >= 2) {
			// From position 2 on, the offset is 1 in both cases: with a camera folder, position 2
			// maps to folders[1]; without one, position 2 also maps to folders[1].
			folders.add(((GalaryFolder) activity.galaryAdapter
					.getItem(arg2 - 1)).path);
		}

		activity.folderGrid.setVisibility(View.INVISIBLE);
		activity.photoGrid.setVisibility(View.VISIBLE);

		PictureScanTask pictureScan = new PictureScanTask(activity, folders);
		Integer[] start = { Integer.valueOf(0) };
		pictureScan.execute(start);
	}
}
