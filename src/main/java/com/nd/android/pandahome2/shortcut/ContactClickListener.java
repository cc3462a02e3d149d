/*
 * Builds a shortcut that opens a contact's card. The ACTION_VIEW target is the contacts provider
 * URI with the contact id appended. The icon is the cached photo when there is one, otherwise the
 * default contact drawable. The INSTALL_SHORTCUT intent is set as the activity result, and the
 * activity then finishes.
 */
package com.nd.android.pandahome2.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahomepro.R;

import java.util.HashMap;

/**
 * 联系人的ContactClickListener
 * 
 */
class ContactClickListener implements AdapterView.OnItemClickListener
{
	final ContactShortcutActivity activity;
	private final HashMap photoCache;
	private final Resources resources;

	ContactClickListener(ContactShortcutActivity activity, HashMap photoCache, Resources resources)
	{
		this.activity = activity;
		this.photoCache = photoCache;
		this.resources = resources;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ContactItem contact = (ContactItem) parent.getAdapter().getItem(position);
		Uri uri = Uri.parse("content://com.android.contacts/contacts");
		uri = uri.buildUpon().appendPath(contact.contactId).build();
		Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
		shortcutIntent.setData(uri);

		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Parcelable icon;
		// A missing entry means no photo was loaded for this contact yet, or none exists, so the
		// drawable is decoded instead. Either way the icon is passed as a bitmap through
		// EXTRA_SHORTCUT_ICON, not as a resource.
		if (photoCache.containsKey(contact.contactId))
		{
			icon = (Parcelable) photoCache.get(contact.contactId);
		}
		else
		{
			icon = BitmapFactory.decodeResource(resources, R.drawable.shortcut_contact);
		}
    	intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, contact.displayName);
    	intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
    	intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
    	activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
