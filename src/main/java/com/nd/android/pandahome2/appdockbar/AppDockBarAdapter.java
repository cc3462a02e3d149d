/*
 * Supplies the views for a dock bar's items. getView inflates one item layout per position and
 * fills its icon and title from the AppInfo at that position. addItem re-sorts the whole list with
 * a LabelComparator after every insert, so an item's position can change whenever another item is
 * added.
 */
package com.nd.android.pandahome2.appdockbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahomepro.R;

import java.util.Collections;
import java.util.List;

public class AppDockBarAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list; it is handed this adapter when created. getView casts every entry to AppInfo,
	 * so only AppInfo items can be displayed.
	 */
	private List mItems = new UniqueItemList(this);
	
	public AppDockBarAdapter(Activity act) {
    	super();
    	context = act.getApplicationContext();
    }

	public ItemInfo getItem(int pos)
	{
		return (ItemInfo)mItems.get(pos);
	}
	
	public void clearItems()
	{
		if(mItems != null){
			mItems.clear();
			mItems = null;
		}
	}
	
    public boolean containsItem(ItemInfo item)
    {
        return mItems.contains(item);
    }
    
	public List getItems()
    {
        return mItems;
    }
    
    public void addItem(ItemInfo item)
    {
    	mItems.add(item);
    	// The list is re-sorted after each add, so callers cannot keep using an index they held
    	// before the add; they must look the item up again.
    	Collections.sort(mItems, new LabelComparator(this));
    }
    
    public void removeItem(ItemInfo item)
    {
    	mItems.remove(item);
    }

    public int getCount()
    {
        return mItems.size();
    }
    
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list the recycled view is returned unchanged, and it may be null.
		if(mItems.isEmpty())
		{
			return convertView;
		}else{
			AppInfo info =  (AppInfo)mItems.get(position);
		    if (convertView == null) {
		        convertView = View.inflate(context, R.layout.widget_appdockbar_item, null);
		    }
		    // Each AppInfo's icon is normalized only once. iconSet records that, so later getView
		    // calls reuse the already normalized drawable.
		    if(!info.iconSet)
			{
				info.icon = IconUtilities.normalizeDrawable(info.icon, context);
				info.iconSet = true;
			}
		    
		    ImageView imageview = (ImageView) convertView.findViewById(R.id.appdockbar_item_icon);
		    TextView textview = (TextView) convertView.findViewById(R.id.appdockbar_item_name);
		    imageview.setImageDrawable(info.icon);
		    textview.setText(info.title);
			return convertView;
	    }
	}
}
