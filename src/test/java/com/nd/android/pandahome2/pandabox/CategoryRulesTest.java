/*
 * Two Robolectric tests run under the Phone application. The first opens the drawer's category
 * tab, walks to the first row whose category type is not 1000, and checks that the row's
 * long-press menu neither starts a rename screen nor removes a row. It reuses the row and menu
 * helpers of CategoryTabTest and ManageCategoriesTest. The second drives the name screen on its
 * own and reads the toast that each missing input brings up.
 */
package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.pandabox.activity.AddOrRenameCategoryActivity;
import com.nd.android.pandahome2.pandabox.view.CategoryItemView;
import com.nd.android.pandahomepro.R;

/** Rules: a built-in category (not type 1000) is neither renamed nor deleted; the name screen wants a name, then an icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class CategoryRulesTest {

	@Test
	public void builtInCategoryCannotBeRenamedOrDeleted() {
		Launcher launcher = AllAppsTest.open();
		launcher.findViewById(R.id.category_tab).performClick();
		Phone.settle(launcher);
		LinearLayout rows = (LinearLayout) launcher.findViewById(R.id.category_items_view);
		int count = rows.getChildCount();
		CategoryItemView row = CategoryTabTest.row(rows, 0);
		// The walk starts at row 0 and steps forward until a row's type differs from 1000, so it
		// needs at least one such row in the catalog.
		for (int i = 1; row.getCategoryType() == 1000; i++)
			row = CategoryTabTest.row(rows, i);
		// Empties the queue of activities started for a result, so that the assertNull below sees
		// only what the rename entry itself would start.
		while (Shadows.shadowOf(launcher).getNextStartedActivityForResult() != null)
			;
		// Menu entry 0 is rename and entry 2 is delete, the same positions ManageCategoriesTest
		// uses for a category it added.
		ManageCategoriesTest.menu(launcher, row, 0);
		assertNull(Shadows.shadowOf(launcher).getNextStartedActivityForResult());
		ManageCategoriesTest.menu(launcher, row, 2);
		// Settling lets any removal the delete entry posts reach the view tree before the rows are
		// counted again.
		Phone.settle(launcher);
		assertEquals(count, rows.getChildCount());
	}

	@Test
	public void nameScreenWantsANameThenAnIcon() {
		// Built without an intent, so the screen has no category to rename.
		AddOrRenameCategoryActivity screen = Robolectric.buildActivity(AddOrRenameCategoryActivity.class).setup().get();
		// Confirming with an empty name field should only show the name tip.
		screen.findViewById(R.id.name_category_confirm_btn).performClick();
		assertEquals(screen.getString(R.string.input_category_name_tip), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.category_name_text)).setText("Games");
		screen.findViewById(R.id.name_category_confirm_btn).performClick();
		assertEquals(screen.getString(R.string.select_category_icon_tip), ShadowToast.getTextOfLatestToast());
		// A name with no icon chosen brings the icon tip and leaves the screen open.
		assertFalse(screen.isFinishing());
	}
}
