package com.nd.android.pandahome2.pandabox.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

/**
 * the adapter for the letter groups of app searching.
 * @see AppSearchActivity#initViews()
 */
public class AppSearchAdapter extends BaseAdapter {
	/**
	 * the activity which this adapter belongs to.
	 */
	final AppSearchActivity activity;

	/**
	 * construct an object of the adapter.
	 * @param appSearchActivity the activity which this adapter belongs to.
	 * @see AppSearchActivity#initViews()
	 */
	public AppSearchAdapter(AppSearchActivity appSearchActivity) {
		super();
		activity = appSearchActivity;
	}

	/**
	 * get the length of this adapter.
	 * @return the length of this adapter
	 */
	@Override
	public final int getCount() {
		// one grid cell for each letter group; with nine groups this is 9.
		return (activity.letterGroups.length);
	}

	/**
	 * get the item of this adapter in the specified position.
	 * @param index the index of returned item.
	 * @return the item of in the specified position
	 */
	@Override
	public Object getItem(int index) {
		return (activity.letterGroups[index]);
	}

	/**
	 * get the item id of this adapter in the specified position.
	 * @param index the index of returned item id.
	 * @return the item id of in the specified position
	 */
	@Override
	public long getItemId(int index) {
		// the position doubles as the id, since the groups are fixed.
		return (index);
	}

	/**
	 * get component view of the adapter.
	 * @param index the index of the element from which to get the component view.
	 * @param cur the current component view.
	 * @param parent the parent of the component view.
	 * @return the component view of this adapter.
	 */
	@Override
	public View getView(int index, View cur, ViewGroup parent) {
		
		// a recycled view is reused as it is and only gets new text. Styling happens only when a
		// new view is created.
		TextView nameTextView = (TextView) cur;
		
		if (nameTextView == null) {
			nameTextView = new TextView(activity);
			nameTextView.setBackgroundResource(R.drawable.common_bg_button);
			nameTextView.setTextColor(Color.BLACK);
			nameTextView.setGravity(Gravity.CENTER);
			// the cell is 85 by 45 dp, scaled by density and truncated to int. At density 1.5 that
			// gives 127 by 67 pixels.
			nameTextView.setLayoutParams(new AbsListView.LayoutParams((int)(85.0F * AppSearchActivity.density), (int)(45.0F * AppSearchActivity.density)));
		}
		nameTextView.setText(activity.letterGroups[index]);
		return (nameTextView);
	}
}
