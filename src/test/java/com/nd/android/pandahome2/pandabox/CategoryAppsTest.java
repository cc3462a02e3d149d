/*
 * Robolectric tests that drive the drawer's category tab end to end. Each test opens the drawer,
 * switches to the category tab, picks a row and starts a picker screen for result. That screen is
 * built from the recorded intent, apps are selected and confirmed, and its result is fed back to
 * the launcher. The test then checks the LauncherModel and the row's grid. Phone.settle runs after
 * every click so queued loads finish before views or the model are read.
 */
package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherApplication;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.activity.AddAppsActivity;
import com.nd.android.pandahome2.pandabox.activity.MoveAppsActivity;
import com.nd.android.pandahome2.pandabox.view.AddAppsSlidingView;
import com.nd.android.pandahome2.pandabox.view.CatagoryAppsSlidingView;
import com.nd.android.pandahome2.pandabox.view.CategoryItemView;
import com.nd.android.pandahomepro.R;

/** From a category's "add" entry two apps are picked and land in the category, which shows them; apps moved from its menu land in the target. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class CategoryAppsTest {

	/** The screens' loaders wait for the adaptation the app makes once its apps are loaded: give it, so they end with the test. */
	@After
	public void adaptationReady() {
		LauncherApplication.adaptationReady = true;
	}

	@Test
	public void twoPickedAppsJoinTheCategory() {
		Launcher launcher = AllAppsTest.open();
		launcher.findViewById(R.id.category_tab).performClick();
		Phone.settle(launcher);
		// Clicking the header opens the row's app grid; settling first lets the grid load before
		// its items are counted.
		CategoryItemView row = CategoryTabTest.row((LinearLayout) launcher.findViewById(R.id.category_items_view), 3);
		row.getHeaderLayout().performClick();
		Phone.settle(launcher);
		CatagoryAppsSlidingView grid = row.getAppsSlidingView();
		// The grid's last item is the add entry: with 5 items, position 4 is clicked.
		int add = grid.getItems().size() - 1;
		grid.performItemClick(null, add, add);

		// Robolectric only records the start, so the add screen is built here from that same
		// intent and set up as a real activity.
		ShadowActivity.IntentForResult started = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		AddAppsActivity screen = Robolectric.buildActivity(AddAppsActivity.class, started.intent).setup().get();
		Phone.settle(screen);
		AddAppsSlidingView apps = (AddAppsSlidingView) screen.findViewById(R.id.add_apps_view);
		for (int i = 0; i < 2; i++)
			apps.performItemClick(apps.getItemAt(i), i, i);
		// Both clicks must have selected an app, so the selection read back holds exactly two; a
		// click that toggled off would leave fewer.
		List picked = apps.updateCurrentPanel();
		assertEquals(2, picked.size());
		screen.findViewById(R.id.add_apps_confirm_btn).performClick();
		ShadowActivity shadow = Shadows.shadowOf(screen);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// Passing the original intent lets the launcher match the result to its request, as
		// onActivityResult would on a device.
		Shadows.shadowOf(launcher).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
		Phone.settle(launcher);

		LauncherModel model = LauncherUtils.getAppLoader(launcher);
		// The category is looked up by the row's position, and each picked app must be in both the
		// model and the row's visible grid.
		List inCategory = model.getAppsOfCategory(launcher, model.getCategory(launcher, row.getPosition()));
		for (Object app : picked) {
			assertTrue(inCategory.contains(app));
			assertTrue(grid.getItems().contains(app));
		}
	}

	@Test
	public void movedAppLandsInTheTargetCategory() {
		Launcher launcher = AllAppsTest.open();
		launcher.findViewById(R.id.category_tab).performClick();
		Phone.settle(launcher);
		CategoryItemView row = CategoryTabTest.row((LinearLayout) launcher.findViewById(R.id.category_items_view), 0);
		// Earlier start-for-result records are drained so that the next one read is the move
		// screen started by the menu below.
		while (Shadows.shadowOf(launcher).getNextStartedActivityForResult() != null)
			;
		ManageCategoriesTest.menu(launcher, row, 3);
		ShadowActivity.IntentForResult started = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		MoveAppsActivity screen = Robolectric.buildActivity(MoveAppsActivity.class, started.intent).setup().get();
		Phone.settle(screen);
		AddAppsSlidingView apps = (AddAppsSlidingView) screen.findViewById(R.id.move_apps_view);
		apps.performItemClick(apps.getItemAt(0), 0, 0);
		AppInfo app = (AppInfo) apps.updateCurrentPanel().get(0);
		Spinner target = (Spinner) screen.findViewById(R.id.target_category_spinner);
		// The spinner is never laid out, so the view for position 1 comes straight from its
		// adapter. The listener is then called as a selection would call it.
		View second = target.getAdapter().getView(1, null, target);
		target.getOnItemSelectedListener().onItemSelected(target, second, 1, 1);
		// The view's tag holds the target category, kept here to check the model after the move.
		AppOrder to = (AppOrder) second.getTag();
		screen.findViewById(R.id.move_apps_confirm_btn).performClick();
		ShadowActivity shadow = Shadows.shadowOf(screen);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Shadows.shadowOf(launcher).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
		Phone.settle(launcher);

		LauncherModel model = LauncherUtils.getAppLoader(launcher);
		assertTrue(model.getAppsOfCategory(launcher, to).contains(app));
		// The app must also have left the source category, not just been copied into the target.
		assertTrue(!model.getAppsOfCategory(launcher, model.getCategory(launcher, row.getPosition())).contains(app));
	}
}
