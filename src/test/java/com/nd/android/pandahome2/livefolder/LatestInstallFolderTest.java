/*
 * Installs four apps whose package files are dated 4 down to 1 days ahead, opens the home screen
 * on screen 0 and adds the latest-installed live folder through the menu, the add dialog and the
 * folder-type list. It then finds the folder's icon on the workspace and taps it. From the opened
 * folder's cursor adapter it checks that the first four names come newest first, and it has
 * AddToHomeTest.namesApart check the names of the first row.
 */
package com.nd.android.pandahome2.livefolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LiveFolderIcon;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/**
 * The "latest installed" live folder, added from the home screen's add menu, opens by a finger on its icon listing the
 * newest apps first, each long name drawn within its own column, apart from its neighbour's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class LatestInstallFolderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // names measured as drawn
	public void listsNewestFirst() throws Exception {
		// The day offsets set the order: Cobalt Weather at +4 days is the newest and Maps at +1
		// the oldest of the four, matching the expected list below.
		installed("com.example.weather", "Cobalt Weather", 4);
		installed("com.example.radio", "Vermilion Radio", 3);
		installed("com.example.notes", "Notes", 2);
		installed("com.example.maps", "Maps", 1);
		Launcher launcher = Phone.home();
		launcher.getWorkspace().setCurrentScreen(0);
		addFolder(launcher);
		android.widget.TextView icon = (android.widget.TextView) find(launcher.getWorkspace());
		assertTrue("the folder's icon shown whole with its name", Phone.whole(icon) && "Latest installed".contentEquals(icon.getText()));
		Phone.tap(icon);
		Phone.settle(launcher);

		// The opened folder is read as the first child of the ll_toplayer view.
		LiveFolderLatestInstall folder = (LiveFolderLatestInstall) ((ViewGroup) launcher.findViewById(R.id.ll_toplayer)).getChildAt(0);
		BaseAdapter adapter = folder.slidingView.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Cursor c = (Cursor) adapter.getItem(i);
			names.add(c.getString(c.getColumnIndex("name")));
		}
		// Only the first four names are compared, because any other installed apps carry older
		// times and follow these.
		assertEquals(java.util.Arrays.asList("Cobalt Weather", "Vermilion Radio", "Notes", "Maps"), names.subList(0, 4));
		com.nd.android.launcher.AddToHomeTest.namesApart((ViewGroup) folder.slidingView.getChildAt(0), 4);
	}

	/** An app whose package file was written the given number of days from now (newer than any other). */
	private void installed(String pkg, String label, int days) throws Exception {
		File apk = tmp.newFile(pkg + ".apk");
		// The long literal makes the product a long; for days = 4 it adds 345,600,000 ms to the
		// current time.
		apk.setLastModified(System.currentTimeMillis() + days * 86400000L);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.sourceDir = apk.getPath();
		// sourceDir points at the file whose modification time was just set, tying that time to
		// the package; Phone.install then adds the launchable activity with its label.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		Phone.install(pkg, pkg + ".Main", label);
	}

	/** The home screen's Menu > Add > Folders > Latest installed: the folder added to the current screen. */
	public static void addFolder(Launcher launcher) {
		// The menu key opens a popup whose layout_item_1 opens the add dialog; grid position 4
		// then opens the folder types, and list position 0 picks latest installed. These positions
		// follow the order of those lists.
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Shadows.shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_item_1).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.add_group_grid)).performItemClick(null, 4, 4);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.folder_type_list)).performItemClick(null, 0, 0);
		// Runs pending work so the new folder is on the screen before the caller searches for it.
		Phone.settle(launcher);
	}

	/**
	 * A depth-first search that returns the first LiveFolderIcon found, or null if there is none;
	 * when two such icons exist, the earlier child in the tree wins.
	 */
	static View find(View v) {
		if (v instanceof LiveFolderIcon)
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
