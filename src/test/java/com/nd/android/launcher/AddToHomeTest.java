package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahome2.shortcut.SettingsShortcutActivity;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * From a long press on an empty cell: "add to home" adds chosen apps, a shortcut from a
 * picker, a user folder that takes dropped apps, and a live folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class AddToHomeTest {

	/** Opens the add-to-home menu on the empty screen 0 and picks the group at the position. */
	public static Dialog pick(Launcher launcher, int position) {
		launcher.getWorkspace().setCurrentScreen(0);
		launcher.showAddMenu(null);
		GridView groups = (GridView) launcher.menuDialog.findViewById(R.id.add_group_grid);
		groups.performItemClick(null, position, position);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * A finger's long press on an empty cell opens the add menu; it and its Apps, Shortcuts and Folders dialogs each
	 * draw on an opaque ground (the desktop does not show through) on which every name shown reads.
	 */
	@Test
	public void addMenuAndItsDialogsDrawOnAGround() {
		Launcher launcher = Phone.home();
		launcher.getWorkspace().setCurrentScreen(0);
		Phone.settle(launcher);
		CellInfo cell = new CellInfo();
		cell.cellX = cell.cellY = 1;
		// the add menu, then its groups Apps, Shortcuts, Folders: each with its list of names and the name's view
		int[][] dialogs = { { -1, R.id.add_group_grid, R.id.add_item_text }, { 0, R.id.apps_list, R.id.add_item_text },
				{ 1, R.id.shortcut_list, R.id.item_text }, { 4, R.id.folder_type_list, android.R.id.text1 } };
		for (int[] d : dialogs) {
			Phone.longPress(launcher, Phone.cellCenter(launcher, cell));
			ShadowLooper.idleMainLooper();
			if (d[0] >= 0)
				Phone.tap(((ViewGroup) launcher.menuDialog.findViewById(R.id.add_group_grid)).getChildAt(d[0]));
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			Dialog dialog = ShadowDialog.getLatestDialog();
			int ground = Phone.ground(dialog.getWindow().getDecorView());
			assertEquals(dialog.getWindow().getAttributes().getTitle() + " draws an opaque ground", 0xff, Color.alpha(ground));
			ViewGroup list = (ViewGroup) dialog.findViewById(d[1]);
			assertTrue(list.getChildCount() > 0);
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView name = (TextView) list.getChildAt(i).findViewById(d[2]);
				assertTrue(name.getText() + " reads on the ground", Phone.readsOn(name, groundUnder(name)));
			}
			dialog.dismiss();
		}
	}

	/** The plain ground the view is drawn on: its own, else the nearest one under it. */
	static int groundUnder(View view) {
		while (Phone.ground(view) == 0 && view.getParent() instanceof View)
			view = (View) view.getParent();
		return Phone.ground(view);
	}

	/** More apps than fit: the list slides to its last app, a ticked one reads on its mark; OK stands whole with its word, and a finger on it fills free cells. */
	@Test
	public void chosenAppsFillFreeCells() {
		for (int i = 0; i < 8; i++)
			Phone.install("com.example.extra" + i, "com.example.extra" + i + ".Main", "Extra " + i);
		Launcher launcher = Phone.home();
		Dialog dialog = pick(launcher, 0);
		Phone.settle();
		ListView apps = (ListView) dialog.findViewById(R.id.apps_list);
		assertTrue("more apps than fit", apps.getLastVisiblePosition() < apps.getCount() - 1 && Phone.whole(apps.getChildAt(0)));
		Phone.tap(apps.getChildAt(0));
		Phone.settle();
		int last = apps.getCount() - 1;
		Phone.slideToEnd(apps);
		View end = apps.getChildAt(apps.getChildCount() - 1);
		assertTrue("slid to the last app, whole", apps.getLastVisiblePosition() == last && end.getBottom() <= apps.getHeight());
		Phone.tap(end);
		Phone.settle();
		end = apps.getChildAt(apps.getChildCount() - 1);
		TextView name = (TextView) end.findViewById(R.id.add_item_text);
		assertTrue("a ticked app's name reads on its row's mark", Phone.ground(end) != 0 && Phone.readsOn(name, Phone.ground(end)));
		ok(dialog);
		Phone.settle(launcher);
		assertEquals(2, ((android.view.ViewGroup) launcher.getWorkspace().getChildAt(0)).getChildCount());
	}

	/** A finger on the dialog's OK, once it and Cancel stand whole with their words. */
	public static void ok(Dialog dialog) {
		android.widget.Button ok = (android.widget.Button) dialog.findViewById(R.id.confirm_btn),
				cancel = (android.widget.Button) dialog.findViewById(R.id.cancel_btn);
		assertTrue("OK and Cancel whole", Phone.whole(ok) && Phone.whole(cancel));
		assertEquals("OK", ok.getText().toString());
		assertEquals("Cancel", cancel.getText().toString());
		Phone.tap(ok);
	}

	@Test
	public void pickedShortcutIsAdded() {
		Launcher launcher = Phone.home();
		Dialog dialog = pick(launcher, 1);
		ListView kinds = (ListView) dialog.findViewById(R.id.shortcut_list);
		kinds.performItemClick(null, 4, 4);
		ShadowActivity.IntentForResult started = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(SettingsShortcutActivity.class.getName(), started.intent.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(SettingsShortcutActivity.class, started.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.shortcut_list);
		list.performItemClick(list.getChildAt(0), 11, 11);
		launcher.onActivityResult(started.requestCode, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
		Phone.settle(launcher);
		android.widget.TextView wifi = (android.widget.TextView) HomeScreenTest.icon(launcher, "Wi-Fi");
		assertEquals(Integer.valueOf(1), LauncherProviderTest.rows().get("Wi-Fi"));
		assertEquals("as large as the apps' icons", ((android.widget.TextView) HomeScreenTest.icon(launcher, "Calculator"))
				.getCompoundDrawables()[1].getBounds(), wifi.getCompoundDrawables()[1].getBounds());
	}

	@Test
	public void userFolderTakesDroppedApps() {
		Launcher launcher = Phone.home();
		Dialog dialog = pick(launcher, 4);
		((ListView) dialog.findViewById(R.id.folder_type_list)).performItemClick(null, 2, 2);
		Phone.settle(launcher);
		FolderIcon folderIcon = (FolderIcon) HomeScreenTest.icon(launcher, "Folder");
		FolderInfo folder = (FolderInfo) folderIcon.getTag();
		AppInfo calculator = (AppInfo) HomeScreenTest.icon(launcher, "Calculator").getTag();
		assertTrue(folderIcon.canDrop(launcher.getWorkspace(), 0, 0, 0, 0, calculator));
		folderIcon.onDragEnter(launcher.getWorkspace(), 0, 0, 0, 0, calculator);
		assertEquals(folder.id, calculator.container);
		assertEquals((int) folder.id, HomeScreenTest.row(launcher, calculator.id, "container"));
		folderIcon.performClick();
		assertTrue(launcher.getWorkspace().getOpenFolder() instanceof UserFolder);
	}

	/**
	 * Folder of chosen apps: a finger ticks a category and OK makes its folder (favorites row 12000); a finger on its
	 * icon opens it, and each app's long name is drawn within its own column, apart from its neighbour's.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // names measured as drawn
	public void folderOfChosenAppsIsAdded() {
		String[] names = { "Saffron Notes", "Umber Mail", "Cobalt Weather", "Vermilion Radio" };
		for (String name : names)
			Phone.install("com.example." + name.replace(" ", ""), "com.example.Main", name);
		Launcher launcher = Phone.home();
		Dialog dialog = pick(launcher, 4);
		Phone.settle();
		Phone.tap(((ListView) dialog.findViewById(R.id.folder_type_list)).getChildAt(3)); // Folder of chosen apps
		Phone.settle();
		Dialog chooser = ShadowDialog.getLatestDialog();
		Phone.tap(((ListView) chooser.findViewById(R.id.apps_list)).getChildAt(0));
		Phone.settle();
		ok(chooser);
		Phone.settle(launcher);
		android.database.Cursor c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, null,
				"itemType=12000", null, null);
		assertEquals(1, c.getCount());
		c.close();
		View icon = com.nd.android.pandahome2.pandabox.CategoryFolderTest.find(launcher.getWorkspace());
		assertTrue("the folder's icon shown whole with its name", Phone.whole(icon) && "Uncategorized".contentEquals(((TextView) icon).getText()));
		Phone.tap(icon);
		Phone.settle(launcher);
		ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.folder_content)).getChildAt(0);
		assertEquals("Umber Mail", ((TextView) page.getChildAt(0).findViewById(R.id.name)).getText().toString());
		namesApart(page, names.length);
	}

	/** Each of the first cells of the open folder's page draws its name within its own column, 2 px or more from the next one's. */
	public static void namesApart(ViewGroup page, int cells) {
		for (int i = 0; i + 1 < cells; i++) {
			View cell = page.getChildAt(i), next = page.getChildAt(i + 1);
			float[] text = textSpan(cell), nextText = textSpan(next);
			String both = ((TextView) cell.findViewById(R.id.name)).getText() + " | " + ((TextView) next.findViewById(R.id.name)).getText();
			assertTrue(both + ": each name within its column", text[0] >= cell.getLeft() && text[1] <= cell.getRight()
					&& nextText[0] >= next.getLeft() && nextText[1] <= next.getRight());
			assertTrue(both + ": the names stand apart", nextText[0] - text[1] >= 2);
		}
	}

	/** Where the cell's name is drawn across its page: the leftmost and rightmost of its lines, ellipsis included. */
	static float[] textSpan(View cell) {
		TextView name = (TextView) cell.findViewById(R.id.name);
		float left = Float.MAX_VALUE, right = -Float.MAX_VALUE;
		for (int line = 0; line < name.getLineCount(); line++) {
			left = Math.min(left, name.getLayout().getLineLeft(line));
			right = Math.max(right, name.getLayout().getLineRight(line));
		}
		float at = cell.getLeft() + name.getLeft() + name.getTotalPaddingLeft() - name.getScrollX();
		return new float[] { at + left, at + right };
	}

	@Test
	public void latestInstalledLiveFolderIsAdded() {
		Launcher launcher = Phone.home();
		Dialog dialog = pick(launcher, 4);
		((ListView) dialog.findViewById(R.id.folder_type_list)).performItemClick(null, 0, 0);
		Phone.settle(launcher);
		View icon = HomeScreenTest.icon(launcher, "Latest installed");
		assertTrue(icon instanceof LiveFolderIcon);
		assertEquals(com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider.latestInstallAppUri,
				((ShortcutInfo) icon.getTag()).uri);
	}
}
