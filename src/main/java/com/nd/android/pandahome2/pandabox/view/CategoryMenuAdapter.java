/*
 * Supplies the six fixed rows of the category context menu and ignores the adapter's empty backing
 * list. Each row's text is set by position. Rows that do not apply are greyed: rename, add to
 * desktop and delete unless the category type is 1000, up for the first category and down for the
 * last. Move apps is always black.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class CategoryMenuAdapter extends ArrayAdapter<String>  
{
	final CategoryView owner;

    public CategoryMenuAdapter(CategoryView owner, Context context)
    {
        super(context, 0);
          
        this.owner = owner;
    }

    @Override
    public int getCount()
    {
    	// Fixed at 6, matching the positions handled in getView and in
    	// CategoryMenuItemClickListener.
    	return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	View view;
    	TextView titleView;
    	Log.d("PandaBoxHome","type:"+owner.selectedCategory.getCategoryType()+" position:"+position);
    	if (convertView == null) {
    		// Inflated with a null parent; the title TextView is kept as the tag so recycled rows
    		// skip findViewById.
    		view = owner.inflater.inflate(R.layout.panda_box_category_popup_item, null); 

    		titleView = (TextView) view.findViewById(R.id.category_popup_item_title);
    		view.setTag(titleView);
    	} else {
    		view = convertView;
    		titleView = (TextView) view.getTag();
    	}
    	// Every branch sets the text color because a recycled row may still carry the grey of an
    	// earlier position.
    	if(position == 0)
    	{
    		titleView.setText(R.string.category_rename);
    		if(owner.selectedCategory.getCategoryType() != 1000) {
    			titleView.setTextColor(Color.GRAY);
    		} else {
    			titleView.setTextColor(Color.BLACK);
    		}
    	} else if(position == 1)
    	{
    		titleView.setText(R.string.category_add_to_desktop);
    		if(owner.selectedCategory.getCategoryType() != 1000) {
    			titleView.setTextColor(Color.GRAY);
    		} else {
    			titleView.setTextColor(Color.BLACK);
    		}
    	} else if(position == 2)
    	{
    		titleView.setText(R.string.category_delete);
    		if(owner.selectedCategory.getCategoryType() != 1000) {
    			titleView.setTextColor(Color.GRAY);
    		} else {
    			titleView.setTextColor(Color.BLACK);
    		}
    	} else if(position == 3)
    	{
    		titleView.setText(R.string.category_move_apps);
    		titleView.setTextColor(Color.BLACK);
    	} else if(position == 4)
    	{
    		titleView.setText(R.string.category_up);
    		if(owner.categoryItems.get(0) == owner.selectedCategory) {
				titleView.setTextColor(Color.GRAY);
			} else {
				titleView.setTextColor(Color.BLACK);
			}
    	} else if(position == 5)
    	{
    		titleView.setText(R.string.category_down);
    		if(owner.categoryItems.get(owner.categoryItems.size() - 1) == owner.selectedCategory) {
				titleView.setTextColor(Color.GRAY);
			} else {
				titleView.setTextColor(Color.BLACK);
			}
    	}

    	return view;
    }
}
