/*
 * Supplies GridColorDialog's grid with one cell per gridColors string, filled with that string
 * parsed by Color.parseColor, except position 12, which shows the no-color label. getItem returns
 * the parsed color as an Integer, which GridItemClickListener reads on a click.
 */
package com.nd.android.pandahome2.colorselector;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class ColorGridAdapter extends BaseAdapter{

	final GridColorDialog dialog;
	
	public ColorGridAdapter(GridColorDialog dialog){
		super();
		this.dialog = dialog;
	}
	
    public final int getCount(){
    	return dialog.gridColors.length;
    }

    public final Object getItem(int id){
    		// Each string must be parseable by Color.parseColor; position 12 still returns the
    		// color stored at index 12.
    		return Color.parseColor(dialog.gridColors[id]);
    }

    public final long getItemId(int id){   
    	return id;
    }

    /*
     * create(if necessary)每一个color item,
     * 并返回它给 GridView
     */
    public View getView(int arg0, View arg1, ViewGroup arg2) {
    	View view;
    	if(arg0 == 12){
    		view = new TextView(dialog.context);
    		AbsListView.LayoutParams displayParams = new AbsListView.LayoutParams(60, 40);
    		view.setLayoutParams(displayParams);
    		((TextView)view).setText(R.string.noncolor);
    		((TextView)view).setGravity(Gravity.CENTER);
    		
    	}else{
    		// A recycled TextView from position 12 fails this check, so a new 60 by 40 pixel
    		// ImageView is made instead.
    		if(!(arg1 instanceof ImageView)){
    			view = new ImageView(dialog.context); 
    			AbsListView.LayoutParams displayParams = new AbsListView.LayoutParams(60, 40);
    			view.setLayoutParams(displayParams);
    		}else{
    			view = (ImageView) arg1;
    		}
    		view.setBackgroundColor(Color.parseColor(dialog.gridColors[arg0]));
    	}
		return view;
    }

}
