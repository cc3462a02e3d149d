package com.nd.android.pandahome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;

import com.nd.android.launcher.Phone;

import stubs.server.StubServer;

/** The home screen starts the user-stat service; its ping reaches the stand-in and a success is remembered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class UserStatTest {

	/** The started service of the class, or an error. */
	public static Intent started(Class<?> service) {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (next.getComponent().getClassName().equals(service.getName()))
				return next;
		throw new AssertionError(service + " not started");
	}

	/**
	 * Interrupts the task's 25 s pause before the request, once the task is in it: an interrupt that comes earlier is
	 * taken by the commit of the id the task makes for a phone without a device id.
	 */
	static void cutPause(Thread task) throws InterruptedException {
		for (int i = 0; i < 500 && task.isAlive() && task.getState() != Thread.State.TIMED_WAITING; i++)
			Thread.sleep(10);
		task.interrupt();
	}

	@Test
	public void pingFromTheStartedServiceIsKept() throws Exception {
		File data = new File("target/stub-data/user-stat");
		new File(data, "userstat/pings.txt").delete();
		StubServer.start(data);
		Phone.home();
		UserDataUploadService service = Robolectric.buildService(UserDataUploadService.class, started(UserDataUploadService.class))
				.create().startCommand(0, 1).get();
		assertEquals(0L, service.getSharedPreferences("config", 0).getLong("lastUserStat", 0L));

		Thread task = new Thread(new UserStatTask(service));
		task.start();
		cutPause(task);
		task.join(20000);
		assertTrue(service.getSharedPreferences("config", 0).getLong("lastUserStat", 0L) > 0);
		// Robolectric's telephony gives no device id (as a tablet's): the ping carries the id the app made and keeps, not "null"
		String id = service.getSharedPreferences("set", 0).getString("id", null);
		String ping = new String(Files.readAllBytes(new File(data, "userstat/pings.txt").toPath()), "UTF-8");
		assertTrue(ping, id != null && ping.startsWith(id + "\t"));
		service.timer.cancel(); // its upload due in 10 s would run in a later test, with this test's context
	}
}
