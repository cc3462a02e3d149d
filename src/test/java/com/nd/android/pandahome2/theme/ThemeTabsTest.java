/*
 * Opens the tabs of the theme edit screen for a freshly installed theme and checks what is shown
 * and what each tab saves. Before resets the process state, installs a generated red theme and
 * keeps its id for ThemeApt.editTab. After clears the spinner property and removes the theme. The
 * label test goes from the tab to the colour grid dialog and its custom RGB dialog, checking
 * layout and contrast, then confirms and reads the saved colour and the apply broadcast. The icon
 * test sets the calculator's icon and label, then restores both from the other tab.
 */
package com.nd.android.pandahome2.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.colorselector.GridColorDialog;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The edit screen's label tab (its colour controls and show/hide on the screen, its size readable on its spinner), icon and "other" tabs change the current theme and restore it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ThemeTabsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The installed theme's id, set before each test and used by both tests.
	 */
	private String id;

	@Before
	public void start() throws Exception {
		// a spinner reports its selection after layout, as on a phone, not inside setSelection
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		ThemeApt.newProcess();
		ThemeApt.install(app, ThemeApt.make(dir.getRoot(), "ttabs", Color.RED), "1");
		id = ThemeApt.id("ttabs");
	}

	@After
	public void clean() {
		// Cleared so the property does not reach other test classes running in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		ThemeApt.clean("ttabs");
	}

	@Test
	public void pickedLabelColourIsSavedAndSent() {
		FontSetActivity font = (FontSetActivity) ThemeApt.editTab(id, "tab2");
		Phone.settle();
		for (int control : new int[] { R.id.iconSet_image_charColor, R.id.iconSet_button_charColorSelect, R.id.iconSet_image_backColor,
				R.id.iconSet_button_backColorSelect, R.id.RadioButton01, R.id.RadioButton02 }) {
			assertTrue(shown(font.findViewById(control)));
		}
		Spinner size = font.findViewById(R.id.Spinner01);
		Bitmap drawn = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
		size.getBackground().setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
		size.getBackground().draw(new Canvas(drawn));
		// Luminance of the selected size text and of the spinner background, sampled at a quarter
		// of its width and half its height, feed the contrast ratio (L1 + 0.05) / (L2 + 0.05),
		// which must reach 3; white on black, for example, gives 1.05 / 0.05 = 21.
		float text = Color.luminance(((TextView) size.getSelectedView()).getCurrentTextColor()), back = Color.luminance(drawn.getPixel(drawn.getWidth() / 4, drawn.getHeight() / 2));
		assertTrue("the size reads on its spinner", (Math.max(text, back) + 0.05f) / (Math.min(text, back) + 0.05f) >= 3);
		font.findViewById(R.id.iconSet_button_charColorSelect).performClick();
		GridColorDialog colors = (GridColorDialog) ShadowDialog.getLatestDialog();
		Phone.settle();
		GridView grid = (GridView) colors.findViewById(R.id.colorGrid);
		assertEquals(grid.getCount(), grid.getChildCount()); // every colour has its cell in the dialog
		assertTrue(shown(grid.getChildAt(grid.getChildCount() - 1)) && shown(colors.findViewById(R.id.user_defind_color))); // the last one, then More
		assertTrue(shown(colors.findViewById(R.id.DisplaySelectedColor))); // the pick's sample, seen before OK
		// Cell 3 is the black one; the pixel just above its top edge, five pixels in from its
		// left, lies on the dialog's ground and must be brighter than luminance 0.05.
		View black = grid.getChildAt(3), root = black.getRootView();
		Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(window));
		int[] at = new int[2];
		black.getLocationInWindow(at);
		assertTrue("black's cell stands off the dialog's dark ground", Color.luminance(window.getPixel(at[0] + 5, at[1] - 1)) > 0.05);
		// Position 4 is picked in the grid, and More's dialog is then closed with its negative
		// button, so the grid pick is what OK saves.
		grid.performItemClick(null, 4, 4);
		colors.findViewById(R.id.user_defind_color).performClick();
		AlertDialog rgb = (AlertDialog) ShadowDialog.getLatestDialog();
		Phone.settle();
		for (int control : new int[] { R.id.ColorView, R.id.SelectColor, R.id.SelectColorValue, R.id.EditTextR, R.id.EditTextG, R.id.EditTextB,
				R.id.SeekBarR, R.id.SeekBarG, R.id.SeekBarB })
			assertTrue(shown(rgb.findViewById(control))); // More's custom colour: its view, value, boxes and sliders
		rgb.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		colors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		// StringUtils.formatColor gives the string form in which ThemeConfig stores the label
		// colour; the label tab's apply broadcast carries type 3.
		assertEquals(StringUtils.formatColor(Color.RED), new ThemeConfig(app, id).getTextColor());
		assertEquals(3, ThemeApt.lastBroadcast(app, "nd.panda.theme.apply").getIntExtra("type", 0));
	}

	/** The view is shown, has a size and lies inside the window that shows it. */
	static boolean shown(View view) {
		return Phone.whole(view);
	}

	@Test
	public void appIconAndLabelAreSetThenRestored() throws Exception {
		IconSetActivity icons = (IconSetActivity) ThemeApt.editTab(id, "tab3");
		Phone.settle();
		GridView grid = (GridView) icons.findViewById(R.id.defaultList_gridView_main);
		int p = 0;
		// Each probe builds a fresh adapter view with no convert view, only to read its tag and
		// find the calculator's cell.
		while (!ThemeApt.CALCULATOR.equals(grid.getAdapter().getView(p, null, grid).getTag())) {
			p++;
		}
		// The click starts IconDetailSetActivity for a result; the test builds that activity
		// itself from the started intent.
		grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
		Intent detail = Shadows.shadowOf(icons).getNextStartedActivityForResult().intent;
		IconDetailSetActivity set = Robolectric.buildActivity(IconDetailSetActivity.class, detail).setup().get();
		File png = dir.newFile("x.png");
		java.nio.file.Files.write(png.toPath(), ThemeApt.png(Color.GREEN, 48));
		// onFileClick is given the new PNG's path with a null view, which picks the file without
		// the file list.
		set.onFileClick(null, png.getPath());
		((EditText) set.findViewById(R.id.defaultSet_editText_appName)).setText("Adder");
		set.findViewById(R.id.defaultSet_button_confirm).performClick();
		ThemeConfig saved = new ThemeConfig(app, id);
		assertEquals(png.getPath(), saved.getIcon(ThemeApt.CALCULATOR));
		assertEquals("Adder", saved.getText(ThemeApt.CALCULATOR));
		// Saving an icon sends the apply broadcast with type 2 and the calculator's key as appkey.
		Intent sent = ThemeApt.lastBroadcast(app, "nd.panda.theme.apply");
		assertEquals(2, sent.getIntExtra("type", 0));
		assertEquals(ThemeApt.CALCULATOR, sent.getStringExtra("appkey"));

		OtherSetActivity other = (OtherSetActivity) ThemeApt.editTab(id, "tab4");
		other.findViewById(R.id.recover_initial_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		Phone.settle();
		// A new ThemeConfig is read so the values come from storage: the icon is back to the
		// theme's res/calc.png and the label to Sums.
		saved = new ThemeConfig(app, id);
		assertTrue(saved.getIcon(ThemeApt.CALCULATOR).endsWith("/res/calc.png"));
		assertEquals("Sums", saved.getText(ThemeApt.CALCULATOR));
	}
}
