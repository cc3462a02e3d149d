/*
 * Gallery adapter over a list of ThemeInfo items, filled through clearItems and addItems. Each row
 * shows the theme's thumbnail and a name chosen by locale. Rows are recycled with a
 * ThemeViewHolder kept as the view's tag, and item ids are simply the positions.
 */
package com.nd.android.pandahome2.customskin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

class ThemeListAdapter extends BaseAdapter {
    
	final CustomSkinAssembleMainActivity activity;

	private List items = new ArrayList();
	
	public ThemeListAdapter(CustomSkinAssembleMainActivity activity) {
		this.activity = activity;
	}

    public void clearItems(){
    	items.clear();
    }
    
    public void addItems(final List list){
    	items.addAll(list);
    }
	
    public int getCount() {
        return items.size();
    }
	
    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
    	ThemeViewHolder holder = null;
        // A recycled view already carries its holder in the tag, so only new views are inflated,
        // using the activity's inflater.
        if (convertView == null){
        	view = activity.inflater.inflate(R.layout.custom_skin_icon_themes_item, null);
        	holder = new ThemeViewHolder(activity, view);
    		view.setTag(holder);
        }else{
        	view = convertView;
        	holder = (ThemeViewHolder)view.getTag();
        }
    	ThemeInfo theme = (ThemeInfo)items.get(position);
    	Drawable icon = ThemeDrawables.getThumbnail(theme.themeId);
    	holder.image.setImageDrawable(icon);
		
		if (AppUtil.isChineseLocale()){
			holder.title.setText(theme.name);
		}else{
			holder.title.setText(theme.englishName);
		}
		
        return view;
    }
	
}
