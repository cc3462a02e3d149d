/*
 * Starts the home, creates DataStatService with the intent that UserStatTest.started gives, and
 * reads its alarms from the shadow AlarmManager. The first test fires every alarm's PendingIntent
 * and runs the main looper, so the receivers record the root report in the config preferences. The
 * second creates and destroys the service twice and checks that three alarms remain.
 */
package com.nd.android.pandahome2.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlarmManager;
import android.content.Context;

import com.nd.android.launcher.Phone;
import com.nd.android.pandahome2.UserStatTest;
import com.nd.android.pandahome2.datacollection.service.DataStatService;

/** The home screen starts the usage-stat service; its daily alarms fire the stat receivers, the root report once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class)
public class DataStatServiceTest {

	@Test
	public void dailyAlarmsReachTheReceivers() throws Exception {
		Context app = Phone.home().getApplicationContext();
		Robolectric.buildService(DataStatService.class, UserStatTest.started(DataStatService.class)).create();
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(3, alarms.size());
		// 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, for the third alarm.
		assertEquals(24 * 60 * 60 * 1000L, alarms.get(2).getIntervalMs());
		for (ScheduledAlarm alarm : alarms)
			alarm.operation.send();
		ShadowLooper.idleMainLooper();
		// isRootSubmitted in the config preferences is set once the root report has gone.
		assertTrue(app.getSharedPreferences("config", 0).getBoolean("isRootSubmitted", false));
	}

	/** The service created again (after the system killed it) replaces its three daily alarms, not adds three more. */
	@Test
	public void createdAgainKeepsThreeAlarms() throws Exception {
		Context app = Phone.home().getApplicationContext();
		android.content.Intent start = UserStatTest.started(DataStatService.class);
		for (int i = 0; i < 2; i++)
			Robolectric.buildService(DataStatService.class, start).create().destroy();
		// After two creates there are three alarms, not six.
		assertEquals(3, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}
}
