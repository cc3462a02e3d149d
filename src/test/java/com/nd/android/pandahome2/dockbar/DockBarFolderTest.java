package com.nd.android.pandahome2.dockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.AddToHomeTest;
import com.nd.android.launcher.FolderIcon;
import com.nd.android.launcher.HomeScreenTest;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.folder.UserFolderTest;
import com.nd.android.pandahome2.widget.Home;
import com.nd.android.pandahomepro.R;

/**
 * User folders in an edge dock bar. A folder a finger drags from the desktop onto bar 1's handle keeps its apps;
 * an app a finger drags onto a bar folder's icon joins it. Opened by a finger (the bar by its handle, then the folder's
 * icon in it), each folder shows its apps and one add-apps tile, last, and a new home shows the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class DockBarFolderTest {

	/**
	 * Two folders of two apps each go into bar 1: one opened on the desktop before, one never opened. The opened one
	 * goes first, so a row of its add-apps tile would come before the other's rows.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void folderMovedIntoBarKeepsItsApps() {
		Launcher launcher = home();
		launcher.getWorkspace().setCurrentScreen(0); // an empty screen
		Phone.settle(launcher);
		String[] titles = { "Opened", "Fresh" };
		List<List<String>> own = Arrays.asList(UserFolderTest.newFolder(launcher, titles[0]),
				UserFolderTest.newFolder(launcher, titles[1]));
		assertTrue(Phone.whole(HomeScreenTest.icon(launcher, titles[0])));
		Phone.tap(HomeScreenTest.icon(launcher, titles[0])); // opened once, then closed
		Phone.settle(launcher);
		launcher.onBackPressed();
		for (String title : titles) {
			View handle = bar(launcher).getHandle();
			assertTrue(Phone.whole(handle));
			HomeScreenTest.dragTo(launcher, HomeScreenTest.icon(launcher, title), HomeScreenTest.center(handle));
		}
		for (Launcher home : new Launcher[] { launcher, home() }) {
			assertEquals("the bar's three entries and the two folders", 5, open(home).getCount());
			for (int f = 0; f < 2; f++) {
				List<String> expected = new ArrayList<String>(own.get(f));
				Collections.sort(expected);
				expected.add(""); // the add-apps tile, last
				assertEquals(titles[f], expected, shown(home, titles[f]));
			}
		}
	}

	/**
	 * Two folders made with no apps go into bar 1, and one of them is opened there; a finger drags a desktop app onto
	 * each folder's icon in the open bar.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void appDroppedOnBarFolderIcon() {
		Launcher launcher = home();
		launcher.getWorkspace().setCurrentScreen(0);
		Phone.settle(launcher);
		String[] titles = { "Fresh", "Opened" };
		for (String title : titles) {
			AlertDialog dialog = UserFolderTest.newFolderDialog(launcher);
			((EditText) dialog.findViewById(R.id.et_folder_name)).setText(title);
			UserFolderTest.finish(dialog);
			Phone.settle(launcher);
		}
		Dialog add = AddToHomeTest.pick(launcher, 0); // two apps onto screen 0 beside the folders, clear of the open bar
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
		for (String title : titles)
			HomeScreenTest.dragTo(launcher, HomeScreenTest.icon(launcher, title), HomeScreenTest.center(bar(launcher).getHandle()));
		assertEquals(Arrays.asList(""), shown(launcher, titles[1])); // opened once, then closed
		open(launcher);
		for (int f = 0; f < 2; f++) {
			View app = HomeScreenTest.icon(launcher, dropped[f]);
			assertTrue(dropped[f], Phone.whole(app));
			HomeScreenTest.dragTo(launcher, app, HomeScreenTest.center(icon(launcher, titles[f])));
		}
		for (Launcher home : new Launcher[] { launcher, home() })
			for (int f = 0; f < 2; f++)
				assertEquals(titles[f], Arrays.asList(dropped[f], ""), shown(home, titles[f]));
	}

	/**
	 * A new home, once the loaders it started have ended (its app list's and each bar's, which fill the bars and their
	 * folders on threads of their own), within half a minute.
	 */
	private static Launcher home() {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Launcher launcher = Phone.home();
		Home.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t)
				&& (t.getName().equals("AppLoader") || t.getName().equals("Slider Apps Loader"))));
		Phone.settle(launcher);
		return launcher;
	}

	/** Bar 1, at the bottom left of the home. */
	private static Slider bar(Launcher launcher) {
		ViewGroup dragLayer = (ViewGroup) launcher.findViewById(R.id.drag_layer);
		for (int i = 0; i < dragLayer.getChildCount(); i++)
			if (dragLayer.getChildAt(i) instanceof Slider && ((Slider) dragLayer.getChildAt(i)).side == 1)
				return (Slider) dragLayer.getChildAt(i);
		return null;
	}

	/** A finger on bar 1's handle opens the bar (when closed); its entries. */
	private static DockBarAppsView open(Launcher launcher) {
		Slider bar = bar(launcher);
		if (!bar.isOpened()) {
			assertTrue(Phone.whole(bar.getHandle()));
			Phone.tap(bar.getHandle());
			Phone.settle(launcher);
		}
		assertTrue("bar 1 open", bar.isOpened());
		return (DockBarAppsView) bar.getContent();
	}

	/** The folder's icon in the open bar, seen whole with its name. */
	private static FolderIcon icon(Launcher launcher, String title) {
		ViewGroup grid = (ViewGroup) bar(launcher).getContent();
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i) instanceof FolderIcon && title.contentEquals(((FolderIcon) grid.getChildAt(i)).getText())) {
				assertTrue(title + " whole with its name", Phone.whole(grid.getChildAt(i), title));
				return (FolderIcon) grid.getChildAt(i);
			}
		fail(title + " in the bar");
		return null;
	}

	/**
	 * A finger opens bar 1 and the folder by its icon there, then closes the bar, which stays over the folder; the
	 * names of the folder's tiles once it has loaded them (its spinner gone, within half a minute), each seen whole: its
	 * apps sorted, then the last. The folder is closed.
	 */
	private static List<String> shown(Launcher launcher, String title) {
		open(launcher);
		Phone.tap(icon(launcher, title));
		Home.waitFor(() -> launcher.findViewById(R.id.loading_bar) != null
				&& launcher.findViewById(R.id.loading_bar).getVisibility() == View.GONE);
		Phone.settle(launcher);
		Phone.tap(bar(launcher).getHandle()); // the bar closed, off the folder
		Phone.settle(launcher);
		ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.folder_content)).getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < page.getChildCount(); i++) {
			assertTrue(title + ": tile " + i + " whole", Phone.whole(page.getChildAt(i)));
			names.add(((TextView) page.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		launcher.onBackPressed();
		Phone.settle(launcher);
		String last = names.isEmpty() ? null : names.remove(names.size() - 1);
		Collections.sort(names);
		names.add(last);
		return names;
	}
}
