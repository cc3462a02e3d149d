package com.nd.android.pandahome2.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.launcher.stylehandleview.quickshortcut.QuickShortcutStore;
import com.nd.android.pandahomepro.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the home screen: an .apt sent with the install broadcast is installed and
 * applied (the home screen's Calculator takes the theme's icon, label and label colour, the dock's
 * Calculator the theme's icon, the wallpaper is the theme's), then deleted while in use from the local
 * themes (the home, its dock too, goes back to the standard theme, whose masks cover the whole icon).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ThemeInstallTest {
	@Before
	public void start() throws Exception {
		ThemeApt.newProcess();
	}

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void clean() {
		Phone.settle(); // the home screen's loaders finish inside this test
		ThemeApt.clean("tinst");
	}

	@Test
	public void installedThemeIsAppliedToTheHomeScreenAndRemoved() throws Exception {
		// the dock holds the Calculator too
		QuickShortcutStore.getInstance().saveShortcut(22, "com.android.calculator2", "com.android.calculator2.Calculator",
				"#Intent;component=com.android.calculator2/.Calculator;end", 0);
		Launcher launcher = Phone.home();
		ThemeApt.install(launcher, ThemeApt.make(dir.getRoot(), "tinst", Color.BLUE), "1");
		Phone.settle(launcher);
		String id = ThemeApt.id("tinst");
		assertNotNull(id);
		assertEquals(id, launcher.getSharedPreferences("config", Context.MODE_PRIVATE).getString("themeId", null));
		TextView calculator = calculator(launcher);
		assertEquals("Sums", calculator.getText().toString());
		assertEquals(Color.BLUE, centre(calculator.getCompoundDrawables()[1]));
		assertEquals(Color.GREEN, calculator.getCurrentTextColor());
		assertEquals(Color.BLUE, centre(((ImageView) launcher.findViewById(R.id.q_shortcut_22)).getDrawable()));
		assertEquals(Color.BLUE, centre(WallpaperManager.getInstance(launcher).getDrawable()));

		// the theme in use is deleted from the local themes: the home goes back to the standard theme, dock too
		ThemeApt.localThemeAction(id, 3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle(launcher);
		assertNull(ThemeApt.id("tinst"));
		assertFalse(ThemeManager.hasTheme(launcher, id));
		assertTrue(!"Sums".equals(ThemeManager.getCurrentTheme().getText(ThemeApt.CALCULATOR)));
		assertTrue(Color.BLUE != centre(((ImageView) launcher.findViewById(R.id.q_shortcut_22)).getDrawable()));
		Drawable standard = calculator(Phone.home()).getCompoundDrawables()[1]; // the home made again
		Bitmap icon = Bitmap.createBitmap(standard.getIntrinsicWidth(), standard.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		standard.setBounds(0, 0, icon.getWidth(), icon.getHeight());
		standard.draw(new Canvas(icon));
		assertEquals(icon.getPixel(1, 1), icon.getPixel(icon.getWidth() - 2, icon.getHeight() - 2)); // the standard masks cover the whole icon alike
	}

	static TextView calculator(Launcher launcher) {
		ViewGroup workspace = launcher.getWorkspace();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			ViewGroup screen = (ViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				View child = screen.getChildAt(j);
				if (child.getTag() instanceof AppInfo && ((AppInfo) child.getTag()).intent != null
						&& ((AppInfo) child.getTag()).intent.toUri(0).contains("calculator2")) {
					return (TextView) child;
				}
			}
		}
		return null;
	}

	public static int centre(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 8, 8);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(4, 4);
	}
}
