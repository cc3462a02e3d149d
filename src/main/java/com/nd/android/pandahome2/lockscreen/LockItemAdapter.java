/*
 * Renders the controller's items list as rows, each showing its label, with a selection marker on
 * the row at the controller's selectedIndex. It reads the list and the index live from its owner,
 * so changes made by the listeners appear after notifyDataSetChanged.
 */
package com.nd.android.pandahome2.lockscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class LockItemAdapter extends ArrayAdapter {

	final LockListController owner;

	public LockItemAdapter(LockListController lockListController) {
		super(lockListController.activity, 0, lockListController.items);
		owner = lockListController;
	}
	
	@Override
	public int getCount() {
		// Counts the owner's list directly, the same list given to the superclass.
		return owner.items.size();
	}
	
	@Override
	public View getView(int position, View oldView, ViewGroup root) {
		LockAppItem item = (LockAppItem) owner.items.get(position);
		View view = oldView;
		// Inflates only when there is no recycled row; otherwise the row is reused.
		if(oldView == null) {
			view = View.inflate(owner.activity, R.layout.screen_lock_item, null);
		}
		((TextView)(view.findViewById(com.nd.android.pandahomepro.R.id.screen_lock_item_textview)) ).setText(item.label);
		// Both branches set visibility because a recycled row may still show the marker from its
		// previous position; INVISIBLE keeps its space.
		if(owner.selectedIndex == position) {
			view.findViewById(R.id.screen_lock_item_selected_imageview).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.screen_lock_item_selected_imageview).setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
