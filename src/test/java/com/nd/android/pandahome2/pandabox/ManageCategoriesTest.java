/*
 * One test adds, renames and deletes a category through the drawer's category tab, checking both
 * the header row and the AppCatalogDao record, with the row's position as the record's key. The
 * name helper finishes the name screen the launcher queued for a result and passes its result
 * back. The find and menu helpers open a header's long-press dialog and click one of its list
 * entries; the other category tests use them too.
 */
package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.dao.AppCatalogDao;
import com.nd.android.pandahome2.pandabox.activity.AddAppsActivity;
import com.nd.android.pandahome2.pandabox.activity.AddOrRenameCategoryActivity;
import com.nd.android.pandahome2.pandabox.view.CategoryItemView;
import com.nd.android.pandahome2.pandabox.view.IconSelectorSlidingView;
import com.nd.android.pandahomepro.R;

/** A category is added (name and icon), renamed from its menu, and deleted from its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class ManageCategoriesTest {

	@Test
	public void addRenameDelete() {
		Launcher launcher = AllAppsTest.open();
		launcher.findViewById(R.id.category_tab).performClick();
		Phone.settle(launcher);
		LinearLayout rows = (LinearLayout) launcher.findViewById(R.id.category_items_view);
		// A new category is appended, so its row is expected at index before.
		int before = rows.getChildCount();

		launcher.findViewById(R.id.add_category_btn).performClick();
		name(launcher, "Games");
		CategoryItemView added = CategoryTabTest.row(rows, before);
		assertEquals("Games", added.getHeaderTitle());
		assertEquals("Games", AppCatalogDao.getCatalog(launcher, added.getPosition()).getLabel());
		// Right after a category is added, the launcher goes on to start AddAppsActivity.
		assertEquals(AddAppsActivity.class.getName(),
				Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		menu(launcher, added, 0);
		name(launcher, "Fun");
		assertEquals("Fun", added.getHeaderTitle());
		assertEquals("Fun", AppCatalogDao.getCatalog(launcher, added.getPosition()).getLabel());

		menu(launcher, added, 2);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle(launcher);
		assertEquals(before, rows.getChildCount());
		// Once deleted, the catalog lookup at that position returns null.
		assertNull(AppCatalogDao.getCatalog(launcher, added.getPosition()));
	}

	/** Fills in the name screen the launcher started, picks the first icon, and hands the result back. */
	private static void name(Launcher launcher, String title) {
		// Takes the next start queued for a result, which has to be the name screen; if nothing is
		// queued, started is null and the next line fails.
		ShadowActivity.IntentForResult started = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		// The screen is built from the same intent the launcher sent, so it sees the same add or
		// rename request.
		AddOrRenameCategoryActivity screen = Robolectric.buildActivity(AddOrRenameCategoryActivity.class, started.intent).setup().get();
		Phone.settle(screen);
		((EditText) screen.findViewById(R.id.category_name_text)).setText(title);
		IconSelectorSlidingView icons = (IconSelectorSlidingView) screen.findViewById(R.id.rename_category_icons_view);
		// The first icon is chosen; CategoryRulesTest shows that confirming without an icon keeps
		// the screen open.
		icons.performItemClick(null, 0, 0);
		screen.findViewById(R.id.name_category_confirm_btn).performClick();
		ShadowActivity shadow = Shadows.shadowOf(screen);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// Passes the screen's result code and intent to the launcher, as onActivityResult would
		// receive them.
		Shadows.shadowOf(launcher).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
		Phone.settle(launcher);
	}

	/**
	 * Depth-first search that returns the first ListView in the tree, or null if there is none.
	 */
	static ListView find(android.view.View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView found = find(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Long-presses a category header and picks a menu entry. */
	static void menu(Launcher launcher, CategoryItemView row, int position) {
		// The long press opens the dialog, and its list is found inside the dialog window's decor
		// view.
		row.getHeaderLayout().performLongClick();
		ListView list = find(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView());
		// The position is passed as both the item position and its id.
		list.performItemClick(null, position, position);
	}
}
