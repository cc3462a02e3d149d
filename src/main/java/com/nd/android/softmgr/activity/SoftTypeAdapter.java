/*
 * List adapter for the library screen's software type picker, with one CheckedTextView row per
 * AppInfoBean. A row is reused when the list passes a view back. Each row shows the bean's version
 * text, and only the row at the activity's selected position carries the type icon.
 */
package com.nd.android.softmgr.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

class SoftTypeAdapter extends BaseItemAdapter {
	final SoftMgrSoftLibActivity activity;
	
	private List items;
	private Drawable typeIcon;
	
	public SoftTypeAdapter(SoftMgrSoftLibActivity activity, Context context, List list) {
		super(context,list);
		this.activity=activity;
		this.inflater = activity.getLayoutInflater();
		this.items = list;
		typeIcon = activity.getResources().getDrawable(R.drawable.soft_mgr_soft_type);
	}

	public View getView(int position, View view, ViewGroup parent) {
		AppInfoBean item = (AppInfoBean) items.get(position);
		CheckedTextView tv;
		if (view == null) {
			tv = (CheckedTextView) inflater.inflate(R.layout.soft_mgr_checktextview, null);
		} else {
			tv = (CheckedTextView) view;
		}
		
		tv.setText(item.getVersion());
		// Other rows have the icon cleared, because a recycled view may still hold it.
		if (activity.selectedType == position) {
			tv.setCompoundDrawablesWithIntrinsicBounds(typeIcon, null, null, null);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		return tv;
	}
}
