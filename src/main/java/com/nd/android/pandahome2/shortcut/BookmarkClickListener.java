/*
 * Turns a tapped bookmark into a launcher shortcut that opens the bookmark's URL with ACTION_VIEW,
 * named after its title and using the bookmark drawable as icon. The shortcut request becomes the
 * activity's result, and the activity then finishes.
 */
package com.nd.android.pandahome2.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahomepro.R;

/**
 * Bookmark’s ClickListener
 */
class BookmarkClickListener implements AdapterView.OnItemClickListener
{
	final BookmarkShortcutActivity activity;

	BookmarkClickListener(BookmarkShortcutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The item comes from whatever adapter the list holds, which must return BookmarkItem
		// objects.
		BookmarkItem bookmark = (BookmarkItem) parent.getAdapter().getItem(position);

		Intent viewUrlIntent = new Intent(Intent.ACTION_VIEW);
		viewUrlIntent.setData(Uri.parse(bookmark.url));
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    	Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(activity, R.drawable.shortcut_bookmark);
    	shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, bookmark.title);
    	shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
    	shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, viewUrlIntent);
    	// The INSTALL_SHORTCUT intent is handed back to the caller as the result, not broadcast;
    	// finish() delivers it.
    	activity.setResult(Activity.RESULT_OK, shortcutIntent);
    	activity.finish();
	}
}
