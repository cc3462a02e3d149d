/*
 * Binds the activity's items list to remove rows: each row shows a 60x60 thumbnail, the file name
 * without folder or extension, and a checkbox mirroring the item's checked flag. Count and items
 * are read directly from activity.items, so changes there show only after a data set change is
 * notified. Thumbnails are held per item through weak references and decoded again with the
 * activity's 80 px decoder once collected.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;

/**
 * List adapter for removing photo.
 * 
 * @see android.widget.ListAdapter
 */
class SlideShowListActivity$RemoveListAdapter extends BaseAdapter {
	
	final SlideShowListActivity activity;
	
	/**
	 * the listener for the check box.
	 */
	View.OnClickListener checkListener = new ItemCheckListener(this);;
	
	
	
	/**
	 * construct a remove list adapter.
	 * @param activity the owning activity.
	 */
	SlideShowListActivity$RemoveListAdapter(SlideShowListActivity activity) {
		super();
		this.activity = activity;
	}

	public int getCount() {
		return activity.items.size();
	}

	public Object getItem(int position) {
		return activity.items.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v;
		
		// A recycled row still holds the previous position's text, image and check state, so
		// everything below is set again for each call.
		if (convertView == null) {
			v = new SlideShowListActivity$RemoveListAdapter$RemoveItem(this, activity);
			v.setPadding(0, 0, 5, 0);

		} else {
			v = convertView;
		}
		TextView text = (TextView) v.findViewById(1);
		text.setTextColor(Color.parseColor("#41619E"));
		text.setTextSize(20);
		final String path = activity.items.get(position).path;
		Bitmap b = activity.items.get(position).cover.get();
		// Null when the cover was never decoded or was collected; the new bitmap is stored back as
		// a weak reference.
		if (b == null) {
			b = activity.decodeScaledBitmap(path);
			activity.items.get(position).cover = new WeakReference<Bitmap>(b);
		}
		BitmapDrawable d = new BitmapDrawable(activity.getResources(), b);
		d.setBounds(0, 0, 60, 60);
		
		text.setCompoundDrawables(d, null, null, null);
		text.setCompoundDrawablePadding(5);
		text.setGravity(Gravity.CENTER_VERTICAL);
		// The path needs a '.' after its last '/'; e.g. /sdcard/pics/cat.jpg gives cat.
		text.setText(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
		
		CheckBox check = (CheckBox) v.findViewById(0);
		check.setChecked(activity.items.get(position).checked);
		// The tag is the item itself, so checkListener can update the right entry's checked flag.
		check.setTag(activity.items.get(position));
		check.setOnClickListener(checkListener);
		check.setButtonDrawable(R.drawable.btn_checkbox_bg);
		return v;
	}
}
