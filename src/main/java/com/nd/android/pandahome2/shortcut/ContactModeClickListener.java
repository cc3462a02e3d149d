/*
 * Handles the first tap in dial and message modes. It replaces the contact list with a detail list
 * of the tapped contact's numbers, backed by a ContactPhoneAdapter. Its title reads "direct dial"
 * or "direct message" based on shortcutType. A ContactDetailClickListener then finishes the job
 * when a number is picked.
 */
package com.nd.android.pandahome2.shortcut;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahomepro.R;

import java.util.HashMap;

class ContactModeClickListener implements AdapterView.OnItemClickListener
{
	final ContactShortcutActivity activity;
	private final HashMap photoCache;
	private final Resources resources;
	
	ContactModeClickListener(ContactShortcutActivity activity, HashMap photoCache, Resources resources)
	{
		this.activity = activity;
		this.photoCache = photoCache;
		this.resources = resources;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if ("dial".equals(activity.shortcutType))
		{
			activity.setTitle(R.string.menu_shortcut_direct_dial_title);
		}
		else
		{
			activity.setTitle(R.string.menu_shortcut_direct_message_title);
		}
		ContactItem item = (ContactItem) parent.getAdapter().getItem(position);
		// The detail list gets a fresh adapter per tap, so it always shows only the most recently
		// chosen contact.
		ContactPhoneAdapter adapter = new ContactPhoneAdapter(activity, item);
		activity.contactDetailList.setAdapter(adapter);
		activity.contactList.setVisibility(View.GONE);
		activity.contactDetailList.setVisibility(View.VISIBLE);
		// A new detail listener is attached on each tap. It shares this listener's photo cache and
		// resources.
		activity.contactDetailList.setOnItemClickListener(new ContactDetailClickListener(this, photoCache, resources));
	}
}
