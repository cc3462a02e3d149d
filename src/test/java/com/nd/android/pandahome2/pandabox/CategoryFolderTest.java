package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.nd.android.launcher.FolderInfo;
import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.content.ComponentName;
import android.content.Intent;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.LiveFolder;
import com.nd.android.launcher.LiveFolderIcon;
import android.content.pm.PackageManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.CellLayout;
import com.nd.android.launcher.HomeScreenTest;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.view.CategoryItemView;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.pandabox.view.folder.PandaBoxCategoryFolder;
import com.nd.android.pandahome2.pandabox.view.folder.PandaBoxCategoryFolderIcon;
import com.nd.android.pandahome2.livefolder.LatestInstallFolderTest;
import com.nd.android.pandahome2.widget.Home;
import com.nd.android.pandahomepro.R;

/**
 * A category's menu puts it on the desktop as a folder (favorites row 12000, uri = category); its icon opens the category's apps;
 * an app dragged out of it onto the desktop, or onto a user folder's icon, keeps its place on a new home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class CategoryFolderTest {

	@Test
	public void categoryToDesktopFolder() throws Exception {
		Launcher launcher = AllAppsTest.open();
		CategoryItemView row = onEmptyScreen(launcher);
		AppInfo app = (AppInfo) row.getAppsSlidingView().getItems().get(0); // the app catalog files stock apps there

		Cursor c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "uri", "title" },
				"itemType=12000", null, null);
		assertTrue(c.moveToFirst());
		assertEquals(String.valueOf(row.getPosition()), c.getString(0));
		assertEquals(row.getHeaderTitle(), c.getString(1));
		c.close();

		launcher.getDrawer().close(false, 0);
		View icon = find(launcher.getWorkspace());
		launcher.getWorkspace().setCurrentScreen(((CategoryFolderInfo) icon.getTag()).screen); // the folder's screen
		icon.performClick();
		Phone.settle(launcher);
		ViewGroup top = (ViewGroup) launcher.findViewById(R.id.ll_toplayer);
		PandaBoxCategoryFolder folder = (PandaBoxCategoryFolder) top.getChildAt(0);
		List contents = ((CategoryFolderInfo) folder.getFolderInfo()).contents;
		assertEquals(app.getClassName(), ((com.nd.android.launcher.AppInfo) contents.get(0)).intent.getComponent().getClassName());

		// a finger drags the app out of the open folder onto an empty cell: its row is on that cell, and a new home shows it there
		int screen = launcher.getWorkspace().getCurrentScreen();
		CellInfo cell = new CellInfo();
		cell.cellX = -1;
		assertTrue(launcher.findEmptyCell(cell, screen));
		ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.folder_content)).getChildAt(0);
		assertTrue("the app shown whole in the folder", Phone.whole(page.getChildAt(0)));
		HomeScreenTest.dragTo(launcher, page.getChildAt(0), Phone.cellCenter(launcher, cell));
		assertEquals("the app shows where it was dropped", app.getClassName(), at(launcher, screen, cell));
		c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "intent" },
				"container=-100 AND screen=? AND cellX=? AND cellY=?", new String[] { "" + screen, "" + cell.cellX, "" + cell.cellY }, null);
		assertTrue("the dropped app's row is on its cell", c.moveToFirst());
		assertEquals(app.getClassName(), Intent.parseUri(c.getString(0), 0).getComponent().getClassName());
		c.close();
		assertEquals("a new home shows it on that cell", app.getClassName(), at(Phone.home(), screen, cell));
	}

	/**
	 * A finger drags a category's app out of its open folder onto a user folder's icon beside it: the app's row is
	 * in that folder, and a new home shows it there.
	 */
	@Test
	public void categoryAppToUserFolder() throws Exception {
		Launcher launcher = AllAppsTest.open();
		AppInfo app = (AppInfo) onEmptyScreen(launcher).getAppsSlidingView().getItems().get(0);
		FolderInfo kept = new FolderInfo();
		kept.title = "Kept";
		launcher.addFolder(false, kept); // a user folder beside the category's on the empty screen
		launcher.getDrawer().close(false, 0);
		Phone.settle(launcher);
		ViewGroup page = open(launcher);
		assertTrue("the app shown whole in the folder", Phone.whole(page.getChildAt(0)));
		HomeScreenTest.dragTo(launcher, page.getChildAt(0), HomeScreenTest.center(HomeScreenTest.icon(launcher, "Kept")));
		Cursor c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "intent" },
				"container=" + kept.id, null, null);
		assertTrue("the dropped app's row is in the user folder", c.moveToFirst());
		assertEquals(app.getClassName(), Intent.parseUri(c.getString(0), 0).getComponent().getClassName());
		c.close();
		launcher = Phone.home();
		launcher.getWorkspace().setCurrentScreen(4);
		Phone.settle(launcher);
		assertTrue(Phone.whole(HomeScreenTest.icon(launcher, "Kept")));
		Phone.tap(HomeScreenTest.icon(launcher, "Kept"));
		Phone.settle(launcher);
		page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.folder_content)).getChildAt(0);
		assertEquals("the app and the add-apps tile", 2, page.getChildCount());
		assertEquals("a new home shows it in the user folder", app.getLabel(),
				((TextView) page.getChildAt(0).findViewById(R.id.name)).getText().toString());
	}

	/**
	 * After a new home the category's folder is still the category's: a finger drags a desktop app (dragged out of it before) onto
	 * its icon, the folder not opened first, and the app moves into the category; a finger opens the folder, then again after
	 * another new home: each time all the category's apps with the moved one, and one add-apps tile, last.
	 */
	@Test
	public void appDroppedOnCategoryAfterNewHome() throws Exception {
		Launcher launcher = AllAppsTest.open();
		CategoryItemView row = onEmptyScreen(launcher);
		List apps = new ArrayList(row.getAppsSlidingView().getItems());
		AppInfo app = (AppInfo) apps.get(0);
		CellInfo cell = firstAppToDesktop(launcher);

		launcher = Phone.home();
		launcher.getWorkspace().setCurrentScreen(4);
		Phone.settle(launcher);
		View icon = find(launcher.getWorkspace());
		assertTrue("the category's own icon", icon instanceof PandaBoxCategoryFolderIcon);
		assertTrue("shown whole with its name", Phone.whole(icon) && row.getHeaderTitle().contentEquals(((TextView) icon).getText()));
		ViewGroup cells = (ViewGroup) launcher.getWorkspace().getChildAt(4);
		View dragged = null; // the app beside the folder (the stock one of the same name is on another screen)
		for (int i = 0; i < cells.getChildCount(); i++)
			if (cells.getChildAt(i).getTag() instanceof com.nd.android.launcher.AppInfo)
				dragged = cells.getChildAt(i);
		assertTrue(Phone.whole(dragged) && app.getLabel().contentEquals(((TextView) dragged).getText()));
		HomeScreenTest.dragTo(launcher, dragged, HomeScreenTest.center(icon));
		assertEquals("App moved", ShadowToast.getTextOfLatestToast());
		assertTrue("its category set", LauncherUtils.getAppLoader(launcher).isAppInCategory(launcher, app, ((CategoryFolderInfo) icon.getTag()).uri));
		List<String> expected = new ArrayList<String>();
		for (Object each : apps)
			if (!((AppInfo) each).getLabel().isEmpty()) // the drawer row's own add-apps tile has no name
				expected.add(((AppInfo) each).getLabel());
		Collections.sort(expected);
		shows(launcher, expected); // the folder never opened in this home

		launcher = Phone.home();
		launcher.getWorkspace().setCurrentScreen(4);
		Phone.settle(launcher);
		shows(launcher, expected);
	}

	/**
	 * A desktop app whose activity the phone turned off (so the home has no app of it) is dragged by a finger onto the
	 * category's folder icon: the move is told failed, and the app keeps its desktop row, so once the activity is on again
	 * a new home shows it.
	 */
	@Test
	public void appWithoutAppInfoDroppedOnCategoryKeepsItsRow() throws Exception {
		Launcher launcher = AllAppsTest.open();
		AppInfo app = (AppInfo) onEmptyScreen(launcher).getAppsSlidingView().getItems().get(0);
		CellInfo cell = firstAppToDesktop(launcher);
		ComponentName component = new ComponentName(app.getPackageName(), app.getClassName());
		launcher.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		Phone.packageChanged(launcher, Intent.ACTION_PACKAGE_CHANGED, app.getPackageName());

		View dragged = null;
		ViewGroup cells = (ViewGroup) launcher.getWorkspace().getChildAt(4);
		for (int i = 0; i < cells.getChildCount(); i++)
			if (cells.getChildAt(i).getTag() instanceof com.nd.android.launcher.AppInfo)
				dragged = cells.getChildAt(i);
		com.nd.android.launcher.AppInfo item = (com.nd.android.launcher.AppInfo) dragged.getTag();
		assertTrue(Phone.whole(dragged) && LauncherUtils.getAppLoader(launcher).getAppInfoForItem(item) == null);
		View icon = find(launcher.getWorkspace());
		assertTrue(Phone.whole(icon));
		HomeScreenTest.dragTo(launcher, dragged, HomeScreenTest.center(icon));
		assertEquals("Could not move the app", ShadowToast.getTextOfLatestToast());
		Cursor c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "container" },
				"_id=" + item.id, null, null);
		assertTrue("the app's desktop row kept", c.moveToFirst());
		assertEquals(-100, c.getInt(0));
		c.close();
		launcher.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
		assertEquals("turned on again, a new home shows it on its cell", app.getClassName(), at(Phone.home(), 4, cell));
	}

	/**
	 * A finger drags an app out of the "latest installed" folder beside the category's folder onto the category's icon:
	 * the app moves, and the latest installed folder keeps its desktop row (the dragged app carries that folder's id).
	 */
	@Test
	public void appFromLatestInstalledDroppedOnCategoryKeepsThatFolder() throws Exception {
		Launcher launcher = AllAppsTest.open();
		onEmptyScreen(launcher);
		launcher.getDrawer().close(false, 0);
		Phone.settle(launcher);
		LatestInstallFolderTest.addFolder(launcher);
		launcher.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		View latest = null; // the one added beside the category's folder (a fresh desktop has another on screen 1)
		ViewGroup cells = (ViewGroup) launcher.getWorkspace().getChildAt(4);
		for (int i = 0; i < cells.getChildCount(); i++)
			if (cells.getChildAt(i) instanceof LiveFolderIcon)
				latest = cells.getChildAt(i);
		long id = ((ItemInfo) latest.getTag()).id;
		assertTrue(Phone.whole(latest));
		Phone.tap(latest);
		Phone.settle(launcher);
		ViewGroup page = (ViewGroup) ((LiveFolder) ((ViewGroup) launcher.findViewById(R.id.ll_toplayer)).getChildAt(0)).slidingView.getChildAt(0);
		assertTrue(Phone.whole(page.getChildAt(0)));
		HomeScreenTest.dragTo(launcher, page.getChildAt(0), HomeScreenTest.center(find(launcher.getWorkspace())));
		assertEquals("App moved", ShadowToast.getTextOfLatestToast());
		Cursor c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "_id" },
				"_id=" + id, null, null);
		assertTrue("the latest installed folder's row kept", c.moveToFirst());
		c.close();
	}

	/**
	 * The drawer closed, a finger opens the category's folder and drags its first app, seen whole, out to a free cell of
	 * screen 4, where it becomes a desktop app; that cell.
	 */
	static CellInfo firstAppToDesktop(Launcher launcher) {
		launcher.getDrawer().close(false, 0);
		Phone.settle(launcher);
		ViewGroup page = open(launcher);
		CellInfo cell = new CellInfo();
		cell.cellX = -1;
		assertTrue(launcher.findEmptyCell(cell, 4));
		assertTrue(Phone.whole(page.getChildAt(0)));
		HomeScreenTest.dragTo(launcher, page.getChildAt(0), Phone.cellCenter(launcher, cell));
		return cell;
	}

	/** A finger opens the category's folder: once loaded (within a bound), it shows the apps expected and one add-apps tile, last. */
	static void shows(Launcher launcher, List<String> expected) {
		Home.waitFor(() -> find(launcher.getWorkspace()) != null);
		open(launcher);
		List<String> shown = new ArrayList<String>();
		Home.waitFor(() -> {
			shown.clear();
			ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.folder_content)).getChildAt(0);
			for (int i = 0; page != null && i < page.getChildCount(); i++)
				shown.add(((TextView) page.getChildAt(i).findViewById(R.id.name)).getText().toString());
			return shown.size() == expected.size() + 1;
		});
		assertEquals(expected + " and one add-apps tile: " + shown, expected.size() + 1, shown.size());
		assertEquals("the add-apps tile last", "", shown.remove(shown.size() - 1));
		Collections.sort(shown);
		assertEquals(expected, shown);
	}

	/**
	 * A finger opens the category's folder on the desktop, seen whole; its first page. A frame is drawn first, as a phone
	 * draws: the desktop's slide to its screen ends, so the desktop takes the tap.
	 */
	static ViewGroup open(Launcher launcher) {
		Phone.touchMode(launcher);
		launcher.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		View icon = find(launcher.getWorkspace());
		assertTrue(Phone.whole(icon));
		Phone.tap(icon);
		Phone.settle(launcher);
		return (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.folder_content)).getChildAt(0);
	}

	/** The stock apps' category (1000), opened in the drawer's category tab, put on the empty screen 4 as a folder by its menu. */
	static CategoryItemView onEmptyScreen(Launcher launcher) {
		launcher.findViewById(R.id.category_tab).performClick();
		Phone.settle(launcher);
		LinearLayout rows = (LinearLayout) launcher.findViewById(R.id.category_items_view);
		CategoryItemView row = CategoryTabTest.row(rows, 0);
		for (int i = 0; row.getCategoryType() != 1000; i++)
			row = CategoryTabTest.row(rows, i);
		row.getHeaderLayout().performClick();
		Phone.settle(launcher);
		launcher.getWorkspace().setCurrentScreen(4); // an empty screen, so the folder leaves free cells beside it
		ManageCategoriesTest.menu(launcher, row, 1);
		Phone.settle(launcher);
		return row;
	}

	/** The class of the app shown on the cell of the screen, or null. */
	static String at(Launcher launcher, int screen, CellInfo cell) {
		ViewGroup cells = (ViewGroup) launcher.getWorkspace().getChildAt(screen);
		for (int i = 0; i < cells.getChildCount(); i++) {
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cells.getChildAt(i).getLayoutParams();
			Object tag = cells.getChildAt(i).getTag();
			if (lp.cellX == cell.cellX && lp.cellY == cell.cellY && tag instanceof com.nd.android.launcher.AppInfo)
				return ((com.nd.android.launcher.AppInfo) tag).intent.getComponent().getClassName();
		}
		return null;
	}

	/** The workspace view whose tag is a category folder. */
	public static View find(View v) {
		if (v.getTag() instanceof CategoryFolderInfo)
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
