/*
 * Builds each shortcut picker activity on its own, picks an entry by list position and reads the
 * shortcut intent out of the result the picker sets. Contacts and browser bookmarks come from
 * providers registered in each test.
 */
package com.nd.android.pandahome2.shortcut;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

/** Rules: dial picks a number and calls it (digits only); Chinese adds five built-in sites to the bookmarks; settings has 13 screens. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPickersTest {

	/** No browser bookmarks on the phone. */
	public static class Bookmarks extends ContactShortcutTest.Contacts {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Whatever the URI, the cursor has title and url columns and no rows, so any entry the
			// picker lists does not come from the browser.
			return new MatrixCursor(new String[] { "title", "url" });
		}
	}

	@Test
	public void dialCallsTheNumberPicked() {
		Robolectric.setupContentProvider(ContactShortcutTest.Contacts.class, "com.android.contacts");
		// With the dial type, a contact is not enough: the first row of the contact list is
		// picked, then the first row of that contact's detail list.
		Activity picker = Robolectric.buildActivity(ContactShortcutActivity.class,
				new Intent().putExtra("shortcutType", "dial")).setup().get();
		((ListView) picker.findViewById(R.id.contact_list)).performItemClick(null, 0, 0);
		((ListView) picker.findViewById(R.id.contact_detail_list)).performItemClick(null, 0, 0);
		Intent call = shortcut(picker);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The provider's number 555-0101 comes back as tel:5550101, with the dash dropped.
		assertEquals("tel:5550101", call.getDataString());
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseBookmarksOfferBuiltInSites() {
		Robolectric.setupContentProvider(Bookmarks.class, "browser");
		// a fresh process: the locale is read from this run's app, not a previous test's
		com.nd.android.util.AppUtil.setAppContext(org.robolectric.RuntimeEnvironment.getApplication());
		Activity picker = Robolectric.buildActivity(BookmarkShortcutActivity.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.shortcut_list);
		// Five entries even though the bookmark provider is empty, so all of them are built in
		// under the zh qualifier.
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("http://fun.example/", shortcut(picker).getDataString());
	}

	@Test
	public void settingsPickerOpensTheScreenPicked() {
		Activity picker = Robolectric.buildActivity(SettingsShortcutActivity.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.shortcut_list);
		assertEquals(13, list.getAdapter().getCount());
		// Position 11 of the 13 entries is the Wi-Fi settings screen.
		list.performItemClick(list.getChildAt(0), 11, 11);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shortcut(picker).getAction());
	}

	private static Intent shortcut(Activity picker) {
		// Fails the test unless the picker finished with RESULT_OK; the shortcut's own intent
		// travels inside the result as EXTRA_SHORTCUT_INTENT.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
		return Shadows.shadowOf(picker).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
	}
}
