package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.theme.media.ThemeSoundToggleActivity;
import com.nd.lookup.LookupRequest;

import stubs.server.StubServer;

/**
 * An event a screen reports reaches the stand-in statistics server once its config lists
 * it, and is deleted locally after the reply; the config fetch; batching; the crash handler the
 * statistics install.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;

	private File stats;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		File data = tmp.newFolder("data");
		stats = new File(data, "stats");
		stats.mkdirs();
		StubServer.start(data);
		// the manager and the reporter are one per process: drop those an earlier test started
		AnalyticsManager old = AnalyticsManager.getInstance();
		if (old.getTracker() != null)
			old.getTracker().stop();
		for (Class<?> singleton : new Class<?>[] { AnalyticsManager.class, StatReporter.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Starts statistics as StatReporter does, and waits for the config to be applied. */
	private void start() throws Exception {
		LookupRequest request = new LookupRequest();
		request.setKey("YOUR_APP_KEY");
		AnalyticsManager.getInstance().init(context, request, null);
		waitFor(() -> context.getSharedPreferences("nd_91analytics_option", 0).contains("UpateConfig"));
	}

	@Test
	public void configFetchSavesPolicyAndEventIds() throws Exception {
		write("config.properties", "UpdateConfig=1\nIsVersionRecord=1\nSendConfig=2\nSendValue=1440\n");
		write("events", "7 2\n");
		start();
		assertEquals(2, context.getSharedPreferences("nd_91analytics_option", 0).getInt("SendConfig", 0));
		assertTrue(context.getSharedPreferences("nd_91analytics_stat", 0).getString("stat_map", "").contains("\"functionId\":7"));
	}

	/** A config whose CustomConfig is null leaves the server config unset. */
	@Test
	public void nullCustomConfigIsNotKept() throws Exception {
		ConfigResponse response = new ConfigResponse("{\"UpdateConfig\":1,\"IsVersionRecord\":1,\"CustomConfig\":null}", context);
		response.parseConfig();
		assertEquals(null, response.getConfig().getStrategy().getValue());
	}

	@Test
	public void eventOfAScreenIsPostedThenDeletedLocally() throws Exception {
		write("events", "2013 2\n");
		// what the Application (LauncherApplication, not in the build yet) does at start
		com.nd.android.pandahome2.PandaAppUtils.setAppContext(context);
		// the first screen starts the statistics, which fetch the config listing 2013
		Robolectric.buildActivity(ThemeSoundToggleActivity.class).setup();
		waitFor(() -> context.getSharedPreferences("nd_91analytics_option", 0).contains("UpateConfig"));
		Robolectric.buildActivity(ThemeSoundToggleActivity.class).setup();
		AnalyticsManager.getInstance().trackEvent(context, 2000, "not listed");
		File records = new File(stats, "records.jsonl");
		waitFor(() -> records.isFile() && storedEvents() == 0);
		String kept = new String(Files.readAllBytes(records.toPath()), "UTF-8");
		assertTrue(kept, kept.contains("\"FunctionID\":2013"));
		assertTrue(kept, !kept.contains("2000"));
	}

	/** Rows of tab_event, read through a connection of the test's own. */
	private long storedEvents() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("91analytics.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, "tab_event");
		} finally {
			db.close();
		}
	}

	@Test
	public void eventsAreSentByBatchAndRepeatsAddUp() throws Exception {
		write("config.properties", "SendConfig=1\nSendValue=3\n");
		write("events", "1000 1\n1001 2\n");
		start();
		AnalyticsManager manager = AnalyticsManager.getInstance();
		manager.trackEvent(context, 1000, "");
		manager.trackEvent(context, 1000, "");
		manager.trackEvent(context, 1001, "");
		File records = new File(stats, "records.jsonl");
		waitFor(() -> storedEvents() == 2);
		assertTrue(!records.exists());
		manager.trackEvent(context, 1001, "");
		waitFor(() -> records.isFile() && storedEvents() == 0);
		List<String> lines = Files.readAllLines(records.toPath());
		assertEquals(3, lines.size());
		assertTrue(lines.get(0), lines.get(0).contains("\"FunctionID\":1000") && lines.get(0).contains("\"OptionTimes\":2"));
	}

	/** A crash after statistics started is kept in tab_error and passed on to the handler set before. */
	@Test
	public void crashIsPassedOnToTheEarlierHandler() throws Exception {
		Throwable[] seen = new Throwable[1];
		Thread.UncaughtExceptionHandler earlier = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
		try {
			start();
			Thread thread = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			thread.start();
			thread.join();
			assertEquals("boom", seen[0].getMessage());
			SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("91analytics.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try {
				assertEquals("the trace is kept in tab_error", 1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM tab_error WHERE log LIKE '%boom%'", null));
			} finally {
				db.close();
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(earlier);
		}
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(stats, name).toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * Runs the statistics' work until the condition holds: the tracker's messages (its own thread), the
	 * requests of the http worker (one thread, in order) and the results it posts to the main thread, each
	 * waited for until done, however long the machine takes. A round hands the work on from one to the
	 * next; a config fetch or a post ends in two.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		ExecutorService worker = ReflectionHelpers.getField(ReflectionHelpers.getField(AnalyticsManager.getInstance(), "httpClient"), "executor");
		for (int i = 0; i < 10 && !condition.call(); i++) {
			EventTracker tracker = AnalyticsManager.getInstance().getTracker();
			if (tracker != null && tracker.serviceHandler != null)
				shadowOf(tracker.serviceHandler.getLooper()).idle();
			worker.submit(() -> { }).get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the statistics came to rest without it", condition.call());
	}
}
