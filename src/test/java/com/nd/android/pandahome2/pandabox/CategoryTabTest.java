package com.nd.android.pandahome2.pandabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.LinearLayout;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.dao.AppCatalogDao;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.view.CatagoryAppsSlidingView;
import com.nd.android.pandahome2.pandabox.view.CategoryItemView;
import com.nd.android.pandahomepro.R;

/** The category tab lists the catalog's categories with the stock apps filed under them, on the drawer's backdrop; an app dropped on another category moves there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class CategoryTabTest {

	@Test
	public void rowsPerCategoryAndDropMovesTheApp() {
		Launcher launcher = AllAppsTest.open();
		launcher.findViewById(R.id.category_tab).performClick();
		Phone.settle(launcher);
		LinearLayout rows = (LinearLayout) launcher.findViewById(R.id.category_items_view);
		assertEquals(AppCatalogDao.countCatalogs(launcher), rows.getChildCount());

		LauncherModel model = LauncherUtils.getAppLoader(launcher);
		CategoryItemView from = row(rows, 1);
		CategoryItemView to = row(rows, 2);
		from.getHeaderLayout().performClick();
		Phone.settle(launcher);
		CatagoryAppsSlidingView fromApps = from.getAppsSlidingView();
		assertEquals(3, fromApps.getItems().size()); // Tools: the stock Calculator and Settings, filed by the app catalog, and "add"
		assertTrue(launcher.getDrawer().getBackground() != null); // the theme's dark backdrop under the light labels
		AppInfo app = (AppInfo) fromApps.getItems().get(0);
		to.onDragDrop(fromApps, 0, 0, 0, 0, null, app);

		List moved = model.getAppsOfCategory(launcher, model.getCategory(launcher, to.getPosition()));
		assertTrue(moved.contains(app));
		assertTrue(!fromApps.getItems().contains(app));
	}

	static CategoryItemView row(LinearLayout rows, int i) {
		return (CategoryItemView) rows.getChildAt(i);
	}
}
