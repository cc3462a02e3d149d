/*
 * Two checks. The first opens the widget menu through Home.pandaWidgets, taps More widgets with a
 * finger and expects launcher.widgetDialog to be showing as the latest dialog. The second builds
 * the toggle activity on its own, clicks its shortcut menu item, then checks that the setting
 * flipped and that the matching toast was shown.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.nd.android.launcher.stylehandleview.quickshortcut.PandaToggleActivity;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The widget menu and the toggle panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class PanelsTest {

	@Test
	public void widgetMenuOpensTheWidgetStore() {
		Launcher launcher = Phone.home();
		com.nd.android.pandahome2.widget.Home.pandaWidgets(launcher);
		View more = ShadowDialog.getLatestDialog().findViewById(R.id.shortcut_more_widgets);
		// Needs a TextView beside the control in its parent with exactly this word, fitting its
		// width and lying inside the control, and the control whole in its window.
		assertTrue("More widgets whole with its word", Phone.whole(more, "More widgets"));
		Phone.tap(more);
		// Runs what the tap posted to the main thread before the dialog is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(launcher.widgetDialog.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() == launcher.widgetDialog);
	}

	@Test
	public void togglePanelSwitchesTheShortcutMenu() {
		PandaToggleActivity panel = Robolectric.buildActivity(PandaToggleActivity.class).setup().get();
		// Read before the click so the test holds either way; when the menu was open, the expected
		// toast is the close text.
		boolean wasOpen = ThemeManager.isShortcutMenuOpen(panel);
		panel.findViewById(R.id.pt_item_shortcutmenu).performClick();
		assertEquals(!wasOpen, PandaSettings.getInstance().isShortcutMenuOpen());
		assertEquals(panel.getString(wasOpen ? R.string.shortcut_menu_close : R.string.shortcut_menu_open),
				ShadowToast.getTextOfLatestToast());
	}
}
