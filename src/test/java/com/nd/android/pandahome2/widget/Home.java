package com.nd.android.pandahome2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.RectF;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.custom.widget.util.PandaWidgetViewContainer;
import com.nd.android.pandahomepro.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The steps a user takes on the home screen to reach the widgets (menu, add, widgets). */
public class Home {

	/** Menu > Add > Widgets: the add-widget list. */
	public static ListView widgetList(Launcher launcher) {
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		View menu = ((android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(launcher, "menuWindow")).getContentView();
		menu.findViewById(R.id.layout_item_1).performClick();
		GridView groups = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.add_group_grid);
		groups.performItemClick(null, 3, 3);
		Dialog widgets = ShadowDialog.getLatestDialog();
		return (ListView) widgets.findViewById(R.id.panda_widget_list);
	}

	/**
	 * A finger's tap on the entry of the add-widget list with that name, once every entry of the list is shown whole
	 * inside its window with its name and a picture of an icon's size (48 dp).
	 */
	public static void tap(ListView list, String name) {
		ShadowLooper.idleMainLooper();
		int icon = Math.round(48 * list.getResources().getDisplayMetrics().density);
		assertEquals("every entry shown", list.getAdapter().getCount(), list.getChildCount());
		int ground = Phone.ground((View) list.getParent());
		for (int i = 0; i < list.getChildCount(); i++) {
			View entry = list.getChildAt(i), picture = entry.findViewById(R.id.widget_icon);
			TextView label = (TextView) entry.findViewById(R.id.widget_name);
			String word = label.getText().toString();
			assertTrue(word + " whole with an icon", Phone.whole(entry) && word.length() > 0 && picture.getWidth() <= icon && picture.getHeight() <= icon);
			if (list.getId() == R.id.panda_widget_list) // the home's pop-up: its names read on its opaque ground
				assertTrue(word + " reads on the ground", android.graphics.Color.alpha(ground) == 255 && Phone.readsOn(label, ground));
		}
		Phone.tap(list.getChildAt(indexOf(list, name)));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static boolean has(ListView list, String name) {
		return indexOf(list, name) >= 0;
	}

	private static int indexOf(ListView list, String name) {
		java.util.List items = org.robolectric.util.ReflectionHelpers.getField(list.getAdapter(), "items");
		for (int i = 0; i < items.size(); i++)
			if (name.equals(((Map) items.get(i)).get("name")))
				return i;
		return -1;
	}

	/**
	 * Adds the built-in widget of that name as a person does: a finger's long press on an empty cell of the first
	 * (empty) screen, Panda widgets, the widget (widgets the list doesn't show are under More widgets); its descriptor
	 * answers the home, whose layout chooser (WidgetChoose), showing its preview and Apply with its word whole inside
	 * the window, applies the first layout when Apply is tapped. The widget's view on the first screen.
	 */
	public static View addWidget(Launcher launcher, String name) {
		ListView list = pandaWidgets(launcher);
		if (!has(list, name)) {
			tap(list, "More widgets");
			list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.panda_widget_list_view);
		}
		return apply(launcher, list, name);
	}

	/** A finger's long press on an empty cell of the first (empty) screen, then Panda widgets: the Panda widgets pop-up's list. */
	public static ListView pandaWidgets(Launcher launcher) {
		launcher.getWorkspace().setCurrentScreen(0);
		Phone.settle(launcher);
		CellInfo cell = new CellInfo();
		cell.cellX = cell.cellY = 1;
		Phone.longPress(launcher, Phone.cellCenter(launcher, cell));
		ShadowLooper.idleMainLooper();
		Phone.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.add_group_grid)).getChildAt(3)); // Panda widgets
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.panda_widget_list);
	}

	/**
	 * The built-in widget of that name tapped in a widget list (the pop-up's or More widgets'), its layout chooser's
	 * Apply tapped as in addWidget; then no list or pop-up is left over the home, which shows the widget whole. The
	 * widget's view on the first screen.
	 */
	public static View apply(Launcher launcher, ListView list, String name) {
		tap(list, name);
		ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
		Activity descriptor = Robolectric.buildActivity(classOf(asked.intent), asked.intent).create().get();
		shadowOf(launcher).receiveResult(asked.intent, shadowOf(descriptor).getResultCode(), shadowOf(descriptor).getResultIntent());
		Intent choose = shadowOf(launcher).getNextStartedActivity();
		Activity chooser = Robolectric.buildActivity(classOf(choose), choose).setup().get();
		View window = chooser.getWindow().getDecorView();
		ImageView preview = (ImageView) ((ViewAnimator) chooser.findViewById(R.id.widget_show)).getCurrentView();
		RectF drawn = new RectF(preview.getDrawable().getBounds());
		preview.getImageMatrix().mapRect(drawn);
		TextView apply = (TextView) chooser.findViewById(R.id.btn_apply);
		int[] prev = new int[2], next = new int[2], at = new int[2];
		chooser.findViewById(R.id.prev_img).getLocationInWindow(prev);
		chooser.findViewById(R.id.next_img).getLocationInWindow(next);
		apply.getLocationInWindow(at);
		assertTrue("the preview across the window", preview.isShown() && drawn.width() * 2 >= window.getWidth());
		assertTrue("Apply with its word whole, inside the window, between the arrows", "Apply".contentEquals(apply.getText())
				&& apply.getPaint().measureText("Apply") <= apply.getWidth() - apply.getTotalPaddingLeft() - apply.getTotalPaddingRight()
				&& prev[0] < at[0] && at[0] < next[0] && at[1] + apply.getHeight() <= window.getHeight());
		Phone.tap(apply);
		ShadowLooper.idleMainLooper();
		assertTrue(chooser.isFinishing());
		Phone.settle(launcher);
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse("no widget list over the home after Apply", shown.isShowing()
					&& (shown.findViewById(R.id.panda_widget_list) != null || shown.findViewById(R.id.panda_widget_list_view) != null));
		ViewGroup screen = launcher.getCurrentScreen();
		for (int i = screen.getChildCount() - 1; i >= 0; i--) {
			if (screen.getChildAt(i) instanceof PandaWidgetViewContainer) {
				assertTrue("the home shows the widget whole", Phone.whole(screen.getChildAt(i)));
				return ((ViewGroup) screen.getChildAt(i)).getChildAt(0);
			}
		}
		throw new AssertionError("no widget on the screen");
	}

	/**
	 * The home started on a desktop that holds a built-in widget of that item type in the first screen's top
	 * left (as the default workspace puts its widgets); the widget's view.
	 */
	public static <T extends View> T onDesktop(int itemType, int spanX, int spanY, Class<T> type) {
		Phone.home();
		ContentValues row = new ContentValues();
		row.put("itemType", itemType);
		row.put("container", -100);
		row.put("screen", 0);
		row.put("cellX", 0);
		row.put("cellY", 0);
		row.put("spanX", spanX);
		row.put("spanY", spanY);
		RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherFavorites.FAVORITES_NO_NOTIFY_URI, row);
		Launcher launcher = Phone.home();
		while (shadowOf(launcher).getNextStartedActivity() != null)
			; // the first start's readme
		ViewGroup screen = (ViewGroup) launcher.getWorkspace().getChildAt(0);
		for (int i = 0; i < screen.getChildCount(); i++)
			if (type.isInstance(screen.getChildAt(i)))
				return type.cast(screen.getChildAt(i));
		throw new AssertionError("no " + type.getSimpleName() + " on the desktop");
	}

	/** Lets the loaders run (as Phone.settle) until done holds, for up to half a minute. */
	public static void waitFor(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 10 && !done.getAsBoolean(); i++)
			Phone.settle();
	}

	/** Menu > Manage > Personalize: the personal settings. */
	public static PreferenceActivity personalSettings(Launcher launcher) {
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		((android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(launcher, "menuWindow")).getContentView()
				.findViewById(R.id.menu_manage).performClick();
		PreferenceActivity manage = (PreferenceActivity) start(shadowOf(launcher).getNextStartedActivity());
		click(manage, "personalized_setting");
		return (PreferenceActivity) start(shadowOf(manage).getNextStartedActivity());
	}

	/** A tap on the settings entry with that key. */
	public static void click(PreferenceActivity screen, String key) {
		Preference preference = screen.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	/** The screen the intent names, started and shown. */
	public static Activity start(Intent intent) {
		return Robolectric.buildActivity(classOf(intent), intent).setup().get();
	}

	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
