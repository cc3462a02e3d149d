/*
 * Caches the icon, title, subtitle and container views of one widget entry, together with the
 * sliding view that created it.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AllWidgetViewHolder 
{
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	RelativeLayout container;
	
	final AllPandaWidgetSlidingView owner;
	
	public AllWidgetViewHolder(AllPandaWidgetSlidingView owner)
	{
		this.owner = owner;
	}
}
