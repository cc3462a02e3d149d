/*
 * Turns a tapped settings entry into a launcher shortcut. The target intent's action is the
 * entry's settings action, the name is its string resource, and the icon is the settings drawable.
 * The request is set as the activity result before finishing.
 */
package com.nd.android.pandahome2.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahomepro.R;

class SettingsClickListener implements AdapterView.OnItemClickListener
{
	final SettingsShortcutActivity activity;

	SettingsClickListener(SettingsShortcutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		PhoneEntry item = (PhoneEntry) parent.getAdapter().getItem(position);
		Intent intent = new Intent();
		// The target intent has only an action, so the system resolves which settings screen
		// handles it.
		intent.setAction(item.number);

		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    	Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(activity, R.drawable.shortcut_setting);
    	// The name is resolved when the shortcut is made, so it keeps the language active at that
    	// moment.
    	shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(item.type));
    	shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
    	shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    	activity.setResult(Activity.RESULT_OK, shortcutIntent);
    	activity.finish();
	}
}
