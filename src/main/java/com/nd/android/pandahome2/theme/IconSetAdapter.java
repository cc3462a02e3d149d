/*
 * List adapter that reuses a recycled row as a TextView or creates a new one, then leaves all
 * binding of the IconItem to the owning activity's bindItemView, whose return value becomes the
 * row; resource id 0 is passed because getView is overridden.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class IconSetAdapter extends ArrayAdapter {
	final IconSetActivity activity;
	public IconSetAdapter( IconSetActivity context, List objects )
	{
		super(context.context, 0, objects );
		activity = context;
	}
	
    public View getView(int position, View convertView, ViewGroup parent) {
      IconItem item = (IconItem)getItem(position);
      TextView nameTV = (TextView)convertView;
      if (nameTV == null)
        nameTV = new TextView(activity.context);
      return activity.bindItemView(nameTV, item);
    }
  
}
