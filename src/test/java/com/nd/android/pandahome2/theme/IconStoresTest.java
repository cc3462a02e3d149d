package com.nd.android.pandahome2.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.model.IconHideManager;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A custom icon is kept in CUSTOM_ICON (key case-insensitive) and dropped again; an app hidden
 * in the hidden-app store leaves the home screen's visible apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class IconStoresTest {
	private Object hideStore;

	@Before
	public void start() throws Exception {
		ThemeApt.newProcess();
		hideStore = ReflectionHelpers.getStaticField(IconHideManager.class, "instance");
		ReflectionHelpers.setStaticField(IconHideManager.class, "instance", null);
	}

	@After
	public void clean() {
		// the hidden-app store is a process singleton: the next test finds it as this one did
		ReflectionHelpers.setStaticField(IconHideManager.class, "instance", hideStore);
		Phone.settle(); // the home screen's loaders finish inside this test
		ThemeApt.clean("none");
	}

	@Test
	public void customIconIsKeptAndHiddenAppLeavesTheList() {
		Launcher launcher = Phone.home();
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.MAGENTA);
		CustomIconManager icons = CustomIconManager.getInstance();
		icons.insertIcon(ThemeApt.CALCULATOR, icon, 2);
		assertTrue(icons.hasIcon(ThemeApt.CALCULATOR.toUpperCase()));
		assertEquals(2, icons.getIconFlag(ThemeApt.CALCULATOR));
		assertEquals(Color.MAGENTA, ThemeInstallTest.centre(icons.getIconDrawable(ThemeApt.CALCULATOR)));
		icons.deleteIcon(ThemeApt.CALCULATOR);
		assertFalse(icons.hasIcon(ThemeApt.CALCULATOR));

		assertTrue(visible(launcher).contains(ThemeApt.CALCULATOR));
		IconHideManager.getInstance(launcher).hideIcon(ThemeApt.CALCULATOR, launcher);
		assertFalse(visible(launcher).contains(ThemeApt.CALCULATOR));
	}

	static java.util.List<String> visible(Launcher launcher) {
		java.util.List<String> keys = new java.util.ArrayList<String>();
		for (Object app : launcher.getModel().getVisibleApps(launcher)) {
			keys.add(StringUtils.getAppKey((AppInfo) app));
		}
		return keys;
	}
}
