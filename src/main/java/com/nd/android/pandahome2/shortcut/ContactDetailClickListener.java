/*
 * Handles a tap on one phone number in the detail list. It builds a call shortcut (ACTION_CALL to
 * tel:) when the activity's shortcutType is "dial", and an SMS shortcut (ACTION_SENDTO to smsto:)
 * otherwise. The icon starts as the contact's cached photo or the default contact drawable.
 * ShortcutHelper.drawBadgeIcon then overlays a dial or message badge. The finished
 * INSTALL_SHORTCUT intent becomes the activity's result, and the activity finishes.
 */
package com.nd.android.pandahome2.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahomepro.R;

import java.util.HashMap;

class ContactDetailClickListener implements AdapterView.OnItemClickListener
{
	final ContactModeClickListener owner;
	private final HashMap photoCache;
	private final Resources resources;
	
	ContactDetailClickListener(ContactModeClickListener owner, HashMap photoCache, Resources resources)
	{
		this.owner = owner;
		this.photoCache = photoCache;
		this.resources = resources;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The adapter supplies both the contact the list was built for (getData) and the tapped
		// number (getItem).
		ContactItem contactItem = ((ContactPhoneAdapter) parent.getAdapter()).getData();
		PhoneDetailItem phoneItem = (PhoneDetailItem) ((ContactPhoneAdapter) parent.getAdapter()).getItem(position);
		Intent shortcutIntent;
		// Any shortcutType other than "dial", including null, falls through to the SMS branch.
		// Example: number "5551234" gives "smsto:5551234".
		if ("dial".equals(owner.activity.shortcutType))
		{
			Uri shortcutUri = Uri.parse("tel:" + phoneItem.number);
			shortcutIntent = new Intent(Intent.ACTION_CALL, shortcutUri);
		}
		else
		{
			Uri shortcutUri = Uri.parse("smsto:" + phoneItem.number);
			shortcutIntent = new Intent(Intent.ACTION_SENDTO, shortcutUri);
		}

		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Bitmap bitmap;
		// The same cache ContactAdapter fills, keyed by contactId.
		if (photoCache.containsKey(contactItem.contactId))
		{
			bitmap = (Bitmap) photoCache.get(contactItem.contactId);
		}
		else
		{
	    	bitmap = BitmapFactory.decodeResource(resources, R.drawable.shortcut_contact);
		}
		
		Bitmap badge;
		if ("dial".equals(owner.activity.shortcutType))
		{
			badge = BitmapFactory.decodeResource(resources, R.drawable.shortcut_contact_dial);
			// The badge goes in the bottom-right corner of the icon. The returned bitmap is a new
			// one of the icon's size.
			bitmap = ShortcutHelper.drawBadgeIcon(bitmap, badge, owner.activity);
		}
		else
		{
			badge = BitmapFactory.decodeResource(resources, R.drawable.shortcut_contact_message);
			bitmap = ShortcutHelper.drawBadgeIcon(bitmap, badge, owner.activity);
		}
		
    	intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, contactItem.displayName);
    	intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		owner.activity.setResult(Activity.RESULT_OK, intent);
		owner.activity.finish();
	}
}
