/*
 * Walks the home's Menu-key add path into the contact picker, hands the picker's result back to
 * the launcher and checks the favorites table for the new shortcut; a second test binds the
 * picker's adapter rows directly. Both tests point the contacts authority at a provider defined
 * here, so the picker sees only the rows these classes return.
 */
package com.nd.android.pandahome2.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;

/** From the home screen's add menu, a contact picked in the contact picker lands on the desktop as a shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class ContactShortcutTest {

	/** The phone's contacts: one contact with a mobile number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			// MatrixCursor.addRow needs exactly as many values as columns, so a phones query must
			// ask for six columns; any other path gives an empty cursor with the caller's columns.
			if (uri.getPath().contains("phones"))
				c.addRow(new Object[] { "1", "Alice", "555-0101", 2, 1, "alice" });
			return c;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void contactShortcutLandsOnTheDesktop() {
		// From here on, queries to the contacts authority reach Contacts, so the picker can list
		// only the one person.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Launcher launcher = Phone.home();
		launcher.getWorkspace().setCurrentScreen(0);
		// The Menu key opens the home's pop-up; its first item, then grid position 1 and list
		// position 2 of the dialogs that follow, lead to the contact shortcut picker.
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_item_1).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.add_group_grid)).performItemClick(null, 1, 1);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.shortcut_list)).performItemClick(null, 2, 2);

		// The launcher started the picker for a result, so the picker is built from that same
		// intent, and its result code and intent are later passed back through receiveResult, as
		// the framework would deliver them.
		ShadowActivity.IntentForResult started = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(ContactShortcutActivity.class, started.intent).setup().get();
		ListView contacts = (ListView) picker.findViewById(R.id.contact_list);
		assertEquals(1, contacts.getAdapter().getCount());
		contacts.performItemClick(null, 0, 0);
		ShadowActivity shadow = Shadows.shadowOf(picker);
		assertTrue(picker.isFinishing());
		Shadows.shadowOf(launcher).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
		Phone.settle(launcher);

		Cursor c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "intent" },
				"title=?", new String[] { "Alice" }, null);
		assertTrue(c.moveToFirst());
		// The saved intent points at contact 1, the id in the provider row's first column.
		assertTrue(c.getString(0).contains("content://com.android.contacts/contacts/1"));
		c.close();
	}

	/** The phone's contact photos: contact 1's is 10 px wide, the others' 20 px. */
	public static class Photos extends Contacts {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			// Photo URIs for contact 1 contain "/1/", so its photo is 10 px wide and contact 2's
			// is 20 px; the widths later show which contact's bytes ended up under which key.
			int size = uri.getPath().contains("/1/") ? 10 : 20;
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			// A single value per row, so the projection asked for must have exactly one column.
			c.addRow(new Object[] { png.toByteArray() });
			return c;
		}
	}

	/** A row of the picker rebound to another contact before its photo loaded: each photo is kept under its own contact. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void recycledRowKeepsEachContactsPhoto() throws Exception {
		Robolectric.setupContentProvider(Photos.class, "com.android.contacts");
		ContactItem alice = new ContactItem(), bob = new ContactItem();
		alice.contactId = "1";
		bob.contactId = "2";
		HashMap photos = new HashMap();
		// The test reads the same map the adapter is given, expecting photos keyed by contactId.
		ContactAdapter adapter = new ContactAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(alice, bob), photos);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		synchronized (ReflectionHelpers.getStaticField(ShadowProcess.class, "threadPrioritiesLock")) { // the loaders wait at their start
			// Row 0's view goes back in as convertView for row 1, so one view is rebound from
			// contact 1 to contact 2 before either load can get past its start.
			adapter.getView(1, adapter.getView(0, null, list), list);
		}
		// At most 100 rounds of 50 ms, about five seconds, idling the main looper each time so
		// work posted by the loaders runs.
		for (int i = 0; i < 100 && photos.size() < 2; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(10, ((Bitmap) photos.get("1")).getWidth());
		assertEquals(20, ((Bitmap) photos.get("2")).getWidth());
	}
}
