/*
 * Holds the views of one search result row so they are looked up once, plus a reference to the
 * owning search activity.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.widget.ImageView;
import android.widget.TextView;

public class WidgetItemHolder {
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	public TextView version;
	public TextView author;
	public ImageView preview;
	
	final WidgetSearchActivity activity;
	
    public WidgetItemHolder(WidgetSearchActivity activity){        
    	this.activity=activity;  
    }

}
