/*
 * ArrayAdapter that draws each ThemeData in the list as a my_theme_list_item row, reusing recycled
 * rows through a ThemeViewHolder stored as the row's tag.
 */
package com.nd.android.pandahome2.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

public class ThemeListAdapter extends ArrayAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater;
	
	public ThemeListAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The same list given to ArrayAdapter is kept, so positions passed to getView index it
		// directly.
		this.items = objects;
		this.inflater = LayoutInflater.from(this.context);
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {			
		ThemeViewHolder holder;
		View itemview;
		
		// Items are cast to ThemeData, so the list must hold only ThemeData or nulls.
		ThemeData item = (ThemeData)items.get(position);
		// A new row is inflated only when no recycled view is given; a recycled one already
		// carries its holder as the tag.
		if (convertView == null) {
			itemview = inflater.inflate(R.layout.my_theme_list_item, parent, false);
			
			holder = new ThemeViewHolder();
			holder.imageView = (ImageView)itemview.findViewById(R.id.my_them_image_view);
			holder.nameView = (TextView)itemview.findViewById(R.id.my_theme_name_view);
			holder.dateView = (TextView)itemview.findViewById(R.id.my_theme_date_view);
			holder.theme = item;
			
			itemview.setTag(holder);			
		} else {
			holder = (ThemeViewHolder)convertView.getTag();
			itemview = convertView;
		}
		
		// A null item leaves a recycled row showing the text it had before.
		if (item != null) {
			holder.nameView.setSingleLine(true);
			holder.nameView.setMarqueeRepeatLimit(100);
			holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.nameView.setText(item.getIconUrl());
			holder.dateView.setText(item.getDownloadUrl());
		}
		
		return itemview;
	}
}
