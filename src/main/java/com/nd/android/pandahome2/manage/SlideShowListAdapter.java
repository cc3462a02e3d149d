/*
 * Adapter over the activity's items list that shows each picture as its file name beside a 60 by
 * 60 cover thumbnail. Covers are held weakly and decoded again through the activity once they have
 * been collected. The row at selectedPosition stays in the layout but is drawn invisible.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;

class SlideShowListAdapter extends BaseAdapter {
	final SlideShowListActivity activity;

	/**
	 * -1 means no row is hidden.
	 */
	int selectedPosition = -1;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Setting -1 does not refresh the list, so a row hidden earlier stays invisible until the
		// next redraw.
		if (selectedPosition != -1) {
			notifyDataSetInvalidated();
		}
	}

	SlideShowListAdapter(SlideShowListActivity activity) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = convertView;
		if (retView == null) {
			retView = activity.getLayoutInflater().inflate(
					R.layout.slideshow_arrange_item, parent, false);
		}
		TextView tv = (TextView) retView
				.findViewById(R.id.slideshow_arrange_picture);
		tv.setTextSize(20);
		String path = activity.items.get(position).path;
		Bitmap bitmap = activity.items.get(position).cover.get();
		// A cleared or never-set weak reference yields null, which triggers a fresh decode.
		if (bitmap == null) {
			bitmap = activity.decodeScaledBitmap(path);
			activity.items.get(position).cover = new WeakReference<Bitmap>(
					bitmap);
		}
		BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);
		bd.setBounds(0, 0, 60, 60);
		tv.setCompoundDrawables(bd, null, null, null);
		tv.setCompoundDrawablePadding(5);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// Shows the name between the last slash and the last dot, so /sdcard/pics/cat.jpg appears
		// as cat.
		tv.setText(path.substring(path.lastIndexOf('/') + 1, path
				.lastIndexOf('.')));
		if (position == selectedPosition) {
			retView.setVisibility(View.INVISIBLE);
		} else {
			retView.setVisibility(View.VISIBLE);
		}
		retView.setDrawingCacheEnabled(true);
		return retView;
	}
}
