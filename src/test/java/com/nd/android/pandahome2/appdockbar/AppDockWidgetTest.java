/*
 * Drives the dock widget end to end. A favourites row is written for the widget, and its generated
 * id ties an app row in the dock store to that widget; the launcher is opened only afterwards. The
 * test finds the widget by walking the workspace views, clicks the gallery's first item and checks
 * the started component. It then hands the widget the calculator shortcut's AppInfo as a drag, and
 * checks that both the gallery and the stored rows have grown to two. The two static helpers
 * search the same way: the view itself first, then its children in index order, returning the
 * first match or null.
 */
package com.nd.android.pandahome2.appdockbar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;

/** The app dock widget on the desktop shows its stored apps, launches a tapped one, and keeps an app dropped on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class AppDockWidgetTest {

	@Test
	public void showsLaunchesAndKeepsDroppedApps() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues widget = new ContentValues();
		widget.put("itemType", 1006);
		widget.put("container", -100);
		widget.put("screen", 0);
		widget.put("cellX", 0);
		widget.put("cellY", 0);
		widget.put("spanX", 4);
		widget.put("spanY", 1);
		// The id at the end of the returned URI is the widget's row id; it is reused as
		// appdockbar_id, so the stored app belongs to this widget.
		long dock = ContentUris.parseId(cr.insert(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, widget));
		ContentValues app = new ContentValues();
		app.put("appdockbar_id", dock);
		app.put("package_name", "com.android.music");
		app.put("activity_name", "com.android.music.MusicBrowserActivity");
		app.put("label", "Music");
		cr.insert(AppDockBarContract.CONTENT_URI, app);

		Launcher launcher = Phone.home();
		AppDockBarView view = find(launcher.getWorkspace());
		Gallery gallery = view.getGallery();
		assertEquals(1, gallery.getAdapter().getCount());
		// The item view is built from the adapter at position 0 and clicked, so the launch comes
		// from the gallery's own click handling.
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals("com.android.music", started.getComponent().getPackageName());

		// The dragged item is the AppInfo tag of the desktop's Calculator shortcut, the same kind
		// of object the shortcut helper matches on.
		AppInfo calculator = (AppInfo) shortcut(launcher.getWorkspace(), "Calculator").getTag();
		view.onDragEnter(launcher.getWorkspace(), 0, 0, 0, 0, calculator);
		Phone.settle(launcher);
		assertEquals(2, gallery.getAdapter().getCount());
		Cursor c = cr.query(AppDockBarContract.CONTENT_URI, AppDockBarContract.PROJECTION, "appdockbar_id=?",
				new String[] { String.valueOf(dock) }, null);
		assertEquals(2, c.getCount());
		c.close();
	}

	/** The desktop shortcut with this title. */
	static View shortcut(View v, String title) {
		// A view matches only when its tag is an AppInfo whose title equals this one exactly;
		// otherwise, if the view is a group, each child is searched depth first.
		if (v.getTag() instanceof AppInfo && title.equals(((AppInfo) v.getTag()).title))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shortcut(((ViewGroup) v).getChildAt(i), title);
				if (found != null)
					return found;
			}
		return null;
	}

	static AppDockBarView find(View v) {
		if (v instanceof AppDockBarView)
			return (AppDockBarView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AppDockBarView found = find(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
