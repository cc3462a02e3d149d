/*
 * Backs the folder grid with one cell per scanned folder plus an "All pictures" cell. When the
 * camera folder is found, it sits at index 0 of folders and at grid position 0, with "All
 * pictures" at position 1. Otherwise "All pictures" takes position 0. Apart from the camera cell,
 * grid position p maps to folders[p - 1].
 */
package com.nd.android.pandahome2.manage.icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

class GalaryFolderAdapter extends BaseAdapter {
	final IconChooseGalaryActivity activity;
	ArrayList<GalaryFolder> folders = new ArrayList<GalaryFolder>();
	Context context;

	public GalaryFolderAdapter(IconChooseGalaryActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void addFolder(GalaryFolder newFolder) {

		// The camera folder is always kept first
		if (newFolder.path.toLowerCase().equals("/sdcard/dcim/camera")) {
			this.folders.add(0, newFolder);
			// This flag, read by getView and GalaryFolderClickListener, decides which of the first
			// two positions holds the camera folder; the lower-cased compare also matches
			// "/sdcard/DCIM/Camera".
			activity.hasCameraFolder = true;
		} else {
			this.folders.add(newFolder);
		}

		this.notifyDataSetChanged();
	}

	// One extra entry for "All pictures"
	public int getCount() {
		return this.folders.size() + 1;
	}

	/**
	 * Indexes folders directly, not grid positions; callers must subtract the offset of the "All
	 * pictures" cell themselves.
	 */
	public Object getItem(int arg0) {
		return this.folders.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		GalaryViewHolder viewHolder;
		View myView;
		// The holder is kept as the view's tag so recycled cells skip the findViewById lookups.
		if (arg1 == null) {
			myView = LayoutInflater.from(this.context).inflate(R.layout.icon_choose_grid_layout_item, null);
			viewHolder = new GalaryViewHolder(this.activity);
			viewHolder.coverView = (ImageView) myView.findViewById(R.id.ItemImage);
			viewHolder.nameView = (TextView) myView.findViewById(R.id.ItemText);
			viewHolder.countView = (TextView) myView.findViewById(R.id.ItemSumText);
			myView.setTag(viewHolder);
		} else {
			viewHolder = (GalaryViewHolder) arg1.getTag();
			myView = arg1;
		}

		// With folders [Camera, A, B], positions 0 to 3 show Camera, All pictures, A, B; without a
		// camera folder, folders [A, B] show All pictures, A, B.
		if (arg0 == 0) {
			if (activity.hasCameraFolder) {
				viewHolder.coverView.setImageBitmap(this.folders.get(arg0).cover);
				String path = this.folders.get(arg0).path;
				int pos = path.lastIndexOf('/');
				// Only the last path segment is shown, so "/sdcard/DCIM/Camera" reads "Camera".
				String entry = path.substring(pos + 1);
				viewHolder.nameView.setText(entry);
				viewHolder.countView.setText("(" + this.folders.get(arg0).count + ")");
			} else {
				viewHolder.coverView.setImageBitmap(activity.allPictures.cover);
				viewHolder.nameView.setText("All pictures");
				viewHolder.countView.setText("(" + activity.allPictures.count + ")");
			}

		} else if (arg0 == 1) {
			if (activity.hasCameraFolder) {
				viewHolder.coverView.setImageBitmap(activity.allPictures.cover);
				viewHolder.nameView.setText("All pictures");
				viewHolder.countView.setText("(" + activity.allPictures.count + ")");
			} else {
				viewHolder.coverView.setImageBitmap(this.folders.get(arg0 - 1).cover);
				String path = this.folders.get(arg0 - 1).path;
				int pos = path.lastIndexOf('/');
				String entry = path.substring(pos + 1);
				viewHolder.nameView.setText(entry);
				viewHolder.countView.setText("(" + this.folders.get(arg0 - 1).count + ")");

			}

		} else {
			viewHolder.coverView.setImageBitmap(this.folders.get(arg0 - 1).cover);
			String path = this.folders.get(arg0 - 1).path;
			int pos = path.lastIndexOf('/');
			String entry = path.substring(pos + 1);
			viewHolder.nameView.setText(entry);
			viewHolder.countView.setText("(" + this.folders.get(arg0 - 1).count + ")");
		}
		return myView;
	}

}
