package com.nd.android.launcher.stylehandleview;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.theme.ThemeDrawables;

import java.lang.ref.WeakReference;

/**
 * The tool slot of the SenseUI handle opens what its title names for the theme version: 2 the
 * messages, 3 the contacts, 4 the browser, any other the dialer.
 */
class ToolClickListener implements android.view.View.OnClickListener {
	final SenseUIHandleView handleView;
	private final WeakReference launcherRef;

	ToolClickListener(SenseUIHandleView senseuihandleview, WeakReference weakreference) {
		handleView = senseuihandleview;
		launcherRef = weakreference;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (ThemeDrawables.getThemeVersion()) {
			case 2:
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setType("vnd.android-dir/mms-sms");
				break;
			case 3:
				intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
				break;
			case 4:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
				break;
			default:
				intent = new Intent(Intent.ACTION_DIAL);
				break;
		}
		((Launcher) launcherRef.get()).startActivitySafely(intent);
	}
}
