/*
 * Each test starts a stub server on a new temp folder with an empty pay subfolder, then either
 * drives LittlePayActivity through its balance dialog and the answer dialog after it, or starts
 * LittlePayService with a stop extra. A theme id written to pay/paid makes the server list that
 * theme as paid; without it the purchase ends in an "unpaid" dialog and no service is started.
 * waitFor idles the main looper between polls so that results from work on other threads reach the
 * dialogs.
 */
package com.nd.android.util.payment.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import stubs.server.StubServer;

/**
 * A paid theme bought from the account is refused as unpaid by the pay server; only a theme
 * the server lists as paid is downloaded. The pay download queue stops when the theme shop
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidThemeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File data;

	@Before
	public void setUp() throws Exception {
		// A new folder for each test, so the paid list one test writes does not carry into the
		// next.
		data = tmp.newFolder();
		new File(data, "pay").mkdirs();
		StubServer.start(data);
	}

	/** Opens the purchase of theme 42 from the account and presses Pay on the balance dialog. */
	private AlertDialog payFromAccount(LittlePayActivity[] started) throws Exception {
		// The extras name the action, theme 42 and its title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LittlePayActivity.class).putExtra("ndaction", "downloadcash")
				.putExtra("themeid", "42").putExtra("title", "Autumn");
		// The activity goes out through the array because the method returns the answer dialog.
		started[0] = Robolectric.buildActivity(LittlePayActivity.class, intent).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(account).getMessage().toString().contains("0"));
		account.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until a different dialog, the server's answer, has replaced the balance dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != account);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void paidThemeIsRefusedAsUnpaid() throws Exception {
		LittlePayActivity[] pay = new LittlePayActivity[1];
		AlertDialog answer = payFromAccount(pay);
		assertEquals("unpaid", shadowOf(answer).getMessage().toString());
		assertNull(shadowOf(pay[0]).getNextStartedService());
	}

	@Test
	public void themeTheServerListsAsPaidIsDownloaded() throws Exception {
		// Listing 42 in the paid file makes the server report theme 42 as paid.
		Files.write(new File(data, "pay/paid").toPath(), "42\n".getBytes());
		LittlePayActivity[] pay = new LittlePayActivity[1];
		payFromAccount(pay);
		Intent download = shadowOf(pay[0]).getNextStartedService();
		assertEquals("http://pay.example/download/42.apt", download.getStringExtra("url"));
		assertEquals("42", download.getStringExtra("id"));
	}

	@Test
	public void payQueueStopsWhenTheShopCloses() throws Exception {
		// what ThemeShopMainActivity.onDestroy sends (the shop's screens are not registered yet)
		Intent stop = new Intent(RuntimeEnvironment.getApplication(), LittlePayService.class).putExtra("stop", true);
		// Flags 0 and start id 1.
		LittlePayService service = Robolectric.buildService(LittlePayService.class, stop).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void payQueueTakesASecondStopWhenTheShopClosesAgain() throws Exception {
		Intent stop = new Intent(RuntimeEnvironment.getApplication(), LittlePayService.class).putExtra("stop", true);
		ServiceController<LittlePayService> controller = Robolectric.buildService(LittlePayService.class, stop).create().startCommand(0, 1);
		waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
		// Lets time pass after the self-stop, so the second start command reaches a service that
		// has already stopped itself.
		Thread.sleep(100);
		// the shop opened and closed again before the stopped service was destroyed: no crash
		controller.startCommand(0, 2);
	}

	/**
	 * About five seconds in all: 100 rounds 50 ms apart, each running pending main-looper work
	 * before checking, then failing with "timed out".
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
