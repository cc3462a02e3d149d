package com.nd.android.pandahome2.manage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Phone;
import com.nd.android.pandahomepro.R;

import stubs.server.StubServer;

/**
 * The theme shop, reached from the home screen, against the stand-in theme server over themes put in a temporary
 * data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File data;

	@Before
	public void setUp() throws Exception {
		quiet();
		data = tmp.newFolder("data");
		for (int i = 1; i <= 16; i++)
			theme(i, "Theme " + i, i == 5 ? "1.99" : "0", "Author" + (i % 2), i % 2 == 0 ? "7" : "8", "2026-01-" + (10 + i));
		new File("/sdcard/PandaHome2/Packages/16.apt").delete();
		new File("/sdcard/PandaHome2/caches/91space/16-large.png").delete(); // the posters are fetched again
		new File("/sdcard/PandaHome2/caches/91space/15-large.png").delete();
		comment("theme16", "Bob", "Nice colours");
		user("alice", "secret", "Alice", "7");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone has its SD card in
		StubServer.start(data);
	}

	/** The screens' loaders finish and what they posted runs before the next test's host starts; the app's context is left unset. */
	@org.junit.After
	public void tearDown() throws Exception {
		quiet();
		com.nd.android.util.AppUtil.appContext = null; // as a new process starts
	}

	/**
	 * Waits (3 s at most) for the app's background work still running (loaders fetching, an earlier test's screens
	 * answering late) and runs what it posted; what a screen of an earlier test answers only fails that screen.
	 */
	static void quiet() throws InterruptedException {
		for (int i = 0; i < 60 && appThreadsRunning(); i++)
			Thread.sleep(50);
		try {
			ShadowLooper.idleMainLooper();
		} catch (RuntimeException e) {
			// a screen of an earlier test, gone with its host
		}
	}

	static boolean appThreadsRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			if (thread.getKey() != Thread.currentThread())
				for (StackTraceElement frame : thread.getValue())
					if (frame.getClassName().startsWith("com.nd.android."))
						return true;
		return false;
	}


	/** A comment the comment server holds on a theme, and an account the theme server knows. */
	void comment(String key, String nick, String text) throws Exception {
		new File(data, "shop").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(data, "shop/comments-" + key + ".properties"), true)) {
			out.write(("1=" + nick + "\\t2026-01-02 10\\:00\\t" + text + "\\t5\n").getBytes("UTF-8"));
		}
	}

	void user(String name, String password, String nick, String uid) throws Exception {
		new File(data, "shop").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(data, "shop/users.properties"), true)) {
			out.write((name + "=" + password + "\\t" + nick + "\\t" + name + "@example.com\\t" + uid + "\n").getBytes("UTF-8"));
		}
	}

	/** A theme of the server: ID.apt (a theme package), ID.properties, ID.png. */
	void theme(int id, String name, String price, String author, String cid, String updated) throws Exception {
		File dir = new File(data, "themes");
		dir.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, id + ".apt")))) {
			zip.putNextEntry(new ZipEntry("panda_theme.xml"));
			zip.write(("<theme-config themeId=\"t" + id + "\" name=\"" + name + "\" en_name=\"" + name + "\" version=\"1\"></theme-config>").getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("panda_theme_handle_style.xml")); // its dock is the Samsung one (style 3)
			zip.write("<handle_style><handle_style_parameter>3</handle_style_parameter></handle_style>".getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("res/drawable/filler.b")); // the download service keeps packages of 10 KB and more
			byte[] filler = new byte[12000];
			new java.util.Random(id).nextBytes(filler);
			zip.write(filler);
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, id + ".properties"))) {
			out.write(("name=" + name + "\nprice=" + price + "\nauthor=" + author + "\ncid=" + cid + "\ncategory=Cat" + cid
					+ "\nupdatetime=" + updated + "\ndescript=About " + name + "\n").getBytes("UTF-8"));
		}
		android.graphics.Bitmap png = android.graphics.Bitmap.createBitmap(200, id == 15 ? 400 : 8, android.graphics.Bitmap.Config.ARGB_8888); // wider than a cell, one taller than the rest
		try (FileOutputStream out = new FileOutputStream(new File(dir, id + ".png"))) {
			png.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** From the home screen: the dock's theme shop slot opens the shop. */
	static ThemeShopMainActivity openShop() {
		Launcher launcher = Phone.home();
		launcher.findViewById(R.id.q_shortcut_23).performClick();
		Intent shop = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(ThemeShopMainActivity.class, shop).setup().get();
	}

	/** The dock's theme shop opens on the daily pick the first time of a day, then on the newest themes. */
	@Test
	public void shopOpensOnDailyPickThenNewest() throws Exception {
		ThemeShopMainActivity shop = openShop();
		assertTrue(waitFor(shop, "Today Theme 16"));
		assertEquals(shop.findViewById(R.id.container).getWidth(), child(shop, "6").getWindow().getDecorView().getWidth()); // the daily pick fills the shop
		shop = openShop();
		android.widget.GridView grid = grid(child(shop, "2"));
		assertTrue(waitFor(shop, () -> grid.getCount() == 15)); // page 1 of 15 themes
		assertEquals("Theme 16", ((com.nd.android.pandahome2.model.ThemeBase) grid.getItemAtPosition(0)).getName());
		assertTrue(grid.getWidth() > shop.getWindow().getDecorView().getWidth() / 2); // the list fills the screen
		assertEquals(((View) grid.getParent()).getHeight(), grid.getBottom()); // and its room
		assertTrue(waitFor(shop, "Free, 0 likes")); // a cell's price and likes (the list carries no author)
		assertTrue(waitFor(shop, () -> poster(grid, 1).getDrawable().getIntrinsicHeight() > 100)); // 15's tall poster is in
		for (int i = 0; i + grid.getNumColumns() < grid.getChildCount(); i++)
			assertTrue(grid.getChildAt(i).getBottom() <= grid.getChildAt(i + grid.getNumColumns()).getTop()); // the next row leaves each cell's price line
		android.widget.ImageView poster = poster(grid, 0);
		android.graphics.RectF drawn = new android.graphics.RectF(poster.getDrawable().getBounds());
		poster.getImageMatrix().mapRect(drawn);
		assertTrue(drawn.width() <= poster.getWidth()); // the poster, wider than a cell, is shrunk to it
		scrollTo(shop, grid, 14);
		assertTrue(waitFor(shop, () -> grid.getCount() == 16)); // then page 2 as the last row shows
	}

	static android.widget.ImageView poster(android.widget.GridView grid, int child) {
		return (android.widget.ImageView) grid.getChildAt(child).findViewById(R.id.imgTheme);
	}

	/** A finger drags the grid up by its height, slowly (it stops where the finger leaves it), until the position shows. */
	static void scrollTo(Activity a, android.widget.GridView grid, int position) throws InterruptedException {
		for (int i = 0; i < 10 && grid.getLastVisiblePosition() < position; i++) {
			com.nd.android.launcher.Phone.slideUp(grid);
			waitFor(a, () -> true);
		}
	}

	/** The best tab lists the editor's themes; tapping a theme of the list opens its detail. */
	@Test
	public void bestTabListsAndTapOpensDetail() throws Exception {
		ThemeShopMainActivity shop = openShopToday();
		tab(shop, 1).performClick();
		android.app.TabActivity best = (android.app.TabActivity) child(shop, "1");
		android.widget.GridView editor = grid(best.getLocalActivityManager().getActivity("1001"));
		assertTrue(waitFor(shop, () -> editor.getCount() == 15)); // page 1
		tab(shop, 2).performClick();
		Activity ranking = child(shop, "3");
		View week = ranking.findViewById(R.id.ranking_theme_weekly), month = ranking.findViewById(R.id.ranking_theme_monthly);
		assertTrue(waitFor(shop, () -> month.getLeft() >= week.getRight() && month.getWidth() * 3 >= ((View) month.getParent()).getWidth() - 2)); // Week, Month, All time share a row
		tab(shop, 0).performClick();
		android.widget.GridView grid = grid(child(shop, "2"));
		assertTrue(waitFor(shop, () -> grid.getChildCount() > 0));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent detail = shadowOf(child(shop, "2")).getNextStartedActivity();
		assertEquals(ThemeShopThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("14", detail.getStringExtra("themeid"));
	}

	/** The ranking's Free tab ranks the free themes of the week, not the paid ones. */
	@Test
	public void freeRankingListsFreeThemes() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		theme(17, "Fresh Paid", "2.50", "Author1", "8", today);
		theme(18, "Fresh Free", "0", "Author0", "7", today);
		ThemeShopMainActivity shop = openShopToday();
		assertTrue(waitFor(shop, () -> com.nd.android.launcher.Phone.whole(tab(shop, 2))));
		com.nd.android.launcher.Phone.tap(tab(shop, 2));
		assertTrue(waitFor(shop, () -> child(shop, "3") != null));
		android.app.TabActivity ranking = (android.app.TabActivity) child(shop, "3");
		assertEquals("10002", ranking.getTabHost().getCurrentTabTag()); // the Free tab, the ranking's only one here
		android.widget.GridView free = grid(ranking.getLocalActivityManager().getActivity("10002"));
		assertTrue(waitFor(shop, () -> free.getCount() > 0));
		assertEquals("Fresh Free", ((com.nd.android.pandahome2.model.ThemeBase) free.getItemAtPosition(0)).getName());
		assertEquals(1, free.getCount());
	}

	/** The categories tab lists the server's categories with their counts; a row opens that category's themes. */
	@Test
	public void categoryRowOpensItsThemes() throws Exception {
		ThemeShopMainActivity shop = openShopToday();
		tab(shop, 3).performClick();
		Activity categories = child(shop, "4");
		assertTrue(waitFor(shop, "Cat7(8)"));
		android.widget.ListView list = (android.widget.ListView) categories.findViewById(R.id.category_theme_list);
		assertTrue(list.getWidth() > shop.getWindow().getDecorView().getWidth() / 2);
		View row = rowWith(list, "Cat7(8)");
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent open = shadowOf(categories).getNextStartedActivity();
		ThemeShopMainActivity category = Robolectric.buildActivity(ThemeShopMainActivity.class, open).setup().get();
		android.widget.GridView grid = grid(child(category, "4"));
		assertTrue(waitFor(category, () -> grid.getCount() == 8));
		assertEquals("Theme 16", ((com.nd.android.pandahome2.model.ThemeBase) grid.getItemAtPosition(0)).getName());
	}

	/** The list's search command opens the search screen; a word finds its themes and shows the count, another none. */
	@Test
	public void searchFindsThemesOrNone() throws Exception {
		ThemeShopMainActivity shop = openShopToday();
		Activity list = child(shop, "2");
		shadowOf(list).clickMenuItem(2);
		ThemeShopSearchActivity search = Robolectric.buildActivity(ThemeShopSearchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		search.keywordInput.setText("#author1");
		search.findViewById(R.id.search).performClick();
		android.widget.GridView hits = grid(search.getLocalActivityManager().getActivity("9"));
		assertTrue(waitFor(search, () -> hits.getCount() == 8)); // the odd themes, by Author1
		assertTrue(hits.getWidth() > search.getWindow().getDecorView().getWidth() / 2);
		assertTrue(search.resultTitle.getText().toString(), search.resultTitle.getText().toString().contains("8"));
		search.keywordInput.setText("zzz");
		search.findViewById(R.id.search).performClick();
		android.widget.GridView none = grid(search.getLocalActivityManager().getActivity("9"));
		assertTrue(waitFor(search, () -> search.resultTitle.getText().toString().contains("0")));
		assertEquals(0, none.getCount());
	}

	/** A search of two words, typed with the space between them, finds the theme they name. */
	@Test
	public void searchOfTwoWordsFindsItsTheme() throws Exception {
		ThemeShopMainActivity shop = openShopToday();
		Activity list = child(shop, "2");
		shadowOf(list).clickMenuItem(2);
		ThemeShopSearchActivity search = Robolectric.buildActivity(ThemeShopSearchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		search.keywordInput.setText("Theme 12");
		com.nd.android.pandahome2.manage.Home.tap(search, R.id.search);
		android.widget.GridView hits = grid(search.getLocalActivityManager().getActivity("9"));
		assertTrue(waitFor(search, () -> hits.getCount() == 1));
		assertEquals("Theme 12", ((com.nd.android.pandahome2.model.ThemeBase) hits.getItemAtPosition(0)).getName());
	}

	/** The daily pick, opened from the list's menu, shows the newest theme as free; its button downloads it. */
	@Test
	public void dailyPickDownloadsNewest() throws Exception {
		ThemeShopMainActivity shop = openShopToday();
		Activity list = child(shop, "2");
		shadowOf(list).clickMenuItem(6);
		Activity daily = Robolectric.buildActivity(ThemeShopThemeDailyRecommentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(daily, "Today Theme 16"));
		assertTrue(find(daily.getWindow().getDecorView(), daily.getString(R.string.text_for_free)));
		assertEquals("Download", ((TextView) daily.findViewById(R.id.theme_download)).getText().toString());
		assertTrue(onScreen(daily.findViewById(R.id.theme_download))); // below the previews
		daily.findViewById(R.id.theme_download).performClick();
		Intent download = startedService(com.nd.android.pandahome2.manage.DownloadService.class);
		assertEquals(com.nd.android.pandahome2.manage.DownloadService.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra("url").startsWith("http://themes.example/download.aspx?id=16&imei="));
	}

	/** A theme tapped in the list shows its detail from the server; a dig counts once on the server. */
	@Test
	public void detailShowsThemeAndDigsOnce() throws Exception {
		ThemeShopThemeDetailActivity detail = detailOf(16);
		assertTrue(waitFor(detail, "Theme 16"));
		assertTrue(find(detail.getWindow().getDecorView(), "Author0"));
		assertTrue(find(detail.getWindow().getDecorView(), "About Theme 16"));
		for (int id : new int[] { R.id.theme_shop_theme_share, R.id.theme_shop_author_other_theme_view, R.id.theme_shop_theme_detail_dig,
				R.id.theme_shop_theme_detail_change, R.id.theme_shop_theme_collect, R.id.theme_shop_theme_download }) // below the preview
			assertTrue(onScreen(detail.findViewById(id)));
		assertTrue(((android.widget.ImageView) detail.findViewById(R.id.theme_shop_theme_share)).getDrawable() != null);
		detail.findViewById(R.id.theme_shop_theme_detail_dig).performClick();
		File desc = new File(data, "themes/16.properties");
		assertTrue(waitFor(detail, () -> read(desc).contains("diggnum=1")));
		com.nd.android.pandahome2.database.DatabaseManager db = new com.nd.android.pandahome2.database.DatabaseManager(detail);
		assertTrue(waitFor(detail, () -> db.hasDigLog("16"))); // the screen notes the dig once the server took it
		db.close();
		detail.findViewById(R.id.theme_shop_theme_detail_dig).performClick();
		assertEquals(detail.getString(R.string.txt_digg_it_yet), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		assertTrue(read(desc).contains("diggnum=1"));
	}

	/** A theme whose description has smileys, a closing bracket before an opening one, shows its detail. */
	@Test
	public void detailShowsThemeWithSmileysInDescription() throws Exception {
		File desc = new File(data, "themes/16.properties");
		java.nio.file.Files.write(desc.toPath(), read(desc).replace("About Theme 16", "Happy :-] or sad :-[").getBytes("UTF-8"));
		ThemeShopThemeDetailActivity detail = detailOf(16);
		assertTrue(waitFor(detail, "Theme 16"));
		assertTrue(find(detail.getWindow().getDecorView(), "Happy :-] or sad :-["));
	}

	/**
	 * In Chinese the detail shows the theme's comments from the comment server; one published there by a user
	 * whose nickname has a space joins them, under that name with its stars.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "zh")
	public void detailShowsComments() throws Exception {
		user("ann", "pw", "pandahome user", "8");
		UserSessionManager.getInstance().saveUserInfo(ThemeProtocol.login("ann", "pw")); // logged in earlier
		ThemeShopThemeDetailActivity detail = detailOf(16);
		assertTrue(waitFor(detail, "Nice colours"));
		assertTrue(onScreen(detail.findViewById(R.id.theme_shop_comment_publish)));
		detail.findViewById(R.id.theme_shop_comment_publish).performClick();
		android.app.AlertDialog publish = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ShadowLooper.idleMainLooper();
		TextView content = (TextView) publish.findViewById(R.id.theme_shop_comment_content);
		assertTrue(content.getWidth() > detail.getWindow().getDecorView().getWidth() / 2 && content.getHint().length() > 0); // a box to write in
		((TextView) publish.findViewById(R.id.theme_shop_comment_content)).setText("Lovely blue");
		((android.widget.RatingBar) publish.findViewById(R.id.theme_shop_comment_rating)).setRating(4);
		publish.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(detail, "Lovely blue"));
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.theme_shop_commentDetail);
		assertTrue(comments.getChildAt(1).getTop() >= comments.getChildAt(0).getBottom()); // one comment under the other
		assertTrue(find(detail.getWindow().getDecorView(), "pandahome user"));
		assertTrue(read(new File(data, "shop/comments-theme16.properties")).contains("pandahome user\\t"));
		assertTrue(read(new File(data, "shop/comments-theme16.properties")).contains("Lovely blue\\t4.0"));
	}

	/** A theme the server withdrew after the list showed it opens an empty detail, as when the server gives nothing. */
	@Test
	public void withdrawnThemeOpensEmptyDetail() throws Exception {
		ThemeShopMainActivity shop = openShopToday();
		android.widget.GridView grid = grid(child(shop, "2"));
		assertTrue(waitFor(shop, () -> grid.getChildCount() > 0));
		new File(data, "themes/16.apt").delete();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ThemeShopThemeDetailActivity detail = Robolectric.buildActivity(ThemeShopThemeDetailActivity.class,
				shadowOf(child(shop, "2")).getNextStartedActivity()).setup().get();
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(waitFor(detail, () -> !loading.isShowing()));
		assertEquals("", ((TextView) detail.findViewById(R.id.theme_shop_theme_detail_title)).getText().toString());
	}

	/** Share offers the theme to other apps; collect asks to log in first, then collects it on the server. */
	@Test
	public void shareAndCollect() throws Exception {
		ThemeShopThemeDetailActivity detail = detailOf(16);
		assertTrue(waitFor(detail, "Theme 16"));
		detail.findViewById(R.id.theme_shop_theme_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		detail.findViewById(R.id.theme_shop_theme_collect).performClick();
		android.app.Dialog login = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ShadowLooper.idleMainLooper();
		assertEquals(null, login.findViewById(R.id.theme_shop_comment_rating)); // a sign-in form, not a comment's
		for (int field : new int[] { R.id.theme_shop_login_username, R.id.theme_shop_login_password })
			assertTrue(login.findViewById(field).getWidth() > detail.getWindow().getDecorView().getWidth() / 2
					&& ((TextView) login.findViewById(field)).getHint().length() > 0); // wide boxes that say what they take
		assertTrue(((TextView) login.findViewById(R.id.theme_shop_login_password)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
		((TextView) login.findViewById(R.id.theme_shop_login_username)).setText("alice");
		((TextView) login.findViewById(R.id.theme_shop_login_password)).setText("secret");
		login.findViewById(R.id.theme_shop_login_button).performClick();
		assertTrue(waitFor(detail, () -> UserSessionManager.getInstance().getUserInfo() != null));
		detail.findViewById(R.id.theme_shop_theme_collect).performClick();
		File favorites = new File(data, "shop/favorites.properties");
		assertTrue(waitFor(detail, () -> read(favorites).contains("7=,16")));
		assertTrue(waitFor(detail, detail.getString(R.string.theme_shop_collection_remove)));
	}

	/** Collect, then remove, tapped while the server is slow: each tap returns at once and the screen takes the answer when it comes. */
	@Test
	public void collectAndRemoveLeaveScreenFreeWhileServerIsSlow() throws Exception {
		UserSessionManager.getInstance().saveUserInfo(ThemeProtocol.login("alice", "secret")); // logged in earlier
		ThemeShopThemeDetailActivity detail = detailOf(16);
		assertTrue(waitFor(detail, "Theme 16"));
		quiet();
		for (boolean remove : new boolean[] { false, true }) {
			assertTrue(onScreen(detail.findViewById(R.id.theme_shop_theme_collect)));
			java.net.Socket busy = com.nd.android.launcher.Phone.holdServer();
			new Thread(() -> { try { Thread.sleep(3000); busy.close(); } catch (Exception e) { } }).start(); // the server answers in 3 s
			long tapped = System.currentTimeMillis();
			com.nd.android.launcher.Phone.tap(detail.findViewById(R.id.theme_shop_theme_collect));
			ShadowLooper.idleMainLooper(); // the tap's click
			if (remove) { // removing asks first
				com.nd.android.launcher.Phone.tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
				ShadowLooper.idleMainLooper();
			}
			assertTrue(System.currentTimeMillis() - tapped < 2000); // not held until the server answers
			assertTrue(waitFor(detail, () -> remove ? detail.isFinishing() : find(detail.getWindow().getDecorView(), detail.getString(R.string.theme_shop_collection_remove))));
		}
	}

	/** The shop's my-themes tab asks to log in to see the collection; logged in, it lists the collected themes. */
	@Test
	public void loginShowsCollection() throws Exception {
		new FileOutputStream(new File(data, "shop/favorites.properties")).write("7=,3,16\n".getBytes("UTF-8"));
		ThemeShopMainActivity shop = openShopToday();
		tab(shop, 4).performClick();
		android.app.TabActivity mine = (android.app.TabActivity) child(shop, "5");
		mine.getTabHost().setCurrentTabByTag("100002");
		Activity login = mine.getLocalActivityManager().getActivity("100002");
		((TextView) login.findViewById(R.id.theme_shop_login_username)).setText("alice");
		((TextView) login.findViewById(R.id.theme_shop_login_password)).setText("secret");
		login.findViewById(R.id.theme_shop_login_button).performClick();
		assertTrue(waitFor(login, () -> shadowOf(login).peekNextStartedActivity() != null));
		for (int field : new int[] { R.id.theme_shop_login_username, R.id.theme_shop_login_password })
			assertTrue(login.findViewById(field).getWidth() > shop.getWindow().getDecorView().getWidth() / 2
					&& ((TextView) login.findViewById(field)).getHint().length() > 0); // wide boxes that say what they take
		assertTrue(((TextView) login.findViewById(R.id.theme_shop_login_password)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
		assertEquals(View.GONE, login.findViewById(R.id.theme_shop_login_button_zh).getVisibility()); // no second Sign in that does nothing
		ThemeShopMainActivity again = Robolectric.buildActivity(ThemeShopMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		android.app.TabActivity collection = (android.app.TabActivity) child(again, "2");
		android.widget.GridView grid = grid(collection.getLocalActivityManager().getActivity("100002"));
		assertTrue(waitFor(again, () -> grid.getCount() == 2));
	}

	/** In Chinese the list's menu has the account's entries: Account opens the shop's collection, Log out logs the account out. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "zh")
	public void listMenuOpensAccountAndLogsOut() throws Exception {
		UserRegisterInfo alice = new UserRegisterInfo();
		alice.setUserName("alice");
		alice.setConfirmPassword("7");
		UserSessionManager.getInstance().saveUserInfo(alice);
		Activity list = child(openShopToday(), "2");
		list.openOptionsMenu();
		android.view.Menu menu = shadowOf(list).getOptionsMenu();
		assertEquals(list.getString(R.string.user_moudle_title), menu.findItem(1).getTitle().toString());
		list.onOptionsItemSelected(menu.findItem(1));
		Intent account = shadowOf(list).getNextStartedActivity();
		assertEquals(ThemeShopMainActivity.class.getName(), account.getComponent().getClassName());
		assertEquals(ThemeListType.COLLECTIONTHEME.getCode(), account.getIntExtra("type", -1));
		list.onOptionsItemSelected(menu.findItem(5));
		assertEquals(null, UserSessionManager.getInstance().getUserInfo());
	}

	/** A free theme downloads from the server and installs; its detail then offers to apply it. */
	@Test
	public void freeThemeDownloadsAndInstalls() throws Exception {
		download(16);
		assertTrue(new File("/sdcard/PandaHome2/Packages/16.apt").length() > 10240);
		ThemeShopThemeDetailActivity detail = detailOf(16);
		assertTrue(waitFor(detail, detail.getString(R.string.theme_shop_theme_apply)));
	}

	/** The shop's my-themes tab lists the installed themes after the default one, beside it, over its more-themes link; applying one with its dock restarts the home screen with the theme's dock. */
	@Test
	public void myThemesListsInstalledTheme() throws Exception {
		download(16);
		ThemeShopMainActivity shop = openShopToday();
		tab(shop, 4).performClick();
		ThemeShopDownloadActivity mine = (ThemeShopDownloadActivity) ((android.app.TabActivity) child(shop, "5")).getLocalActivityManager().getActivity("100001");
		assertTrue(waitFor(mine, "Theme 16"));
		assertEquals(2, mine.assetGrid.getCount()); // the default theme, then the installed one
		assertEquals(mine.assetGrid.getChildAt(0).getTop(), mine.assetGrid.getChildAt(1).getTop()); // side by side
		TextView more = (TextView) mine.findViewById(R.id.theme_shop_more_theme); // opens the shop
		int[] at = new int[2];
		more.getLocationInWindow(at);
		assertTrue(more.getText().length() > 0 && at[1] + more.getHeight() <= shop.getWindow().getDecorView().getHeight());
		mine.assetGrid.performItemClick(mine.assetGrid.getChildAt(1), 1, 1);
		shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1); // apply
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(mine, () -> {
			Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return next != null && Launcher.class.getName().equals(next.getComponent().getClassName());
		}));
		Intent restart = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(restart.getBooleanExtra("restart", false));
		Launcher home = Robolectric.buildActivity(Launcher.class, restart).setup().get(); // applied with its dock: the theme's
		assertTrue(home.findViewById(R.id.dock_handle) instanceof com.nd.android.launcher.stylehandleview.TextImageShortcutHandleView);
	}

	/** My themes mark an installed theme the server has a newer version of; its Upgrade downloads that version. */
	@Test
	public void myThemesUpgradeInstalledTheme() throws Exception {
		ThemeShopDownloadActivity mine = myThemesUpgradingTheLast("Blue");
		mine.assetGrid.performItemClick(mine.assetGrid.getChildAt(1), 1, 1);
		shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(5); // upgrade
		Intent download = startedService(com.nd.android.pandahome2.manage.DownloadService.class);
		assertTrue(download.getStringExtra("url").startsWith("http://themes.example/download.aspx?id=7&"));
		assertEquals("7", download.getStringExtra("id"));
		assertEquals("Theme 7", download.getStringExtra("title"));
	}

	/** Scrolled, my themes offer no Upgrade for a theme without one, in the cell a theme with one showed before. */
	@Test
	public void myThemesScrolledOfferNoOtherThemesUpgrade() throws Exception {
		String[] names = new String[24];
		for (int i = 0; i < names.length; i++)
			names[i] = "Mine " + (i + 1);
		ThemeShopDownloadActivity mine = myThemesUpgradingTheLast(names);
		scrollTo(mine, mine.assetGrid, 24);
		assertTrue(mine.assetGrid.getFirstVisiblePosition() > 1);
		for (int i = 0; i < mine.assetGrid.getChildCount(); i++) {
			mine.assetGrid.performItemClick(mine.assetGrid.getChildAt(i), mine.assetGrid.getFirstVisiblePosition() + i, 0);
			android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
			assertEquals(5, menu.getListView().getCount()); // preview, apply, edit, delete, export: no upgrade
			menu.dismiss();
		}
	}

	/**
	 * My themes with the named themes installed, the last of them the one the server offers version 2 of (theme 7):
	 * listed newest first, that one shows marked in the cell after the default theme.
	 */
	private ThemeShopDownloadActivity myThemesUpgradingTheLast(String... names) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(data, "themes/7.properties"), true)) {
			out.write("identifier=com.example.blue\nversioncode=2\n".getBytes("UTF-8"));
		}
		ThemeShopMainActivity shop = openShopToday();
		com.nd.android.pandahome2.database.DatabaseManager db = new com.nd.android.pandahome2.database.DatabaseManager(shop).open();
		for (int i = 1; i <= names.length; i++)
			db.execSql("INSERT INTO Theme (ID, NAME, EN_NAME, Version, ID_FLAG) VALUES ('t" + i + "', '" + names[i - 1] + "', '"
					+ names[i - 1] + "', '1', '" + (i == names.length ? "com.example.blue" : "flag" + i) + "')");
		db.close();
		com.nd.android.pandahome2.upgradehint.UpgradeHintDao.replaceHints(2, com.nd.android.pandahome2.upgradehint.ThemeUpgradeChecker.fetchThemeUpgrades());
		tab(shop, 4).performClick();
		ThemeShopDownloadActivity mine = (ThemeShopDownloadActivity) child((android.app.TabActivity) child(shop, "5"), "100001");
		assertTrue(waitFor(mine, names[names.length - 1]));
		assertEquals(View.VISIBLE, mine.assetGrid.getChildAt(1).findViewById(R.id.theme_upgrade_mask).getVisibility());
		return mine;
	}

	/** The shop's shared notification helper tells of the finished download with its own layout. */
	@Test
	public void downloadNotifies() throws Exception {
		download(16);
		android.app.NotificationManager notifications = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification done = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(R.layout.download_complete_notify, done.contentView.getLayoutId());
	}

	/** In Chinese the shop gives free themes only: a priced theme's button neither downloads nor offers to buy. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "zh")
	public void pricedThemeInChineseIsNotDownloaded() throws Exception {
		ThemeShopThemeDetailActivity detail = detailOf(5);
		assertTrue(waitFor(detail, detail.getString(R.string.market_buy)));
		android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		detail.findViewById(R.id.theme_shop_theme_download).performClick();
		assertEquals(null, startedService(com.nd.android.pandahome2.manage.DownloadService.class));
		assertEquals(before, org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}

	/** Refusals: a blank search asks for a word and searches nothing; a wrong password logs no one in. */
	@Test
	public void blankSearchAndWrongPasswordAreRefused() throws Exception {
		ThemeShopSearchActivity search = Robolectric.buildActivity(ThemeShopSearchActivity.class, new Intent()).setup().get();
		search.keywordInput.setText("  ");
		search.findViewById(R.id.search).performClick();
		assertEquals(search.getString(R.string.theme_shop_search_no_keyword), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, search.getLocalActivityManager().getActivity("9"));
		Activity login = Robolectric.buildActivity(ThemeShopCollectionShowNoLoginActivity.class, new Intent()).setup().get();
		((TextView) login.findViewById(R.id.theme_shop_login_username)).setText("alice");
		((TextView) login.findViewById(R.id.theme_shop_login_password)).setText("wrong");
		login.findViewById(R.id.theme_shop_login_button).performClick();
		assertTrue(waitFor(login, () -> login.getString(R.string.theme_shop_login_faile_tip).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		assertEquals(null, UserSessionManager.getInstance().getUserInfo());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** Downloads a free theme through its detail's button and the shop's download service; the installed theme's id. */
	String download(int id) throws Exception {
		ThemeShopThemeDetailActivity detail = detailOf(id);
		assertTrue(waitFor(detail, "Theme " + id));
		detail.findViewById(R.id.theme_shop_theme_download).performClick();
		Intent start = startedService(com.nd.android.pandahome2.manage.DownloadService.class);
		Robolectric.buildService(com.nd.android.pandahome2.manage.DownloadService.class, start).create().startCommand(0, 1);
		String[] installed = new String[1];
		assertTrue(waitFor(detail, () -> {
			for (Intent b : new java.util.ArrayList<>(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents())) // the service adds to it
				if ("com.nd.android.pandahome2.theme.download".equals(b.getAction()) && b.getIntExtra("state", 0) == 2)
					installed[0] = b.getStringExtra("id");
			return installed[0] != null;
		}));
		return installed[0];
	}

	/** A priced theme is not downloaded: its button offers to buy, and the buy choices start no download. */
	@Test
	public void pricedThemeOffersBuyOnly() throws Exception {
		ThemeShopThemeDetailActivity detail = detailOf(5);
		assertTrue(waitFor(detail, detail.getString(R.string.market_buy)));
		detail.findViewById(R.id.theme_shop_theme_download).performClick();
		android.app.AlertDialog buy = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		shadowOf(buy).clickOnItem(1);
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(com.nd.android.pandahome2.manage.paypal.ThemePaypalActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(null, startedService(com.nd.android.pandahome2.manage.DownloadService.class));
	}

	/** The detail of a theme, opened by tapping it in the shop's newest list. */
	ThemeShopThemeDetailActivity detailOf(int id) throws Exception {
		ThemeShopMainActivity shop = openShopToday();
		android.widget.GridView grid = grid(child(shop, "2"));
		assertTrue(waitFor(shop, () -> grid.getCount() > 16 - id));
		scrollTo(shop, grid, 16 - id);
		grid.performItemClick(grid.getChildAt(16 - id - grid.getFirstVisiblePosition()), 16 - id, 16 - id);
		Intent detail = shadowOf(child(shop, "2")).getNextStartedActivity();
		return Robolectric.buildActivity(ThemeShopThemeDetailActivity.class, detail).setup().get();
	}

	static String read(File f) {
		try {
			return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8") : "";
		} catch (java.io.IOException e) {
			return "";
		}
	}

	static Intent startedService(Class<?> service) {
		for (Intent next; (next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			if (next.getComponent().getClassName().equals(service.getName()))
				return next;
		return null;
	}

	static View rowWith(android.widget.ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (find(list.getChildAt(i), text))
				return list.getChildAt(i);
		return null;
	}

	/** The shop opened from the home screen after today's daily pick was seen: the newest themes. */
	static ThemeShopMainActivity openShopToday() {
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("day", com.nd.android.util.DateUtil.getTodayString()).commit();
		return openShop();
	}

	static View tab(ThemeShopMainActivity shop, int index) {
		return ((ViewGroup) shop.findViewById(R.id.tab)).getChildAt(index);
	}

	static Activity child(android.app.ActivityGroup group, String id) {
		return group.getLocalActivityManager().getActivity(id);
	}

	static android.widget.GridView grid(Activity list) {
		return (android.widget.GridView) list.findViewById(R.id.theme_shop_theme_list);
	}

	static boolean waitFor(Activity a, java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(40);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			View root = a.getWindow().getDecorView();
			if (root.isLayoutRequested()) // a changed list lays itself out again, as on the device's next frame
				root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
			if (done.getAsBoolean())
				return true;
		}
		return false;
	}

	static boolean waitFor(Activity a, String text) throws InterruptedException {
		return waitFor(a, () -> find(a.getWindow().getDecorView(), text));
	}

	/** The view stands inside its window with a size, where a person can see and tap it. */
	static boolean onScreen(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View root = view.getRootView();
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
				&& at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight();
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
