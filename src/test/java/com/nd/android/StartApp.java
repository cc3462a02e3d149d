package com.nd.android;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start: starts the app as Android would, under Robolectric as the host.
 * It resolves the manifest's HOME activity (else its LAUNCHER one), or the Activity named by
 * -Dstart.activity=fully.qualified.Name, with extras from -Dstart.extras="name=value;name:int=1;name:bool=true",
 * drives it through create/start/resume, prints the window's view tree and writes target/screens/&lt;Activity&gt;.png.
 * The phone's call log and inbox hold -Dstart.missed missed calls and -Dstart.unread unread messages (default none).
 * The stand-in server (stubs/) answers the code's hosts from -Dstub.data (default target/stub-data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = StartApp.Phone.class)
public class StartApp {

	/** The app on a phone that already has its apps installed and its SD card in when the app starts. */
	public static class Phone extends HostApplication {
		@Override
		public void onCreate() {
			installApps();
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			super.onCreate();
		}
	}

	@Test
	public void start() throws Exception {
		stubs.server.StubServer.start(new File(System.getProperty("stub.data", "target/stub-data")));
		HostCallLog.install(RuntimeEnvironment.getApplication(), Integer.getInteger("start.missed", 0),
				Integer.getInteger("start.unread", 0));
		Intent intent = startIntent();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// the app loads on its own threads and hands the results to the main thread: let them settle
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View root = activity.getWindow().getDecorView();
		StringBuilder tree = new StringBuilder();
		print(root, "", tree);
		System.out.println("Started " + cls.getName() + "\n" + tree);
		assertTrue("the window is drawn", root.getWidth() > 0 && root.getHeight() > 0);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screens/" + cls.getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("Screen: " + out.getPath());
	}

	/**
	 * The launchable apps the host has installed, as a phone has them: -Dstart.apps="package/Class:Label;...", by
	 * default a phone's stock apps.
	 */
	public static void installApps() {
		String apps = System.getProperty("start.apps",
				"com.android.contacts/com.android.contacts.DialtactsActivity:Phone;"
				+ "com.android.mms/com.android.mms.ui.ConversationList:Messaging;"
				+ "com.android.browser/com.android.browser.BrowserActivity:Browser;"
				+ "com.android.settings/com.android.settings.Settings:Settings;"
				+ "com.android.calculator2/com.android.calculator2.Calculator:Calculator;"
				+ "com.android.calendar/com.android.calendar.LaunchActivity:Calendar;"
				+ "com.android.camera/com.android.camera.Camera:Camera;"
				+ "com.android.music/com.android.music.MusicBrowserActivity:Music");
		org.robolectric.shadows.ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(
				RuntimeEnvironment.getApplication().getPackageManager());
		for (String app : apps.split(";")) {
			int slash = app.indexOf('/'), colon = app.indexOf(':');
			if (slash < 0)
				continue;
			android.content.ComponentName component = new android.content.ComponentName(app.substring(0, slash),
					app.substring(slash + 1, colon < 0 ? app.length() : colon));
			android.content.pm.ActivityInfo info = pm.addActivityIfNotPresent(component);
			info.nonLocalizedLabel = colon < 0 ? component.getClassName() : app.substring(colon + 1);
			android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(component, filter);
		}
	}

	/** The intent Android would start: the named Activity, or the manifest's HOME (else LAUNCHER) one. */
	static Intent startIntent() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		String named = System.getProperty("start.activity", "");
		if (named.length() > 0) {
			intent.setClassName(pkg, named);
		} else {
			for (String category : new String[] { Intent.CATEGORY_HOME, Intent.CATEGORY_LAUNCHER }) {
				Intent query = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(pkg);
				List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(query, 0);
				if (!found.isEmpty()) {
					intent.addCategory(category).setClassName(pkg, found.get(0).activityInfo.name);
					break;
				}
			}
		}
		for (String extra : System.getProperty("start.extras", "").split(";")) {
			int eq = extra.indexOf('=');
			if (eq < 0)
				continue;
			String name = extra.substring(0, eq), value = extra.substring(eq + 1);
			if (name.endsWith(":int"))
				intent.putExtra(name.substring(0, name.length() - 4), Integer.parseInt(value));
			else if (name.endsWith(":bool"))
				intent.putExtra(name.substring(0, name.length() - 5), Boolean.parseBoolean(value));
			else
				intent.putExtra(name, value);
		}
		return intent;
	}

	private static void print(View view, String indent, StringBuilder out) {
		out.append(indent).append(view.getClass().getName());
		if (view.getId() != View.NO_ID) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				out.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(" \"").append(((TextView) view).getText()).append('"');
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent + "  ", out);
		}
	}
}
