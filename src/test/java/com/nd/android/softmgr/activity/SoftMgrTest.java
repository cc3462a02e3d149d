package com.nd.android.softmgr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.SdCardAside;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

import stubs.server.StubServer;

/**
 * The software manager against the stand-in server, over an app put in a temporary data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftMgrTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The software manager keeps its downloads' history on the SD card, which README's start and a user's downloads write too. */
	@Rule
	public SdCardAside history = new SdCardAside("/sdcard/PandaHome2/caches/downloads/download_histoty.cache");

	@Before
	@After
	public void removeOwnApk() {
		new File("/sdcard/PandaHome2/caches/downloads/com.example.chat-3.apk").delete();
		new File(MAIL_APK).delete();
	}

	@Before
	public void setUp() throws Exception {
		File apps = tmp.newFolder("data", "apps");
		Files.write(new File(apps, "chat.apk").toPath(), new byte[3000]);
		try (FileOutputStream out = new FileOutputStream(new File(apps, "chat.properties"))) {
			out.write("identifier=com.example.chat\nname=Chat\nversionName=1.2\nversionCode=3\ntags=1,3\ndownloadNumber=10\nstar=4\ndesc=Talk to friends\nlan=English\nupdateTime=2026-01-02\ncid=5\ncategory=Social\n".getBytes("UTF-8"));
		}
		StubServer.start(new File(tmp.getRoot(), "data"));
	}

	/** The software manager, titled by its name, opens on the hot list, which shows the app the server lists under its sort bar; a finger's tap on a tab checks it and opens its list; the New list, where the server tags no app new, says so beside Refresh. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void homeShowsHotList() throws Exception {
		Activity main = Robolectric.buildActivity(SoftMgrMainActivity.class, new Intent()).setup().get();
		View root = main.getWindow().getDecorView();
		assertTrue(waitForText(root, "Chat"));
		assertTrue(findRow(root, "Chat").getWidth() > root.getWidth() / 2);
		assertEquals(main.getString(com.nd.android.pandahomepro.R.string.soft_mgr_app_name), main.getTitle().toString());
		assertTrue(tab(root, main.getString(com.nd.android.pandahomepro.R.string.soft_mgr_sort_grade)) != null); // the list's sort bar names its sorts
		assertEquals(com.nd.android.pandahomepro.R.id.down_manager_layout,
				((View) tab(root, main.getString(com.nd.android.pandahomepro.R.string.common_download_tip)).getParent()).getId()); // the download manager's entry names itself
		Activity hot = ((android.app.ActivityGroup) main).getLocalActivityManager().getActivity("activity_key_soft_today_hot");
		assertTrue(((TextView) hot.findViewById(com.nd.android.pandahomepro.R.id.et_keyword)).getHint().length() > 0);
		tapTab(main, com.nd.android.pandahomepro.R.string.soft_mgr_tab_recommend, "activity_key_soft_recomment");
		assertTrue(waitForText(root, "Chat")); // tagged 1, recommended
		tapTab(main, com.nd.android.pandahomepro.R.string.soft_mgr_required, "activity_key_soft_req");
		assertTrue(waitForText(root, "Chat")); // the list the code reads (act=236) holds every app
		tapTab(main, com.nd.android.pandahomepro.R.string.soft_mgr_tab_new, "activity_key_soft_new");
		assertTrue(waitForText(root, main.getString(com.nd.android.pandahomepro.R.string.common_no_data)));
		com.nd.android.launcher.Phone.settle(main);
		assertTrue(tab(root, main.getString(com.nd.android.pandahomepro.R.string.common_no_data)) != null);
		assertTrue(tab(root, main.getString(com.nd.android.pandahomepro.R.string.common_refresh)) != null);
	}

	/**
	 * A finger's tap on the software manager's tab that reads the string, once the tab is shown whole in its window
	 * with its word on one line: the tab is then the checked one and its screen, started under the key, is shown.
	 */
	static void tapTab(Activity main, int text, String key) {
		android.widget.CheckedTextView tab = (android.widget.CheckedTextView) tab(main.getWindow().getDecorView(), main.getString(text));
		assertTrue(tab.getText().toString(), com.nd.android.launcher.Phone.whole(tab) && tab.getLineCount() == 1);
		com.nd.android.launcher.Phone.tap(tab);
		assertTrue(tab.isChecked() && !((android.widget.CheckedTextView) main.findViewById(com.nd.android.pandahomepro.R.id.ctv_today_hot)).isChecked());
		assertTrue(((android.app.ActivityGroup) main).getLocalActivityManager().getActivity(key).getWindow().getDecorView().isShown());
	}

	/** The view on screen (inside the window) that reads text. */
	static View tab(View view, String text) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (view.isShown() && view.getWidth() > 0 && view instanceof TextView && text.contentEquals(((TextView) view).getText())
				&& at[1] + view.getHeight() <= view.getRootView().getHeight())
			return view;
		View found = null;
		for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++)
			found = tab(((ViewGroup) view).getChildAt(i), text);
		return found;
	}

	/** The list's download button queues the APK; the download service saves it and tells it done (40001). */
	@Test
	public void downloadFromListSavesApk() throws Exception {
		File apk = new File("/sdcard/PandaHome2/caches/downloads/com.example.chat-3.apk");
		Intent start = tapDownload();
		DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
		int state = 0;
		for (int i = 0; i < 200 && state != 40001; i++) {
			ShadowLooper.idleMainLooper();
			for (Intent b : new java.util.ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) // the service adds to it
				if ("download.status.change.receiver".equals(b.getAction()))
					state = ((DownloadTask) b.getSerializableExtra("extra_downloaditem")).getProgress();
			Thread.sleep(20);
		}
		assertEquals(40001, state);
		assertEquals(3000, apk.length());
		assertEquals(40001, DownloadService.getItemStatus(service, (DownloadTask) start.getSerializableExtra("extra_downloaditem")));
	}

	/**
	 * A download on the manager's Downloading tab leaves it when it finishes; the tab then says nothing is
	 * downloading, under a header counting 0.
	 */
	@Test
	public void finishedDownloadLeavesDownloadingTab() throws Exception {
		Intent start = tapDownload();
		java.net.Socket busy = com.nd.android.launcher.Phone.holdServer(); // the download waits until it is closed
		org.robolectric.android.controller.ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.get().onBind(null));
		Activity manager = Robolectric.buildActivity(com.nd.android.softmgr.downloadmgr.DownloadMainActivity.class, new Intent()).setup().get();
		View root = manager.getWindow().getDecorView();
		com.nd.android.launcher.Phone.settle(manager);
		assertTrue(find(findRow(root, "Chat"), manager.getString(com.nd.android.pandahomepro.R.string.common_button_pause)));
		busy.close();
		String none = manager.getString(com.nd.android.pandahomepro.R.string.common_no_downloading);
		com.nd.android.launcher.Phone.frameByFrame(manager, () -> find(root, none));
		assertTrue(find(root, none));
		assertEquals(null, findRow(root, "Chat"));
		assertTrue(tab(root, manager.getString(com.nd.android.pandahomepro.R.string.common_on_downloading) + "(0)") != null); // the header counts the empty list
	}

	/** Taps the Download button of Chat's row in the software manager: the intent that starts the download service. */
	static Intent tapDownload() throws Exception {
		Activity main = Robolectric.buildActivity(SoftMgrMainActivity.class, new Intent()).setup().get();
		assertTrue(waitForText(main.getWindow().getDecorView(), "Chat"));
		return tapDownload(main);
	}

	/**
	 * A finger's tap on the Download button of Chat's row, shown whole with its word: the intent that starts the download
	 * service, as the service gets it on a phone, its task a copy.
	 */
	static Intent tapDownload(Activity main) throws Exception {
		return tapDownload(main, "Chat", R.id.tv_status, R.string.common_button_download);
	}

	/** The same on the row that reads app, by its button of that id that reads the word. */
	static Intent tapDownload(Activity main, String app, int id, int word) throws Exception {
		Phone.settle(main);
		TextView download = (TextView) findRow(main.getWindow().getDecorView(), app).findViewById(id);
		assertTrue(Phone.whole(download) && main.getString(word).contentEquals(download.getText()));
		Phone.tap(download);
		Intent start = null;
		for (int i = 0; i < 1000 && start == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (next != null && next.getComponent().getClassName().equals(DownloadService.class.getName()))
				start = next;
		}
		return handedOver(start);
	}

	/** The intent as another component gets it on a phone: parcelled across, so its extras are copies. */
	static Intent handedOver(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		copy.setExtrasClassLoader(DownloadTask.class.getClassLoader());
		return copy;
	}

	/**
	 * After a download in the same visit, with the service working on its copy of the task as on a phone, a
	 * finger on Install of the row, then on Install of the row's detail, hands the downloaded file to the installer.
	 */
	@Test
	public void installAfterDownloadHandsFileOver() throws Exception {
		Activity main = Robolectric.buildActivity(SoftMgrMainActivity.class, new Intent()).setup().get();
		View root = main.getWindow().getDecorView();
		assertTrue(waitForText(root, "Chat"));
		Robolectric.buildService(DownloadService.class, tapDownload(main)).create().startCommand(0, 1);
		assertEquals(APK, tapInstall(main, "Chat", R.id.tv_status));
		String install = main.getString(R.string.common_button_install);
		Phone.tap(tab(findRow(root, "Chat"), "Chat"));
		Phone.settle(main); // the list clicks its row once the pressed state has shown
		Activity detail = Robolectric.buildActivity(SoftMgrDetailActivity.class,
				handedOver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
		Phone.settle(detail);
		Button button = (Button) detail.findViewById(R.id.btn_left);
		assertTrue(Phone.whole(button) && install.contentEquals(button.getText()));
		Phone.tap(button);
		assertEquals(APK, installerFile());
	}

	static final String APK = "/sdcard/PandaHome2/caches/downloads/com.example.chat-3.apk";

	/**
	 * The same on the search list and on the upgrade list: after a download (an upgrade) in the same visit,
	 * with the service's task a copy, a finger on Install of the row hands the downloaded file to the installer.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void installAfterDownloadOnSearchAndUpgradeLists() throws Exception {
		Activity search = Robolectric.buildActivity(SoftMgrSearchActivity.class, new Intent()).setup().get();
		TextView keyword = (TextView) search.findViewById(R.id.et_keyword);
		keyword.requestFocus();
		shadowOf(search).setCurrentFocus(keyword);
		keyword.setText("chat");
		View go = search.findViewById(R.id.tv_btn_search);
		assertTrue(Phone.whole(go));
		Phone.tap(go);
		assertTrue(waitForText(search.getWindow().getDecorView(), "Chat"));
		Robolectric.buildService(DownloadService.class, tapDownload(search)).create().startCommand(0, 1);
		assertEquals(APK, tapInstall(search, "Chat", R.id.tv_status));
		Files.write(new File(tmp.getRoot(), "data/apps/mail.apk").toPath(), new byte[3000]);
		Files.write(new File(tmp.getRoot(), "data/apps/mail.properties").toPath(), "identifier=com.example.mail\nname=Mail\nversionCode=2\n".getBytes("UTF-8"));
		install("com.example.mail", 1, "Old Mail");
		Activity main = boundToUpgradeCheck();
		tapTab(main, R.string.soft_mgr_upate, "activity_key_soft_update");
		assertTrue(waitForText(main.getWindow().getDecorView(), "Old Mail"));
		Robolectric.buildService(DownloadService.class, tapDownload(main, "Old Mail", R.id.btn_update, R.string.common_upgrade)).create().startCommand(0, 1);
		assertEquals(MAIL_APK, tapInstall(main, "Old Mail", R.id.btn_update));
	}

	/**
	 * The upgrade check run to its end (within 20 s) and bound as the software manager binds it; the manager started, its
	 * list showing Chat.
	 */
	static Activity boundToUpgradeCheck() throws Exception {
		SoftMgrUpgradeService service = Robolectric.buildService(SoftMgrUpgradeService.class, new Intent()).create().startCommand(0, 1).get();
		for (int i = 0; i < 1000 && service.isChecking(); i++)
			Thread.sleep(20);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), SoftMgrUpgradeService.class), service.onBind(null));
		Activity main = Robolectric.buildActivity(SoftMgrMainActivity.class, new Intent()).setup().get();
		assertTrue(waitForText(main.getWindow().getDecorView(), "Chat"));
		return main;
	}

	static final String MAIL_APK = "/sdcard/PandaHome2/caches/downloads/com.example.mail-2.apk";

	/**
	 * Waits (bounded) for the button of that id on the row that reads app to read Install, taps it by finger once it is
	 * seen whole: the file handed to the installer.
	 */
	static String tapInstall(Activity screen, String app, int id) throws Exception {
		String install = screen.getString(R.string.common_button_install);
		for (int i = 0; i < 1000 && !find(findRow(screen.getWindow().getDecorView(), app), install); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		Phone.settle(screen);
		TextView button = (TextView) findRow(screen.getWindow().getDecorView(), app).findViewById(id);
		assertTrue(Phone.whole(button) && install.contentEquals(button.getText()));
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // what started before (the upgrade check's own offer to install)
		Phone.tap(button);
		return installerFile();
	}

	/** The file handed to the installer, the activity the tap started. */
	static String installerFile() {
		ShadowLooper.idleMainLooper(); // the tap's click
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		return install.getData().getPath();
	}

	/** Tapping a row opens the detail screen, which shows the server's description of the app. */
	@Test
	public void rowOpensDetail() throws Exception {
		Activity main = Robolectric.buildActivity(SoftMgrMainActivity.class, new Intent()).setup().get();
		assertTrue(waitForText(main.getWindow().getDecorView(), "Chat"));
		View row = findRow(main.getWindow().getDecorView(), "Chat");
		android.widget.ListView list = (android.widget.ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SoftMgrDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(SoftMgrDetailActivity.class, detail).setup().get();
		assertEquals(screen.getString(com.nd.android.pandahomepro.R.string.common_button_detail), screen.getTitle().toString());
		assertTrue(waitForText(screen.getWindow().getDecorView(), "Updated: 2026-01-02\nSize: 0.00M\nLanguage: English\nDownloads: 10\nTalk to friends"));
	}

	/** The upgrade check the home screen starts finds the newer version of an older installed app. */
	@Test
	public void upgradeCheckFindsNewerVersion() throws Exception {
		install("com.example.chat", 1, "Chat");
		Robolectric.buildActivity(SoftMgrMainActivity.class, new Intent()).setup();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SoftMgrUpgradeService.class.getName(), start.getComponent().getClassName());
		SoftMgrUpgradeService service = Robolectric.buildService(SoftMgrUpgradeService.class, start).create().startCommand(0, 1).get();
		for (int i = 0; i < 200 && service.isChecking(); i++)
			Thread.sleep(20);
		assertEquals(1, service.getUpgradeList().size());
		assertEquals("3", ((SoftItem) service.getUpgradeList().get(0)).getVersionCode());
	}

	/**
	 * In Chinese, the software manager button of the home screen's drawer opens the uninstall screen, which lists an
	 * installed app; tapping it asks the system to uninstall that package.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "zh")
	public void uninstallAsksToRemovePackage() throws Exception {
		install("com.example.old", 1, "Old App");
		com.nd.android.util.AppUtil.appContext = null; // a screen of an earlier test leaves its context (and locale) there
		com.nd.android.launcher.Launcher launcher = com.nd.android.launcher.Phone.home();
		launcher.findViewById(com.nd.android.pandahomepro.R.id.panda_box_software_manager).performClick();
		Intent open = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SoftMgrUninstallActivity.class.getName(), open.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(SoftMgrUninstallActivity.class, open).setup().get();
		assertTrue(waitForText(screen.getWindow().getDecorView(), "Old App"));
		assertTrue(tab(screen.getWindow().getDecorView(), screen.getString(com.nd.android.pandahomepro.R.string.common_size)) != null); // its sort bar names its sorts
		View row = findRow(screen.getWindow().getDecorView(), "Old App");
		android.widget.ListView list = (android.widget.ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.old", delete.getDataString());
	}

	/**
	 * The uninstall screen lists an app whose icon is adaptive (no bitmap), as from Android 8, and an app with a
	 * bitmap icon, each with its own icon; they keep them once another app is installed and the list reloads.
	 */
	@Test
	public void uninstallListShowsAppIcons() throws Exception {
		install("com.example.new", 1, "New App");
		install("com.example.old", 1, "Old App");
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).setApplicationIcon("com.example.new", new android.graphics.drawable.AdaptiveIconDrawable(
				new android.graphics.drawable.ColorDrawable(0xff3366cc), new android.graphics.drawable.ColorDrawable(0xffffffff)));
		shadowOf(pm).setApplicationIcon("com.example.old", new android.graphics.drawable.BitmapDrawable(
				RuntimeEnvironment.getApplication().getResources(), android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888)));
		SoftMgrUninstallActivity screen = Robolectric.buildActivity(SoftMgrUninstallActivity.class, new Intent()).setup().get();
		for (int round = 0; round < 2; round++) {
			assertTrue(waitForText(screen.getWindow().getDecorView(), "New App") && waitForText(screen.getWindow().getDecorView(), "Old App"));
			ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS); // the icons loaded after the list
			Phone.settle(screen);
			for (String app : new String[] { "New App", "Old App" }) {
				android.graphics.Bitmap icon = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) findRow(
						screen.getWindow().getDecorView(), app).findViewById(R.id.im_icon)).getDrawable()).getBitmap();
				assertTrue(app, icon != screen.defaultIcon && !icon.isRecycled());
			}
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.chat")));
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * A search finds the app by its name; a word nothing matches lists nothing and says so, beside Refresh (not shown before a
	 * search), which searches the word again; a search the server doesn't answer says No connection, and its Refresh finds the app.
	 */
	@Test
	public void searchFindsApp() throws Exception {
		Activity search = Robolectric.buildActivity(SoftMgrSearchActivity.class, new Intent()).setup().get();
		assertEquals(search.getString(com.nd.android.pandahomepro.R.string.common_search), search.getTitle().toString());
		View keyword = search.findViewById(com.nd.android.pandahomepro.R.id.et_keyword);
		TextView button = (TextView) search.findViewById(com.nd.android.pandahomepro.R.id.tv_btn_search);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		int width = search.getWindow().getDecorView().getWidth();
		assertTrue(keyword.getWidth() > width / 2 && ((TextView) keyword).getHint().length() > 0); // a wide box that says what it takes
		assertTrue(button.getText().length() > 0 && button.getWidth() > 0 && at[0] + button.getWidth() <= width); // and its button, in the window
		assertEquals(View.GONE, search.findViewById(com.nd.android.pandahomepro.R.id.ll_no_data).getVisibility()); // no Refresh before a search
		keyword.requestFocus();
		shadowOf(search).setCurrentFocus(keyword); // the host's activity reports focus only when told
		((TextView) search.findViewById(com.nd.android.pandahomepro.R.id.et_keyword)).setText("chat");
		search.findViewById(com.nd.android.pandahomepro.R.id.tv_btn_search).performClick();
		assertTrue(waitForText(search.getWindow().getDecorView(), "Chat"));
		((TextView) search.findViewById(com.nd.android.pandahomepro.R.id.et_keyword)).setText("zzz");
		search.findViewById(com.nd.android.pandahomepro.R.id.tv_btn_search).performClick();
		for (int i = 0; i < 50 && find(search.getWindow().getDecorView(), "Chat"); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(0, ((android.widget.ListView) search.findViewById(com.nd.android.pandahomepro.R.id.lv_search_list)).getAdapter().getCount());
		com.nd.android.launcher.Phone.settle(search);
		assertTrue(tab(search.getWindow().getDecorView(), search.getString(com.nd.android.pandahomepro.R.string.common_no_data)) != null); // says so, beside Refresh
		View root = search.getWindow().getDecorView();
		String refresh = search.getString(com.nd.android.pandahomepro.R.string.common_refresh);
		Files.write(new File(tmp.getRoot(), "data/apps/zzz.apk").toPath(), new byte[3000]); // the server now holds a hit
		Files.write(new File(tmp.getRoot(), "data/apps/zzz.properties").toPath(), "name=Zzz Chess\n".getBytes("UTF-8"));
		com.nd.android.launcher.Phone.tap(tab(root, refresh)); // searches the same word again
		assertTrue(waitForText(root, "Zzz Chess"));
		java.net.Socket busy = com.nd.android.launcher.Phone.holdServer(); // the server answers nothing
		((TextView) keyword).setText("chat");
		com.nd.android.launcher.Phone.tap(button);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 600 && ((SoftMgrSearchActivity) search).loading; i++) { // until the request times out
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		com.nd.android.launcher.Phone.settle(search);
		assertTrue(tab(root, search.getString(com.nd.android.pandahomepro.R.string.common_no_connection)) != null); // a failure says so, beside Refresh
		busy.close();
		com.nd.android.launcher.Phone.tap(tab(root, refresh));
		assertTrue(waitForText(root, "Chat")); // found once the server answers
	}

	/**
	 * The software manager's Update tab opens the upgrade screen, bound to the upgrade check; a check the
	 * server refuses says No connection beside Refresh; once the server is back, a finger's Refresh finds no app to
	 * update and says all are up to date, without No connection; and once two installed apps have a newer version, a finger's
	 * Refresh lists them without those words: the first row stands whole, with its Upgrade, inside the list and the
	 * window, as do Update selected, Ignore selected and Update all under the list; the toasts of Update selected (one
	 * row ticked) and Update all say how many apps are being updated; the ticked row set aside by Ignore selected
	 * leaves the list, and the toast says how many apps will not be offered their update.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void upgradeScreenListsApp() throws Exception {
		Activity main = boundToUpgradeCheck();
		View root = main.getWindow().getDecorView();
		StubServer.stop(); // the check is refused
		tapTab(main, com.nd.android.pandahomepro.R.string.soft_mgr_upate, "activity_key_soft_update");
		Activity screen = ((android.app.ActivityGroup) main).getLocalActivityManager().getActivity("activity_key_soft_update");
		String none = main.getString(com.nd.android.pandahomepro.R.string.soft_mgr_no_upgrade);
		String noConnection = main.getString(com.nd.android.pandahomepro.R.string.common_no_connection);
		assertTrue(waitForText(root, noConnection));
		com.nd.android.launcher.Phone.settle(main);
		assertTrue(tab(root, noConnection) != null); // the failed check says so, beside Refresh
		TextView refresh = (TextView) tab(root, main.getString(com.nd.android.pandahomepro.R.string.common_refresh));
		assertTrue(com.nd.android.launcher.Phone.whole(refresh));
		StubServer.start(new File(tmp.getRoot(), "data")); // the connection is back
		com.nd.android.launcher.Phone.tap(refresh);
		assertTrue(waitForText(root, none));
		com.nd.android.launcher.Phone.settle(main);
		assertTrue(tab(root, none) != null); // the empty page says so, beside Refresh,
		assertEquals(null, tab(root, noConnection)); // without the failure's words
		Files.write(new File(tmp.getRoot(), "data/apps/mail.apk").toPath(), new byte[3000]);
		Files.write(new File(tmp.getRoot(), "data/apps/mail.properties").toPath(), "identifier=com.example.mail\nname=Mail\nversionCode=2\n".getBytes("UTF-8"));
		install("com.example.chat", 1, "Old Chat");
		install("com.example.mail", 1, "Old Mail");
		com.nd.android.launcher.Phone.tap(refresh);
		assertTrue(waitForText(root, "Old Chat"));
		com.nd.android.launcher.Phone.settle(main);
		assertEquals(null, tab(root, none)); // the empty page's words go with it
		View row = findRow(root, "Old Chat");
		android.widget.ListView list = (android.widget.ListView) row.getParent();
		assertTrue(list.getCount() == 2 && list.canScrollVertically(1)); // the other row scrolls into the list
		TextView upgrade = (TextView) row.findViewById(com.nd.android.pandahomepro.R.id.btn_update);
		assertTrue(com.nd.android.launcher.Phone.whole(row) && row.getTop() >= 0 && row.getBottom() <= list.getHeight());
		assertTrue(com.nd.android.launcher.Phone.whole(upgrade) && upgrade.getText().toString().equals(main.getString(com.nd.android.pandahomepro.R.string.common_upgrade)));
		for (String button : new String[] { "Update selected", "Ignore selected", "Update all" })
			assertTrue(button, com.nd.android.launcher.Phone.whole(tab(root, button)));
		assertEquals(screen.findViewById(com.nd.android.pandahomepro.R.id.down_manager_layout),
				tab(root, screen.getString(com.nd.android.pandahomepro.R.string.common_download_tip)).getParent());
		com.nd.android.launcher.Phone.tap(row); // ticked, updated, then set aside
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		com.nd.android.launcher.Phone.tap(tab(root, "Update selected"));
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("1 app(s) are being updated", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		com.nd.android.launcher.Phone.tap(tab(root, "Update all"));
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("2 app(s) are being updated", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		com.nd.android.launcher.Phone.tap(tab(root, "Ignore selected"));
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("1 app(s) will not be offered an update", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());
	}

	/**
	 * An app listed for its update to 2.0 stays listed when a newer 1.10.0, still older, gets installed (1.10 is
	 * above 1.2, not above 2.0).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void upgradeStaysListedAfterOlderInstall() throws Exception {
		Files.write(new File(tmp.getRoot(), "data/apps/mail.apk").toPath(), new byte[3000]);
		Files.write(new File(tmp.getRoot(), "data/apps/mail.properties").toPath(), "identifier=com.example.mail\nname=Mail\nversionName=2.0\nversionCode=3\n".getBytes("UTF-8"));
		install("com.example.mail", 1, "Old Mail");
		Activity main = boundToUpgradeCheck();
		tapTab(main, R.string.soft_mgr_upate, "activity_key_soft_update");
		assertTrue(waitForText(main.getWindow().getDecorView(), "Old Mail"));
		android.content.pm.PackageInfo newer = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.example.mail");
		newer.versionCode = 2;
		newer.versionName = "1.10.0";
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.mail")));
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		Phone.settle(main);
		assertTrue(tab(main.getWindow().getDecorView(), "Old Mail") != null);
	}

	/** A downloaded APK is listed on the downloaded tab, whose install button hands it to the installer. */
	@Test
	public void downloadedApkOffersInstall() throws Exception {
		downloadFromListSavesApk();
		// the unknown-sources setting is absent here, as on phones from API 17
		Activity manager = Robolectric.buildActivity(com.nd.android.softmgr.downloadmgr.DownloadMainActivity.class, new Intent()).setup().get();
		assertTrue(waitForText(manager.getWindow().getDecorView(), "Chat"));
		findRow(manager.getWindow().getDecorView(), "Chat").findViewById(com.nd.android.pandahomepro.R.id.tv_oper).performClick();
		android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(0);
		Intent install = null;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			install = next;
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("/sdcard/PandaHome2/caches/downloads/com.example.chat-3.apk", install.getData().getPath());
	}

	/** When the handed-over APK's package gets installed, the software manager reports the install (act=101). */
	@Test
	public void installIsReported() throws Exception {
		downloadedApkOffersInstall();
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.chat"));
		RuntimeEnvironment.getApplication().sendBroadcast(added);
		File reports = new File(tmp.getRoot(), "data/shop/soft-reports.txt");
		String text = "";
		for (int i = 0; i < 200 && !text.contains("stattype=5"); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			text = reports.exists() ? new String(Files.readAllBytes(reports.toPath()), "UTF-8") : "";
		}
		assertTrue(text, text.contains("act=101") && text.contains("stattype=5"));
	}

	/** An app whose server id is not a number: its install clears its finished-download notice. */
	@Test
	public void installClearsNoticeOfAppWithWordId() throws Exception {
		Files.write(new File(tmp.getRoot(), "data/apps/chat.properties").toPath(), "resId=chat-a\n".getBytes("UTF-8"), java.nio.file.StandardOpenOption.APPEND);
		org.robolectric.shadows.ShadowNotificationManager notices = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
		downloadedApkOffersInstall();
		assertTrue(notices.getNotification("chat-a".hashCode()) != null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.chat")));
		for (int i = 0; i < 200 && notices.getNotification("chat-a".hashCode()) != null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(notices.getNotification("chat-a".hashCode()) == null);
	}

	/** Deleting a downloaded app whose server id is not a number clears its finished-download notice. */
	@Test
	public void deleteClearsNoticeOfAppWithWordId() throws Exception {
		Files.write(new File(tmp.getRoot(), "data/apps/chat.properties").toPath(), "resId=chat-a\n".getBytes("UTF-8"), java.nio.file.StandardOpenOption.APPEND);
		org.robolectric.shadows.ShadowNotificationManager notices = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
		downloadFromListSavesApk();
		Activity manager = Robolectric.buildActivity(com.nd.android.softmgr.downloadmgr.DownloadMainActivity.class, new Intent()).setup().get();
		assertTrue(waitForText(manager.getWindow().getDecorView(), "Chat"));
		assertTrue(notices.getNotification("chat-a".hashCode()) != null);
		findRow(manager.getWindow().getDecorView(), "Chat").findViewById(R.id.tv_delete).performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(notices.getNotification("chat-a".hashCode()) == null);
	}

	/** The must-have list and the library (all apps, then its categories) show what the server lists. */
	@Test
	public void mustHaveAndLibrary() throws Exception {
		Activity required = Robolectric.buildActivity(SoftMgrReqSoftActivity.class, new Intent()).setup().get();
		assertTrue(waitForText(required.getWindow().getDecorView(), "Chat"));
		Activity library = Robolectric.buildActivity(SoftMgrSoftLibActivity.class, new Intent()).setup().get();
		assertEquals(library.getString(com.nd.android.pandahomepro.R.string.soft_mgr_softlib), library.getTitle().toString());
		assertTrue(waitForText(library.getWindow().getDecorView(), "Chat"));
		library.findViewById(com.nd.android.pandahomepro.R.id.tv_all_soft).performClick();
		assertTrue(waitForText(library.getWindow().getDecorView(), "Social"));
	}

	static void install(String pkg, int versionCode, String label) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = "1.0";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static View findRow(View view, String text) {
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (child.getParent() instanceof android.widget.ListView && find(child, text))
					return child;
				View found = findRow(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	static boolean waitForText(View root, String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (find(root, text))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	static boolean find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (find(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
