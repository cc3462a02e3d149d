/*
 * Covers two home-screen flows. In the first, a long press on Calculator and circle-menu item 7
 * open IconSetActivity, whose choose button starts the icon picker for a result. The test picks
 * the icons-test folder and its 48×48 red PNG in the gallery tab, hands the result back, selects
 * custom and saves. It then checks that the current theme maps the app to that file and that the
 * desktop draws it red. The second flow opens the drawer's hide-apps screen and taps Calculator
 * twice, checking that it leaves the model's visible apps and then comes back.
 */
package com.nd.android.pandahome2.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.ShortCutMenuTest;
import com.nd.android.pandahome2.manage.icon.IconChooseGalaryActivity;
import com.nd.android.pandahome2.manage.icon.IconChooseTabActivity;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

/**
 * From the home screen: one app's own icon and apps hidden from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class IconsTest {

	/**
	 * Long press, the circle menu's icon item, the picker's gallery image, save: under the standard theme of a new
	 * phone the theme keeps that icon for the app when the home reloads it, and the desktop shows it.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void chosenIconIsTheAppsIcon() throws Exception {
		Launcher launcher = Phone.home();
		View calculator = find(launcher.getWorkspace(), "Calculator");
		// Item 7 of the long-press circle menu is the icon entry; the index follows that menu's
		// order.
		ShortCutMenuTest.tap(ShortCutMenuTest.longPress(launcher, calculator), 7);

		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IconSetActivity.class.getName(), opened.getComponent().getClassName());
		IconSetActivity set = Robolectric.buildActivity(IconSetActivity.class, opened).setup().get();
		set.findViewById(R.id.icon_set_choose).performClick();
		// The choose button starts the picker for a result, so its intent is taken from the
		// for-result queue and is later matched with receiveResult.
		ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(IconChooseTabActivity.class.getName(), pick.intent.getComponent().getClassName());
		File image = new File("/sdcard/icons-test/sum.png");
		image.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			red.eraseColor(android.graphics.Color.RED);
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// the picker's gallery tab: the folder's cell, then its picture
		Activity picker = Robolectric.buildActivity(IconChooseTabActivity.class, pick.intent).setup().get();
		// The picker hosts the gallery as a child activity, found in its LocalActivityManager
		// under the gallery's class name.
		Activity gallery = ((IconChooseTabActivity) picker).getLocalActivityManager().getActivity(IconChooseGalaryActivity.class.getName());
		GridView folders = (GridView) gallery.findViewById(R.id.gridview);
		int cell = -1;
		// Each round drains the main looper and rescans the cells from index 1 on, waiting at most
		// 300 rounds of 10 ms. If no cell reads icons-test, cell stays -1 and the click below has
		// no valid position.
		for (int i = 0; i < 300 && cell < 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			for (int k = 1; k < folders.getAdapter().getCount(); k++)
				if ("icons-test".contentEquals(((TextView) folders.getAdapter().getView(k, null, folders).findViewById(R.id.ItemText)).getText()))
					cell = k;
		}
		folders.performItemClick(null, cell, cell);
		GridView pictures = (GridView) gallery.findViewById(R.id.detailgridview);
		// The folder's pictures are listed after the click; position 0 is expected to be sum.png,
		// the only file this test writes to that folder.
		for (int i = 0; i < 300 && pictures.getAdapter().getCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		pictures.performItemClick(null, 0, 0);
		// The result code and intent that the picker set when the picture was clicked are
		// delivered to IconSetActivity as the answer to the request made above.
		shadowOf(set).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		((RadioButton) set.findViewById(R.id.icon_set_radio_custom)).setChecked(true);
		set.findViewById(R.id.icon_set_save).performClick();
		ShadowLooper.idleMainLooper(); // the home takes the save's broadcast: the theme reloads, the app is drawn again

		// The app id is built from the component of the shortcut's intent, the key whose icon path
		// is checked below.
		String appId = StringUtils.getAppId(((AppInfo) calculator.getTag()).intent.getComponent());
		assertEquals("0", ThemeManager.getCurrentTheme().getThemeId());
		assertEquals(image.getPath(), ThemeManager.getCurrentTheme().getIcon(appId));
		// The shortcut is looked up again after the reload. Index 1 of the compound drawables is
		// the top drawable, the icon drawn above the name.
		android.graphics.drawable.Drawable icon = ((TextView) find(launcher.getWorkspace(), "Calculator")).getCompoundDrawables()[1];
		Bitmap drawn = Bitmap.createBitmap(icon.getBounds().width(), icon.getBounds().height(), Bitmap.Config.ARGB_8888);
		icon.draw(new android.graphics.Canvas(drawn));
		// The icon is drawn into a bitmap the size of its own bounds, and the center pixel must be
		// exactly red, so the chosen picture is what the desktop draws.
		assertEquals(android.graphics.Color.RED, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
		assertTrue(set.isFinishing());
		ThemeManager.getCurrentTheme().reload(); // the theme object outlives the test
	}

	/** The drawer's menu, "hide apps", a tapped app: the drawer's list leaves it out until tapped again. */
	@Test
	public void tappedAppLeavesTheDrawer() {
		Launcher launcher = Phone.home();
		launcher.showAllApps();
		launcher.getDrawer().showMenu();
		// The drawer's popup is read through its menuPopup field by reflection, and layout_item_1
		// is clicked to reach the hide-apps screen.
		PopupWindow popup = ReflectionHelpers.getField(launcher.getDrawer(), "menuPopup");
		popup.getContentView().findViewById(R.id.layout_item_1).performClick();
		IconHideActivity hide = Home.next(launcher, IconHideActivity.class);
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) hide.findViewById(R.id.icon_hide_list);
		int row = -1;
		// Keeps the last row labelled Calculator; if none matches, row stays -1.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("Calculator".equals(String.valueOf(((com.nd.android.pandahome2.model2.AppInfo) list.getAdapter().getItem(i)).getLabel())))
				row = i;
		// Each tap toggles whether the app is hidden; the visible list is read right after with no
		// looper drain, so the test expects the change to be applied at once.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertFalse(labels(launcher).contains("Calculator"));
		// Camera staying listed shows that only the tapped app was hidden.
		assertTrue(labels(launcher).contains("Camera"));
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertTrue("a second tap shows it again", labels(launcher).contains("Calculator"));
	}

	/**
	 * Joins the labels of the model's visible apps, each followed by '|'; for example, Calculator
	 * and Camera give "Calculator|Camera|", which the tests search with contains.
	 */
	private static String labels(Launcher launcher) {
		StringBuilder all = new StringBuilder();
		for (Object app : launcher.getModel().getVisibleApps(launcher))
			all.append(((com.nd.android.pandahome2.model2.AppInfo) app).getLabel()).append('|');
		return all.toString();
	}

	/** The desktop view titled {@code title}. */
	static View find(View root, String title) {
		// A depth-first search that returns the first view whose tag is an AppInfo with this
		// title, or null. The title goes through String.valueOf, so a null title compares as the
		// text "null".
		if (root.getTag() instanceof AppInfo && title.equals(String.valueOf(((AppInfo) root.getTag()).title)))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), title);
				if (found != null)
					return found;
			}
		return null;
	}
}
