/*
 * Caches one contact row's views and the ContactItem currently bound to it, so photo loaders can
 * tell whether the row still shows their contact.
 */
package com.nd.android.pandahome2.shortcut;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder
{
	final ContactAdapter adapter;
	
	ImageView photo;
	
	/** 联系人名字 */
	TextView name;
	
	ContactItem item;
	
	ContactViewHolder(ContactAdapter adapter)
	{
		this.adapter = adapter;
	}
}
