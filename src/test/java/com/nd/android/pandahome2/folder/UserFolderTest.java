package com.nd.android.pandahome2.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

/** P11: the new-folder dialog (launcher's add menu, "new folder") creates a named folder holding the two checked apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class UserFolderTest {

	@Test
	public void createWithTwoApps() {
		Launcher launcher = Phone.home();
		launcher.getWorkspace().setCurrentScreen(0);
		UserFolderHelper.showCreateDialog(true, "Folder", launcher);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_folder_name)).setText("Tools");
		ListView apps = (ListView) dialog.findViewById(R.id.list_apps);
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		apps.performItemClick(apps.getAdapter().getView(1, null, apps), 1, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle(launcher);

		Cursor folder = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "_id" },
				"title=? AND itemType=2", new String[] { "Tools" }, null);
		assertTrue(folder.moveToFirst());
		Cursor children = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, null,
				"container=" + folder.getLong(0), null, null);
		assertEquals(2, children.getCount());
		folder.close();
		children.close();
	}
}
