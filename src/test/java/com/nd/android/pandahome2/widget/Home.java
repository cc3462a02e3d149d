package com.nd.android.pandahome2.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.custom.widget.util.PandaWidgetViewContainer;
import com.nd.android.pandahomepro.R;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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

	/** Taps the entry of the add-widget list with that name. */
	public static void tap(ListView list, String name) {
		int i = indexOf(list, name);
		if (i < 0)
			throw new AssertionError("no widget " + name);
		list.performItemClick(null, i, i);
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
	 * Adds the built-in widget of that name: its descriptor answers the home, whose layout chooser
	 * (WidgetChoose) applies the first layout (widgets the list doesn't show are under More widgets); the widget's view on the first (empty) screen.
	 */
	public static View addWidget(Launcher launcher, String name) {
		launcher.getWorkspace().setCurrentScreen(0);
		ListView list = widgetList(launcher);
		if (!has(list, name)) {
			tap(list, "More widgets");
			list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.panda_widget_list_view);
		}
		tap(list, name);
		ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
		Activity descriptor = Robolectric.buildActivity(classOf(asked.intent), asked.intent).create().get();
		shadowOf(launcher).receiveResult(asked.intent, shadowOf(descriptor).getResultCode(), shadowOf(descriptor).getResultIntent());
		Intent choose = shadowOf(launcher).getNextStartedActivity();
		Activity chooser = Robolectric.buildActivity(classOf(choose), choose).setup().get();
		chooser.findViewById(R.id.btn_apply).performClick();
		Phone.settle(launcher);
		ViewGroup screen = launcher.getCurrentScreen();
		for (int i = screen.getChildCount() - 1; i >= 0; i--) {
			if (screen.getChildAt(i) instanceof PandaWidgetViewContainer) {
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
