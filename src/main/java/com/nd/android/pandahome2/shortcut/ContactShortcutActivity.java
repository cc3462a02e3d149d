/*
 * Picks a contact for one of three shortcut kinds, chosen by the "shortcutType" intent extra. It
 * loads contacts through ShortcutHelper, shows them with ContactAdapter, and creates one photo
 * cache that the adapter and the click listeners share. "contact" makes one tap finish the
 * activity. "dial" and "message" first swap to a detail list of the contact's numbers. Back from
 * the detail list returns to the contact list instead of leaving.
 */
package com.nd.android.pandahome2.shortcut;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

import java.util.HashMap;
import java.util.List;

public class ContactShortcutActivity extends Activity
{
	ListView contactList;
	
	ListView contactDetailList;
	
	/**标识是‘联系人’、‘直接拨号’还是‘直接短信’*/
	String shortcutType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.launcher_menu_add_shortcut_contact);
		
		setTitle(R.string.menu_shortcut_contact_title);

		// Other values, or a missing extra, leave the list without a click listener, so taps do
		// nothing.
		shortcutType = getIntent().getStringExtra("shortcutType");
		
		contactList = (ListView) findViewById(R.id.contact_list);
		contactDetailList = (ListView) findViewById(R.id.contact_detail_list);
		// The detail list starts hidden. ContactModeClickListener shows it, and onKeyDown hides it
		// again.
		contactDetailList.setVisibility(View.GONE);

		Resources resources = getResources();
		// Keys are contactId strings and values are Bitmaps. This single map lives as long as the
		// activity.
		HashMap photoCache = new HashMap();
		List contacts = ShortcutHelper.loadContacts(this);
		ContactAdapter adapter = new ContactAdapter(this, contacts, photoCache);
		contactList.setAdapter(adapter);
		
		if ("contact".equals(shortcutType))
		{
			contactList.setOnItemClickListener(new ContactClickListener(this, photoCache, resources));
		}
		else if ("dial".equals(shortcutType) || "message".equals(shortcutType))
		{
			contactList.setOnItemClickListener(new ContactModeClickListener(this, photoCache, resources));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back is consumed only while the detail list is visible. Otherwise the default
            // handling closes the activity.
            if (contactDetailList.isShown())
            {	//显示了详细信息列表，重置为联系人列表
            	setTitle(R.string.menu_shortcut_contact_title);
            	contactDetailList.setVisibility(View.GONE);
            	contactList.setVisibility(View.VISIBLE);
            	return true;
            }
        }
        
        return super.onKeyDown(keyCode, event);
	}
	
	
}
