package com.nd.android.pandahome2.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import android.app.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.AddToHomeTest;
import com.nd.android.launcher.FolderIcon;
import com.nd.android.launcher.HomeScreenTest;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/**
 * "new folder" from the home screen's add menu makes a named folder of two apps a finger ticks (the first, and the
 * last once slid into view); opened, it shows them and its add-apps tile (a plus, as large as their icons); its editor renames it.
 * An app dropped on a folder's icon joins its apps, before its one add-apps tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class UserFolderTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void createWithTwoAppsAndRename() {
		Launcher launcher = Phone.home();
		launcher.getWorkspace().setCurrentScreen(0);
		AlertDialog dialog = newFolderDialog(launcher);
		((EditText) dialog.findViewById(R.id.et_folder_name)).setText(""); // its name cleared
		finish(dialog);
		Phone.settle(launcher);
		assertEquals("Folder name cannot be empty", ShadowToast.getTextOfLatestToast()); // a name left empty is asked for
		dialog = newFolderDialog(launcher);
		((EditText) dialog.findViewById(R.id.et_folder_name)).setText("Tools");
		ListView apps = (ListView) dialog.findViewById(R.id.list_apps);
		tick(apps, 0); // the first app, shown at the start
		int last = apps.getCount() - 1;
		Phone.slideToEnd(apps);
		tick(apps, last); // the last app, below the list's first rows
		assertTrue("slid back, the first app shows ticked", ((android.widget.CheckBox) apps.getAdapter().getView(0, null, apps)
				.findViewById(R.id.cb_selectBox)).isChecked());
		finish(dialog);
		Phone.settle(launcher);
		long folder = folderRow(launcher, "Tools");
		Cursor children = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, null,
				"container=" + folder, null, null);
		assertEquals(2, children.getCount());
		children.close();
		children = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, null,
				"container=" + folder + " AND title=?", new String[] { "Settings" }, null);
		assertEquals("the folder holds the last app", 1, children.getCount());
		children.close();

		find(launcher.getWorkspace(), FolderIcon.class).performClick();
		Phone.settle(launcher);
		ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.folder_content)).getChildAt(0);
		ImageView app = (ImageView) page.getChildAt(0).findViewById(R.id.icon), add = (ImageView) page.getChildAt(2).findViewById(R.id.icon);
		Bitmap plus = ((BitmapDrawable) add.getDrawable()).getBitmap();
		assertTrue("the add-apps tile is as large as an app's icon", add.getWidth() * 4 >= app.getWidth() * 3);
		assertTrue("the add-apps tile shows a plus", plus.getPixel(plus.getWidth() / 2, plus.getHeight() / 2) != plus.getPixel(1, 1));
		Phone.touchMode(launcher);
		Phone.tap(launcher.findViewById(R.id.tv_folder_edit)); // the pencil
		ShadowLooper.idleMainLooper();
		UserFolderEditView editor = (UserFolderEditView) find(launcher.getWindow().getDecorView(), UserFolderEditView.class);
		Phone.settle(launcher);
		// the editor covers the desktop with an opaque ground that its words read on
		View cells = launcher.getCurrentScreen();
		int[] at = new int[2], desk = new int[2];
		editor.getLocationInWindow(at);
		cells.getLocationInWindow(desk);
		assertTrue("the editor covers the desktop", at[0] <= desk[0] && at[1] <= desk[1]
				&& at[0] + editor.getWidth() >= desk[0] + cells.getWidth() && at[1] + editor.getHeight() >= desk[1] + cells.getHeight());
		int ground = Phone.ground(editor);
		assertEquals("an opaque ground", 255, Color.alpha(ground));
		ListView sorts = (ListView) editor.findViewById(R.id.list_folder_sort);
		for (View word : new View[] { editor.findViewById(R.id.editor_close), sorts.getChildAt(0).findViewById(R.id.tv_sortTitle),
				sorts.getChildAt(2).findViewById(R.id.tv_sortTitle) })
			assertTrue(((TextView) word).getText() + " reads on the ground", Phone.readsOn((TextView) word, ground));
		((EditText) editor.findViewById(R.id.et_folder_title)).setText("Work");
		Button ok = (Button) editor.findViewById(R.id.bt_ok);
		assertTrue("OK shown in the window", Phone.whole(ok) && "OK".contentEquals(ok.getText()));
		Phone.tap(ok);
		ShadowLooper.idleMainLooper();
		assertEquals(folder, folderRow(launcher, "Work"));
	}

	/**
	 * A finger drags a desktop app onto a folder's icon; a finger on the icon then opens the folder with its own
	 * apps, the dropped one and one add-apps tile, last: for a folder made in this run never opened, and for one opened before.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void appDroppedOnFolderIcon() {
		Launcher launcher = Phone.home();
		Dialog add = AddToHomeTest.pick(launcher, 0); // two apps onto the empty screen 0
		Phone.settle();
		ListView apps = (ListView) add.findViewById(R.id.apps_list);
		String[] dropped = new String[2];
		for (int i = 0; i < 2; i++) {
			Phone.tap(apps.getChildAt(2 + i));
			Phone.settle();
			dropped[i] = ((TextView) apps.getChildAt(2 + i).findViewById(R.id.add_item_text)).getText().toString();
		}
		AddToHomeTest.ok(add);
		Phone.settle(launcher);
		String[] titles = { "Fresh", "Opened" };
		List<List<String>> own = Arrays.asList(newFolder(launcher, titles[0]), newFolder(launcher, titles[1]));
		assertTrue(Phone.whole(HomeScreenTest.icon(launcher, titles[1])));
		Phone.tap(HomeScreenTest.icon(launcher, titles[1])); // opened once, then closed
		Phone.settle(launcher);
		launcher.onBackPressed();
		for (int f = 0; f < 2; f++) {
			View icon = HomeScreenTest.icon(launcher, titles[f]);
			HomeScreenTest.dragTo(launcher, HomeScreenTest.icon(launcher, dropped[f]), HomeScreenTest.center(icon));
			assertTrue(Phone.whole(icon));
			Phone.tap(icon);
			Phone.settle(launcher);
			ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.folder_content)).getChildAt(0);
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < page.getChildCount(); i++)
				shown.add(((TextView) page.getChildAt(i).findViewById(R.id.name)).getText().toString());
			List<String> expected = new ArrayList<String>(own.get(f));
			expected.add(dropped[f]);
			assertEquals(titles[f] + ": its apps, the dropped one, one add-apps tile last", expected.size() + 1, shown.size());
			assertEquals(titles[f] + ": the add-apps tile last", "", shown.remove(shown.size() - 1));
			Collections.sort(shown);
			Collections.sort(expected);
			assertEquals(titles[f], expected, shown);
			launcher.onBackPressed();
		}
	}

	/**
	 * A folder that also holds a shortcut whose intent names no app (a dial shortcut) opens, by a finger on its
	 * icon, with its two apps, the shortcut and its add-apps tile.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void folderWithADialShortcutOpens() {
		Launcher launcher = Phone.home();
		launcher.getWorkspace().setCurrentScreen(0);
		List<String> expected = newFolder(launcher, "Calls");
		android.content.ContentValues dial = new android.content.ContentValues();
		dial.put("title", "Call home");
		dial.put("intent", new android.content.Intent(android.content.Intent.ACTION_DIAL,
				android.net.Uri.parse("tel:5550100")).toUri(0));
		dial.put("container", folderRow(launcher, "Calls"));
		dial.put("itemType", 1);
		dial.put("screen", 0);
		dial.put("cellX", 0);
		dial.put("cellY", 0);
		dial.put("spanX", 1);
		dial.put("spanY", 1);
		launcher.getContentResolver().insert(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, dial);
		View icon = HomeScreenTest.icon(launcher, "Calls");
		assertTrue(Phone.whole(icon));
		Phone.tap(icon);
		Phone.settle(launcher);
		ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.folder_content)).getChildAt(0);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; page != null && i < page.getChildCount(); i++)
			shown.add(((TextView) page.getChildAt(i).findViewById(R.id.name)).getText().toString());
		expected.add("Call home");
		expected.add("");
		Collections.sort(shown);
		Collections.sort(expected);
		assertEquals("its apps, the dial shortcut and the add-apps tile", expected, shown);
	}

	/** A folder named so by New folder, of the first two apps a finger ticks; their names. */
	public static List<String> newFolder(Launcher launcher, String title) {
		AlertDialog dialog = newFolderDialog(launcher);
		((EditText) dialog.findViewById(R.id.et_folder_name)).setText(title);
		ListView apps = (ListView) dialog.findViewById(R.id.list_apps);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			tick(apps, i);
			names.add(((TextView) apps.getChildAt(i).findViewById(R.id.tv_appName)).getText().toString());
		}
		finish(dialog);
		Phone.settle(launcher);
		return names;
	}

	/** The add menu's new folder dialog, opened from the home screen's Menu key. */
	public static AlertDialog newFolderDialog(Launcher launcher) {
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_item_1).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.add_group_grid)).performItemClick(null, 4, 4);
		ShadowDialog.getLatestDialog().findViewById(R.id.folder_create).performClick();
		Phone.settle(launcher);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** A finger taps the row at this position once it is seen whole in the list, and the row is ticked. */
	private static void tick(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		android.graphics.Rect seen = new android.graphics.Rect();
		assertTrue("row " + position + " shown whole", row != null && Phone.whole(row) && row.getGlobalVisibleRect(seen)
				&& seen.height() == row.getHeight() && seen.width() == row.getWidth());
		Phone.tap(row);
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue("row " + position + " ticked", ((android.widget.CheckBox) row.findViewById(R.id.cb_selectBox)).isChecked());
	}

	/** A finger taps Finish once Finish and Cancel are seen whole in the dialog with their words. */
	public static void finish(AlertDialog dialog) {
		Button finish = dialog.getButton(DialogInterface.BUTTON_POSITIVE), cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue("Finish and Cancel shown whole", Phone.whole(finish) && "Finish".contentEquals(finish.getText())
				&& Phone.whole(cancel) && "Cancel".contentEquals(cancel.getText()));
		Phone.tap(finish);
		ShadowLooper.idleMainLooper();
	}

	/** The id of the folder row with this title. */
	private static long folderRow(Launcher launcher, String title) {
		Cursor c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "_id" },
				"title=? AND itemType=2", new String[] { title }, null);
		assertTrue(c.moveToFirst());
		long id = c.getLong(0);
		c.close();
		return id;
	}

	static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
