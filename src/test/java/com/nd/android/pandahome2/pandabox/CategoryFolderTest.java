package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.view.CategoryItemView;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.pandabox.view.folder.PandaBoxCategoryFolder;
import com.nd.android.pandahomepro.R;

/** P6: a category's menu puts it on the desktop as a folder (favorites row 12000, uri = category); its icon opens the category's apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class CategoryFolderTest {

	@Test
	public void categoryToDesktopFolder() {
		Launcher launcher = AllAppsTest.open();
		launcher.findViewById(R.id.category_tab).performClick();
		Phone.settle(launcher);
		LinearLayout rows = (LinearLayout) launcher.findViewById(R.id.category_items_view);
		CategoryItemView row = CategoryTabTest.row(rows, 0);
		for (int i = 0; row.getCategoryType() != 1000; i++)
			row = CategoryTabTest.row(rows, i);
		row.getHeaderLayout().performClick();
		Phone.settle(launcher);
		AppInfo app = (AppInfo) row.getAppsSlidingView().getItems().get(0); // the app catalog files stock apps there
		ManageCategoriesTest.menu(launcher, row, 1);
		Phone.settle(launcher);

		Cursor c = launcher.getContentResolver().query(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, new String[] { "uri", "title" },
				"itemType=12000", null, null);
		assertTrue(c.moveToFirst());
		assertEquals(String.valueOf(row.getPosition()), c.getString(0));
		assertEquals(row.getHeaderTitle(), c.getString(1));
		c.close();

		launcher.getDrawer().close(false, 0);
		View icon = find(launcher.getWorkspace());
		icon.performClick();
		Phone.settle(launcher);
		ViewGroup top = (ViewGroup) launcher.findViewById(R.id.ll_toplayer);
		PandaBoxCategoryFolder folder = (PandaBoxCategoryFolder) top.getChildAt(0);
		List contents = ((CategoryFolderInfo) folder.getFolderInfo()).contents;
		assertEquals(app.getClassName(), ((com.nd.android.launcher.AppInfo) contents.get(0)).intent.getComponent().getClassName());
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
