/*
 * Builds one row of the remove list in code: a checkbox pinned to the right edge and a text view
 * filling the space to its left, centred vertically. The adapter finds the two children by the ids
 * 0 and 1 when it binds data.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * a view to be displayed in the remove list.
 * 
 * @see android.widget.RelativeLayout
 */
class SlideShowListActivity$RemoveListAdapter$RemoveItem extends RelativeLayout {
	/**
	 * construct a remove item
	 * @param adapter the owning adapter.
	 * @param context the activity context.
	 */
	public SlideShowListActivity$RemoveListAdapter$RemoveItem(SlideShowListActivity$RemoveListAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
		
		CheckBox check = new CheckBox(context);
		// Ids 0 and 1 are the keys getView passes to findViewById; changing them breaks binding.
		check.setId(0);
		RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		clp.addRule(ALIGN_PARENT_RIGHT);
		this.addView(check, clp);
		
		TextView text = new TextView(context);
		text.setTextColor(Color.parseColor("#41619E"));
		text.setId(1);
		RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// LEFT_OF refers to the checkbox id 0; the 40 px right margin keeps long text clear of the
		// checkbox.
		tlp.addRule(LEFT_OF, 0);
		tlp.rightMargin = 40;
		this.addView(text, tlp);
		
		this.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * Owning adapter, set once in the constructor.
	 */
	final SlideShowListActivity$RemoveListAdapter adapter;

}
